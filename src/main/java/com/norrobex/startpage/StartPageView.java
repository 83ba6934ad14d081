/*
 * Splash view for the start page. It inflates mb_start and binds its images and buttons, and for
 * channels other than "src" it replaces the default background with an asset image and hides the
 * built-in logos. User actions go out through StartCallback: the go-into button calls next(), and
 * a tagged background calls goInto(href), each after showing the loading image. StartActivity also
 * uses the view to cache start-page channel data and to query the start stage and whether the
 * middle page is on.
 */
package com.norrobex.startpage;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.config.ConfigManager;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.ChannelItem;
import com.norrobex.protocol.response.DataListResponse;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.KeyboardUtil;
import com.norrobex.util.ParamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class StartPageView extends FrameLayout implements View.OnClickListener{

	/**
	 * Defaults to 3; the isStage queries and isMiddlePageEnabled compare against it.
	 */
	private int startStage = 3;
	
	private View startBg = null;
	private ImageView copyrightView = null;
    private ImageView logo3gView=null;
    private ImageView logo3gTextView = null;
	private View goIntoButton = null;
	private StartCallback listener ;// 启动页回调接口
	private LinearLayout bottomLayout = null;
	private ImageView norrobexLogoTextView = null;
	private ImageView norrobexLogoView = null;
	private ImageView wheatView = null; 	//麦子view
	private ImageView anzhiIconView = null; //安智网引導图
	private ImageView loadingView;
	private ImageView welcomeSkinView; 	//起始页皮肤图片
	private ImageView shoufaView = null;//首发图标
	
	public StartPageView(Context context, AttributeSet attrs ,StartCallback listener, boolean showGuide) {	
        super(context, attrs);
        inflate(getContext(), R.layout.mb_start,this);
        this.listener = listener;
        this.startBg = findViewById(R.id.start_bg);
        this.shoufaView = (ImageView) findViewById(R.id.shoufa);
        this.loadingView = (ImageView) findViewById(R.id.loading);
        this.bottomLayout = (LinearLayout) findViewById(R.id.bottomshow);
        this.copyrightView = (ImageView) findViewById(R.id.copyright);
        this.logo3gView = (ImageView) findViewById(R.id.logo3g);
		this.logo3gTextView = (ImageView) findViewById(R.id.logo3gtext);
		this.norrobexLogoTextView = (ImageView) findViewById(R.id.norrobex_logo_text);
		this.norrobexLogoView = (ImageView) findViewById(R.id.norrobex_logo);
		this.wheatView = (ImageView) findViewById(R.id.startpage_wheat);
		this.anzhiIconView = (ImageView)findViewById(R.id.anzhi_icon);
		this.goIntoButton = findViewById(R.id.gointo);
		this.welcomeSkinView = (ImageView) findViewById(R.id.welocme_iv_skin_01);
		// Both loaders run before the click listener is set. Failures only print a stack trace and
		// leave the layout's defaults in place.
		loadAnzhiIcon();
		loadStartBackground();
		
		goIntoButton.setOnClickListener(this);
		Long.parseLong(KeyboardUtil.formatNow("yyyyMMddHHmmss"));
		 
	}
	
	/**
	 * If anzhi_icon.png is missing or cannot be decoded, the icon view keeps whatever the layout
	 * gave it.
	 */
	private void loadAnzhiIcon(){
		try {
			AssetManager assetManager=getContext().getAssets();
			Bitmap bitmap = BitmapFactory.decodeStream(assetManager.open("anzhi_icon.png"));
			if(bitmap!=null){
				anzhiIconView.setImageBitmap(bitmap);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void loadStartBackground(){
		if (!AppConfig.getChannel().equals("src")){
			try {
				AssetManager assetManager=getContext().getAssets();
				InputStream is;
				try {
					is = assetManager.open("start_bg.png");
				} catch (IOException notFound) {
					// 没有png时改用jpg
					is = assetManager.open("start_bg.jpg");
				}
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				if (bitmap != null){
					startBg.setBackgroundDrawable(new BitmapDrawable(bitmap));
					norrobexLogoView.setVisibility(View.GONE);
					norrobexLogoTextView.setVisibility(View.GONE);
					wheatView.setVisibility(View.GONE);
					logo3gView.setVisibility(View.GONE);
					logo3gTextView.setVisibility(View.GONE);
					copyrightView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sizes the buffer from available() and decodes it as UTF-8. It returns null for an empty
	 * asset or on an IO error.
	 */
	public String readAssetText(String assertName) {
		InputStream is = null;
		String str = null;
		try {
			AssetManager assetManager=getContext().getAssets();
			is = assetManager.open(assertName);
			int size = is.available();
			if (size != 0) {
				byte[] buffer = new byte[size];
				is.read(buffer);
				str = new String(buffer,"UTF-8");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}


	/**
	 * Ignores null replies, replies that are not a DataListResponse, and null lists. Each item's
	 * non-empty image URL is preloaded into AppConfig.imageCachePath, and then the whole response
	 * is saved through ConfigManager in its string form.
	 */
	public void saveChannelList(ProtocolResponse response){
		if(response==null || !(response instanceof DataListResponse)){
			return;
		}
		DataListResponse chnannelRes = (DataListResponse) response;
		if(chnannelRes == null ){
			return;
		}
		List<ChannelItem> channelList=null;
		channelList=(List<ChannelItem>) chnannelRes.getDataList();

		if(channelList==null){
			return;
		}

		String url = null;
		for(int i=0;i<channelList.size();i++){
			url=channelList.get(i).getImageUrl();
			if(url!=null && !url.equals("")){
				ImageLoader.getInstance().preload(AppConfig.imageCachePath,url, null);
			}
		}
		ConfigManager.getInstance().saveConfig(response.toString());
	}
	
    
	/**
	 * True only when channel.txt sets showmid to 1 and the stage is 2.
	 */
	public boolean isMiddlePageEnabled(){
		String channel = readAssetText("channel.txt");
		String showMid = ParamUtil.getString(channel, "showmid");
		return (showMid.equals("1") && startStage == 2);
	}
 
	public boolean isStage3(){
		return startStage == 3;
	}
	
	public boolean isStage2(){
		return startStage == 2;
	}
	
	public boolean isStage4(){
		return startStage == 4;
	}

	/**
	 * The go-into button acts only when a listener is set. A background tap acts only when startBg
	 * carries a String tag, which is passed on as the href.
	 */
	@Override
	public void onClick(View v) {
		if (v == goIntoButton && listener!=null) {
			loadingView.setVisibility(View.VISIBLE);
			listener.next();
			StatisticsManager.onEvent("start_activity_skip");
		} else if (v == startBg) {
			Object tag = startBg.getTag();
			if (tag != null && tag instanceof String) {
				String href = (String) tag;
				loadingView.setVisibility(View.VISIBLE);
				listener.goInto(href);
				StatisticsManager.onEvent("start_activity_click");
			}
		} 
	}
 
}
