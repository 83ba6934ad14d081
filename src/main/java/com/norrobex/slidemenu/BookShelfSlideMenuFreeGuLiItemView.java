/*
 * Shows a horizontal strip of app items inside a ScrollableLayoutWithBtnMore. requestAppData sends
 * a network request, and handleData posts a ReloadAppItemsRunnable with the response onto this
 * view's handler. refreshAppItems binds each entry of appItems into an existing or newly inflated
 * item view. bindAppItem gives each view an AppItemHolder, starts icon loading and syncs download
 * progress from DownloadManager. Icons not yet in the ImageLoader cache wait in pendingImages
 * until imageLoaded matches them. AppItemClickListener and AppItemHolder read appItems, handler
 * and updateProgress from this view.
 */
package com.norrobex.slidemenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrobex.AppConfig;
import com.norrobex.download.AppDownloadTask;
import com.norrobex.download.DownloadManager;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.data.AppInfo;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.ImageUtil;
import com.norrobex.view.ScrollableLayoutWithBtnMore;
import jb.activity.mbook.business.setting.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class BookShelfSlideMenuFreeGuLiItemView extends FrameLayout implements RequestListener,
		ImageLoadListener {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * ImageViews still waiting for their icon; each one's tag holds the icon URL it waits for.
	 */
	List pendingImages = new ArrayList();
	/**
	 * requestAppData does nothing while this is false.
	 */
	boolean loadEnabled = true;
	private LinearLayout itemLayout;
	private ImageView pointImage;
	private ScrollableLayoutWithBtnMore scrollLayout;
	/**
	 * Set only by the adapter constructor; the XML constructor leaves it null.
	 */
	BookShelfSlideMenuAdapter adapter;

	private LayoutInflater inflater = null;
	private View.OnClickListener itemClickListener = null;

	public BookShelfSlideMenuFreeGuLiItemView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookShelfSlideMenuFreeGuLiItemView(Context context,
			BookShelfSlideMenuAdapter adapter) {
		super(context);
		this.adapter = adapter;
		init();
	}

	/**
	 * Created on the thread that constructs the view, so posted runnables run on that thread.
	 */
	Handler handler = new Handler();
	/**
	 * AppInfo entries in display order; a position in this list is both the strip position and the
	 * index AppItemClickListener uses for its event name.
	 */
	List appItems = new ArrayList();

	/**
	 * Reuses itemView when given, and its tag must then be an AppItemHolder. Otherwise a new item
	 * is inflated. position must be a valid index into appItems.
	 */
	protected View bindAppItem(View itemView, int position) {
		AppItemHolder holder;
		if (itemView == null) {
			itemView = inflater.inflate(com.chick.read.R.layout.mb_bookshelf_app_item, null);
			holder = new AppItemHolder(this);
			holder.progressText = (TextView) itemView.findViewById(com.chick.read.R.id.tv);
			holder.iconView = (ImageView) itemView.findViewById(com.chick.read.R.id.ivicon);
			holder.progressBar = (ProgressBar) itemView
					.findViewById(com.chick.read.R.id.pb);
			itemView.setTag(holder);
			// Every item shares one click listener, which finds the tapped app through the view's
			// tag.
			itemView.setOnClickListener(this.itemClickListener);

		} else {
			holder= (AppItemHolder) itemView.getTag();
		}

		AppInfo appInfo = (AppInfo) appItems.get(position);
		holder.appInfo= (appInfo);

		Bitmap cachedBitmap = this.imageLoader
				.getBitmap(appInfo.getIcon().getUrl());
		if (cachedBitmap != null) {
			holder.iconView.setImageBitmap(cachedBitmap);
		} else {
			// Shows the default icon until the download arrives, then queues the view with its URL
			// as tag for imageLoaded to match.
			holder.iconView
					.setImageResource(com.chick.read.R.drawable.mb_default_app_icon);
			this.pendingImages.add(holder.iconView);
			holder.iconView.setTag(appInfo.getIcon().getUrl());
			this.imageLoader.loadImage(AppConfig.imageDir,
					appInfo.getIcon().getUrl(), this);
		}

		// Binding alone restores the progress display for an app whose download is already
		// running.
		updateProgress(itemView);
		return itemView;
	}

	protected void init() {
		// init must run before bindAppItem, because it sets the inflater and the shared click
		// listener that bindAppItem uses.
		inflate(getContext(), com.chick.read.R.layout.mb_bookshelf_slidemenu_freely, this);
		this.itemLayout = (LinearLayout) findViewById(com.chick.read.R.id.slidmenu_item_ly);
		this.itemLayout.setBackgroundDrawable(SkinManager.getItemBackground(getContext()));
		this.scrollLayout = (ScrollableLayoutWithBtnMore) findViewById(com.chick.read.R.id.sly_soft);
		this.pointImage = (ImageView) findViewById(com.chick.read.R.id.slidmenu_item_point);
		this.scrollLayout = (ScrollableLayoutWithBtnMore) findViewById(com.chick.read.R.id.sly_soft);
		this.inflater = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE));
		this.itemClickListener = new AppItemClickListener(this);
	}

	public void setPointDrawable(Drawable drawable) {
		this.pointImage.setImageDrawable(drawable);
	}

	protected void updateProgress(View itemView) {
		AppItemHolder holder = (AppItemHolder) itemView.getTag();
		AppInfo appInfo = holder.appInfo;
		// Tasks are looked up by download URL, the same key AppItemClickListener registers them
		// under.
		AppDownloadTask downloadTask= (AppDownloadTask) DownloadManager
				.getInstance().getTask(appInfo.getDownloadUrl());
		if (downloadTask != null) {
			holder.progressText.setVisibility(VISIBLE);
			holder.progressBar.setVisibility(VISIBLE);
			int progress = 0;
			// The zero check avoids dividing by zero before the total size is known. The 100L
			// multiplies in long arithmetic. Example: 512 of 2048 bytes gives 51200 / 2048 = 25,
			// shown as "25%".
			if (downloadTask.getTotalSize() > 0)
				progress = (int) (downloadTask.getDownloadedSize() * 100L / downloadTask
						.getTotalSize());
			holder.progressText.setText(progress + "%");
			holder.progressBar.setProgress(progress);
			// Re-attaches this holder so later progress callbacks update the view now showing this
			// app.
			downloadTask.setListener(holder);

		} else {
			holder.progressText.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.INVISIBLE);
		}
	}

	public View getItemLayout() {
		return this.itemLayout;
	}

	public void setDividerBackground(Drawable drawable) {
		findViewById(com.chick.read.R.id.slidemenu_item_top_divider)
				.setBackgroundDrawable(drawable);
	}

	public View getPointImage() {
		return this.pointImage;
	}

	public void requestAppData() {
		if (this.loadEnabled) {
			// Asks for the first page ("pn" = 1) with the bookshelf flag; the result arrives in
			// handleData.
			NetRequest2 request2 = new NetRequest2(4495);
			request2.setListener(this);
			request2.addParam("pn", "1");
			request2.addParam("isbookshelf", "1");
			request2.send();
			// Also retries the icons still waiting from earlier binds.
			this.reloadPendingImages();
		}
	}

	protected void refreshAppItems() {
		// Leaves the strip as it is when there are no apps, when the free-guli switch is not 0, or
		// when the channel is "go".
		if (this.appItems.size() <= 0
				|| AppConfig.switchConfig.getFreeGuliSwitch() != 0
				|| AppConfig.getChannel().equals(
						"go"))
			return;
		this.scrollLayout.setVisibility(View.VISIBLE);
		this.setVisibility(View.VISIBLE);
		List itemViews = new ArrayList();
		List viewLayouts=new ArrayList();
		// Collects the views already in the strip and their layout params so binding can reuse
		// them instead of inflating anew.
		for (int i = 0; i < this.scrollLayout.getItemCount(); i++) {// 遍历获取scrollLayout的视图集与布局参数集
			View view = this.scrollLayout.getItemView(i);
			itemViews.add(view);
			viewLayouts.add((LinearLayout.LayoutParams) view
					.getLayoutParams());
		}
		for (int j=0; j < this.appItems.size(); j++) {
			View itemView = null;
			if (j < itemViews.size())
				itemView = (View) itemViews.get(j);
			itemView = bindAppItem(itemView, j);
			// Only newly inflated views get new layout params. Example: with 3 existing views and
			// 5 apps, positions 3 and 4 are inflated and given params with the left margin.
			if (j >= itemViews.size()) {// 设置视图集与布局集
				itemViews.add(itemView);
				int itemWidth = getContext().getResources().getDimensionPixelSize(
						com.chick.read.R.dimen.bookshelf_app_width);
				LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(
						itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The first item gets no left margin; each later one is spaced from its neighbour.
				if (j > 0)
					layoutParams.leftMargin = getContext().getResources()
							.getDimensionPixelSize(
									com.chick.read.R.dimen.theme_thumbnail_leftmargin);
				viewLayouts.add(layoutParams);
			}
		}
		this.scrollLayout.setItems(itemViews, viewLayouts);
	}

	public void error(NetRequest2 request) {
	}

	public void reloadPendingImages() {
		if ((this.pendingImages == null) || (this.pendingImages.size() <= 0))
			return;
		// Entries stay queued here; only imageLoaded removes them, once their bitmap arrives.
		for (int i = 0; i < this.pendingImages.size(); i++) {
			if (this.pendingImages.get(i) == null)
				continue;
			this.imageLoader
					.loadImage(AppConfig.imageDir,
							(String) ((ImageView) this.pendingImages.get(i))
									.getTag(), this);
		}
	}

	public void finish(NetRequest2 request) {
	}

	public void updateAllProgress() {
		// Re-syncs the progress of every item currently in the strip, for example after downloads
		// advanced while the menu was hidden.
		for (int i = 0; i < scrollLayout.getItemCount(); i++)
			updateProgress(scrollLayout.getItemView(i));
	}

	public void handleData(NetRequest2 request,
			ProtocolResponse response) {
		// The network callback hands the response to the handler, so reloading the items happens
		// on the handler's thread.
		this.handler.post(new ReloadAppItemsRunnable(this,
				response));
	}

	/**
	 * Only the first queued view whose tag is the same String object as url gets the
	 * bitmap, and only that view is removed from the queue.
	 */
	public void imageLoaded(Bitmap bitmap, String url) {
		ImageView image = null;
		for (int i = 0; i < this.pendingImages.size(); i++) {
			if ((this.pendingImages.get(i) == null)
					|| ((ImageView) this.pendingImages.get(i)).getTag() != url)
				continue;
			image = (ImageView) this.pendingImages.get(i);
			break;
		}

		if (image == null)
			return;
		ImageUtil.setBitmap(image, bitmap);
		// Dropping the view from the queue stops reloadPendingImages from requesting its icon
		// again.
		this.pendingImages.remove(image);
	}

	public boolean isRecycle() {
		return false;
	}

	public void notNetConnection(NetRequest2 request) {
	}
}
