/*
 * Bottom-anchored dialog that shows a sign-in tips message and, when a book is supplied, a
 * recommended-book card with its cover. setData must run before the first show, because onCreate
 * reads tips, book, signType and phoneBindFlag to pick a layout and label the OK button. After the
 * content is set, a posted SignDialogLayoutRunnable measures rootLayout and adds the mask view,
 * which show() toggles with LoadingOverlay.isEnabled. The cover comes from the image cache or is
 * loaded with this dialog as listener, which posts the bitmap back to the UI thread.
 */
package com.norrobex.sign;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.introduction.BookIntroductionActivity;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.util.ImageCacheProvider;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.recharge.RechargeActivity;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.business.setting.skin.SkinManager;

public class SignTipsDialog extends AlertDialog implements
		android.view.View.OnClickListener, ImageLoadListener
{

	private BaseActivity activity;
	private View contentView;
	private LinearLayout container;
	/**
	 * Package-visible so the cover runnables can set its image.
	 */
	ImageView coverView;
	private TextView tipsView, bookName, bookAuthor, bookSummary, tipText;
	private Button okButton;

	private String tips;
	private BookInfo book;
	private int signType = 0; // 0 : 为签到， 1 : 为补签；
	private int phoneBindFlag = 0; //是否要绑定手机
	
	/**
	 * Null until SignDialogLayoutRunnable creates it, so show() skips the visibility update before
	 * then.
	 */
	View maskView;
	
	/**
	 * Root of the inflated layout; SignDialogLayoutRunnable measures it and adds the mask to it.
	 */
	ViewGroup rootLayout;
	
	/**
	 * Measured size of rootLayout, set by SignDialogLayoutRunnable and zero before that runs.
	 */
	int dialogWidth;
	int dialogHeight;

	/**
	 * Views are inflated and wired here, at construction, but are attached to the window only in
	 * onCreate.
	 */
	protected SignTipsDialog(BaseActivity activity)
	{
		super(activity);
		this.activity = activity;
		initViews(this.activity);
	}

	private void initViews(Context context)
	{
		contentView = LayoutInflater.from(context).inflate(
				R.layout.mb_sign_tips_dialog, null);
		container = (LinearLayout) contentView.findViewById(R.id.container);
		tipsView = (TextView) contentView.findViewById(R.id.sign_tv_tips);
		coverView = (ImageView) contentView.findViewById(R.id.sign_iv_book_cover);
		bookName = (TextView) contentView.findViewById(R.id.sign_tv_book_name);
		bookAuthor = (TextView) contentView.findViewById(R.id.sign_tv_book_author);
		bookSummary = (TextView) contentView.findViewById(R.id.sign_tv_book_summary);
		tipText = (TextView) contentView.findViewById(R.id.tip_text);
		okButton = (Button) contentView.findViewById(R.id.sign_bn_ok);
		okButton.setBackgroundDrawable(SkinManager.getButtonBackground(context));
		okButton.setOnClickListener(this);
		container.setOnClickListener(this);
		rootLayout = (ViewGroup) contentView.findViewById(R.id.root_layout);
	}

	private ImageLoader imageLoader;

	/**
	 * The cache is checked on the calling thread, and the hit or miss is passed to
	 * SignDialogCoverRunnable on the UI thread.
	 */
	private void loadCover(String url)
	{
		final ImageLoader loader = ImageCacheProvider.getImageLoader();
		final Bitmap bitmap = loader.getCachedBitmap(url);
		activity.runOnUiThread(new SignDialogCoverRunnable(this, bitmap, loader, url));
	}

	public void setData(String tips, BookInfo book, int signType, int phoneBindFlag)
	{
		this.tips = tips;
		this.book = book;
		this.signType = signType;
		this.phoneBindFlag = phoneBindFlag;
	}

	/**
	 * Tapping the book card dismisses the dialog and opens the book page only for a positive book
	 * id. The OK button checks signType first, then phoneBindFlag.
	 */
	@Override
	public void onClick(View v)
	{
		if (v == container)
		{
			dismiss();
			// The card is visible only when a book was set, so book is present when the card is
			// tapped.
			if (book.getBookId() > 0)
			{
				Intent intent = new Intent(activity,
						BookIntroductionActivity.class);
				intent.putExtra("bookid", book.getBookId());
				activity.startActivity(intent);
				StatisticsManager.onEvent("sign_dialog_click_book");
			}
		}
		else if (v == okButton)
		{
			// Example: signType 1 opens recharge with p_paytype 100 whatever phoneBindFlag is.
			// signType 0 with phoneBindFlag 1 asks the activity for the bind-phone dialog. Any
			// other case just dismisses.
			if(signType == 1)
			{
				Intent intent = new Intent(activity,RechargeActivity.class);
				intent.putExtra("p_paytype", 100);
				activity.startActivity(intent);
				StatisticsManager.onEvent("sign_re_sign_2_recharge");
			}
			else
			{
				if(phoneBindFlag == 1)
				{
					activity.showBindPhoneDialog();
				}
			}
			// The dialog is dismissed after every OK tap, after any screen or dialog has been
			// started.
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// This has to come before super.onCreate, because AlertDialog's onCreate installs its
		// content, and window features cannot be requested after that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.white);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// The choice depends on book being set. In this branch the OK label is always the normal
		// one, whatever signType or phoneBindFlag is.
		if (book != null && String.valueOf(book.getBookId()).length() >= 0
				&& book.getBookName().length() >= 0)
		{
			// 显示推荐书籍
			imageLoader = ImageCacheProvider.getImageLoader();
			tipsView.setTextColor(Color.parseColor("#DF6622"));
			tipsView.setText(tips);
			tipText.setVisibility(View.VISIBLE);
			container.setVisibility(View.VISIBLE);
			bookName.setText(book.getBookName());
			bookAuthor.setText(book.getAuthor());
			bookSummary.setText(book.getSummary());
			// On a cache miss the default cover stays until the asynchronous load calls
			// imageLoaded.
			loadCover(book.coverUrl);
			okButton.setText(activity.getResources().getString(
					R.string.sign_dialog_normal_btn));
		}
		else
		{
			// 仅显示信息
			tipText.setVisibility(View.GONE);
			container.setVisibility(View.GONE);
			tipsView.setTextColor(activity.getResources().getColor(android.R.color.black));
			tipsView.setText(tips);
			// The text-only labels follow the order onClick checks: re-sign shows the recharge
			// label, then a phone-binding request shows the bind label, and otherwise the normal
			// label is shown.
			if (signType == 1)
			{
				// 补签情况
				okButton.setText(activity.getResources().getString(
						R.string.sign_dialog_chongzhi_btn));
			}
			else if(phoneBindFlag == 1)
			{
				okButton.setText(activity.getResources().getString(R.string.sign_dialog_bingphone_btn));
			}
			else
			{
				okButton.setText(activity.getResources().getString(
						R.string.sign_dialog_normal_btn));
			}

		}
		// Replaces the content AlertDialog installed in super.onCreate with the inflated layout.
		setContentView(contentView);
		
		/* 设置遮罩层 */
		rootLayout.post(new SignDialogLayoutRunnable(this));
	}

	@Override
	public void show()
	{
		// On the first call super.show runs onCreate, so maskView is still null and the layout
		// runnable applies the same check itself. Later shows refresh the mask visibility here.
		super.show();
		if(maskView != null)
		{
			if(LoadingOverlay.isEnabled(getContext()))
			{
				maskView.setVisibility(View.VISIBLE);
			}
			else
			{
				maskView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void imageLoaded(final Bitmap bitmap, String errCode)
	{
		// The loader may call back off the UI thread, so the bitmap is posted before coverView is
		// touched. errCode is not used.
		activity.runOnUiThread(new SignDialogBitmapRunnable(this, bitmap));
	}

	@Override
	public boolean isRecycle()
	{
		return false;
	}

}
