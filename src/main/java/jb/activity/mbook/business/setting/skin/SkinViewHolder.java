/*
 * Holds one grid cell's views and the skin it currently shows. bind fills the name, icon, current
 * mark and download icon from adapter.skins. A CircleProgressView overlay is created lazily on
 * first use and added to the cell's root FrameLayout, and bind hides it so a recycled cell does
 * not carry another skin's progress.
 */
package jb.activity.mbook.business.setting.skin;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.NorroBexApplication;
import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.util.ActivityUtil;
import com.norrobex.util.FileNameUtil;

public class SkinViewHolder {
	
	final SkinAdapter adapter;
	private FrameLayout container;
	private ImageView logo;
	private TextView nameView;
	private ImageView currentMark;
	private ImageView downloadIcon;
	private PayController skin;
	private CircleProgressView progressView;
	
	SkinViewHolder(final SkinAdapter adapter, final View view) {
		this.adapter = adapter;
		// The row's root view must be a FrameLayout, or this cast throws.
		container = (FrameLayout)view;
		logo = (ImageView)view.findViewById(R.id.ivs_iv_logo);
		nameView = (TextView)view.findViewById(R.id.ivs_tv_name);
		currentMark = (ImageView)view.findViewById(R.id.ivs_iv_currect);
		downloadIcon = (ImageView)view.findViewById(R.id.ivs_iv_download);
	}
	
	private void ensureProgressView() {
		if(progressView == null) {
			progressView = new CircleProgressView(container.getContext());
			progressView.setDimColor(0x90000000);
			progressView.setStrokeColor(0x50ffffff);

			// The 33dp bottom padding makes the overlay's clip and centring stop 33dp above the
			// cell's bottom edge. The 8dp radius rounds its top corners.
			progressView.setPadding(0, 0, 0, ActivityUtil.dip2px(progressView.getContext(), 33.0F));
			progressView.setCornerRadius(ActivityUtil.dip2px(progressView.getContext(), 8.0F));
			progressView.setFillColors(0x50ffffff, 0x50ffffff);
			progressView.setStrokeWidth(ActivityUtil.dip2px(progressView.getContext(), 2.0F));
			progressView.setDiameter(ActivityUtil.dip2px(progressView.getContext(), 50.0F));
			// A new overlay starts at 98 of 100, showing a nearly full wedge until a real value
			// arrives.
			progressView.setProgress(98);
			container.addView(progressView);
		}
	}
	
	public PayController getSkin() {
		return skin;
	}
	
	public void bind(final int position) {
		skin = (PayController)adapter.skins.get(position);
		adapter.loadImage(logo, R.drawable.ic_skin_default, skin.getIconUrl());
		nameView.setText(skin.getName());
		// A skin counts as in use only when the skin type is 1 and the id matches. Otherwise the
		// download icon is hidden only when a checksum-valid file is already in the download
		// directory.
		if(NorroBexApplication.getSkinType() == 1
				&&NorroBexApplication.getSkinID() == skin.getId()){
			//正在使用
			currentMark.setVisibility(View.VISIBLE);
			downloadIcon.setVisibility(View.GONE);
		}else {
			currentMark.setVisibility(View.GONE);
			if(FileNameUtil.isFileValid(AppConfig.DOWNLOAD_PATH + skin.getFileName(), skin.getChecksum())) {
				downloadIcon.setVisibility(View.GONE);
			}else {
				downloadIcon.setVisibility(View.VISIBLE);
			}
		}
		// Hides any overlay left from an earlier binding of this recycled cell.
		if(progressView != null) {
			progressView.setVisibility(View.GONE);
		}
	}
	

	
	public void setName(final String name) {
		if(name != null) {
			nameView.setText(name);
		}
	}
	
	public void showLoading() {
		ensureProgressView();
		progressView.startIndeterminate();
	}
	
	public void setProgress(final int progressValue) {
		ensureProgressView();
		// The first progress update makes the overlay visible without a separate call.
		if(progressView.getVisibility() != View.VISIBLE) {
			setProgressVisibility(View.VISIBLE);
		}
		progressView.setProgress(progressValue);
	}
	
	public void setProgressVisibility(final int visibility) {
		// A request to hide is ignored when no overlay exists yet. Any other request creates the
		// overlay first.
		if(progressView != null||(visibility != View.GONE&&visibility != View.INVISIBLE)) {
			ensureProgressView();
			progressView.setVisibility(visibility);
		}
	}
}
