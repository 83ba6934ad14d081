/*
 * Shows the user's reading statistics and head image. onCreate binds views, applies the skin,
 * sends request 4557 as JSON with caching on, and registers with AccountManager, which it leaves
 * in onDestroy. Network callbacks never touch views directly; they post finish, data and failure
 * tasks to handler. need2Parser lets a response skip parsing when its bytes equal the stored cache
 * file, and a refresh task can be driven by a 10 ms timer once data exists, cancelled by every new
 * request and on destroy.
 */
package com.norrobex.readExperience;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.account.AccountManager;
import com.norrobex.account.MenuViewListener;
import com.norrobex.net.DataCallback;
import com.norrobex.net.NetRequest2;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.data.UserInfo;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.model.response.ReadExperienceResponse;
import com.norrobex.util.ActivityUtil;
import com.norrobex.util.ByteCollector;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.ImageUtil;
import com.norrobex.util.KeyboardUtil;
import com.norrobex.view.CircularImage;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.TopView;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;

public class ReadExperienceActivity extends BaseActivity implements View.OnClickListener, MenuViewListener, DataCallback, ImageLoadListener{
	private TopView topView;
	/**
	 * Latest timer task from startRefreshTimer; requestData and onDestroy cancel it.
	 */
	private ReadExperienceRefreshTask refreshTask;
	private View maskView;
	LoadingView loadingView;
	ScrollView scrollView;
	NetFailShowView netFailView;
	TextView winText;
	TextView readedText;
	TextView reviewText;
	TextView readTimeText;
	TextView readDayText;
	TextView loveTimeText;
	private TextView updateTimeText;
	private RelativeLayout categoryLayout;
	LinearLayout cubicLayout;
	TextView category1TitleText;
	TextView category1ValueText;
	TextView category2TitleText;
	TextView category2ValueText;
	TextView category3TitleText;
	TextView category3ValueText;
	TextView category4TitleText;
	TextView category4ValueText;
	TextView category5TitleText;
	TextView category5ValueText;
	/**
	 * startRefreshTimer does nothing while this is null.
	 */
	ReadExperienceResponse readExperienceData;
	LinearLayout categoryRow1; 
	LinearLayout categoryRow2;
	LinearLayout categoryRow3;
	LinearLayout categoryRow4;
	LinearLayout categoryRow5;
	private CircularImage headImage;
	 
	private UserInfo userInfo;
	
	private ReadExperienceActivity self = this;
	
	TextView readCountText = null ;
	
	private final String categoryKey1 = "c1";
	private final String categoryKey2 = "c2";
	private final String categoryKey3 = "c3";
	private final String categoryKey4 = "c4";
	private final String categoryKey5 = "c5";
	
	/**
	 * Starts as a dp value and is converted to pixels in place by bindViews, so bindViews must run
	 * only once.
	 */
	int iconSizePx = 70;

	float dimAlpha = 0.7f;
	 
	/**
	 * Needs setContentView first. Looks up the views, hides the five category rows, wires click
	 * listeners and gives the header image a fixed gradient and the head view its default picture.
	 */
	private void bindViews()
	{
		loadingView = (LoadingView)findViewById(R.id.loading) ;
		winText = (TextView)findViewById(R.id.win);
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		netFailView = (NetFailShowView)findViewById(R.id.netFailView);
		readCountText = (TextView)findViewById(R.id.read_experience_read_count);
		headImage = (CircularImage)findViewById(R.id.head_img) ;
		
		//阅读摘要
		readedText = (TextView)findViewById(R.id.readed);
		reviewText = (TextView)findViewById(R.id.review);
        readTimeText = (TextView)findViewById(R.id.readtime);
		readDayText = (TextView)findViewById(R.id.readday);
		categoryLayout = (RelativeLayout) findViewById(R.id.category);
		category1TitleText = (TextView) categoryLayout.findViewById(R.id.category1_title);
		category1ValueText = (TextView) categoryLayout.findViewById(R.id.category1_value);
		category2TitleText = (TextView) categoryLayout.findViewById(R.id.category2_title);
		category2ValueText = (TextView) categoryLayout.findViewById(R.id.category2_value);
		category3TitleText = (TextView) categoryLayout.findViewById(R.id.category3_title);
		category3ValueText = (TextView) categoryLayout.findViewById(R.id.category3_value);
		category4TitleText = (TextView) categoryLayout.findViewById(R.id.category4_title);
		category4ValueText = (TextView) categoryLayout.findViewById(R.id.category4_value);
		category5TitleText = (TextView) categoryLayout.findViewById(R.id.category5_title);
		category5ValueText = (TextView) categoryLayout.findViewById(R.id.category5_value);		
		iconSizePx = ActivityUtil.dipToPx(this, iconSizePx);
		// Each row is taken as the LinearLayout parent of its title text, so the layout must nest
		// titles directly in their rows.
		categoryRow1 = (LinearLayout)category1TitleText.getParent(); //1行
		netFailView.setOnClickListener(this);
		// INVISIBLE rather than GONE keeps the hidden rows' space in the layout.
		categoryRow1.setVisibility(View.INVISIBLE); //默认隐藏	
		categoryRow2 = (LinearLayout)category2TitleText.getParent();
		categoryRow2.setVisibility(View.INVISIBLE);
		categoryRow3 = (LinearLayout)category3TitleText.getParent();
		categoryRow3.setVisibility(View.INVISIBLE);
		categoryRow4 = (LinearLayout)category4TitleText.getParent();
		categoryRow4.setVisibility(View.INVISIBLE);
		categoryRow5 = (LinearLayout)category5TitleText.getParent();
		categoryRow5.setVisibility(View.INVISIBLE);

		//最爱读书&冲劲榜.
		loveTimeText = (TextView)findViewById(R.id.lovetime);
		updateTimeText = (TextView)findViewById(R.id.updatatime);
		updateTimeText.setOnClickListener(this);
		cubicLayout = (LinearLayout)findViewById(R.id.cubicLineView_ly);
		
		//设置头像背景.
		headImage.setBackgroundResource(R.drawable.mb_head_default);
		
		// applySkinChanged, called by onCreate after bindViews, replaces this gradient with the
		// skin's header drawable.
		GradientDrawable bgd = new GradientDrawable(GradientDrawable.Orientation.TR_BL,new int[] {-16147216,-16734518});
		((ImageView)findViewById(R.id.read_experience_img)).setBackgroundDrawable(bgd);
	}
	
	/**
	 * Each call makes a new Timer and schedules a fresh task on its background thread at once and
	 * then every 10 ms, with a fixed delay between runs.
	 */
	final void startRefreshTimer()
	{
		if (readExperienceData != null)
		{
			Timer timer = new Timer ();
			refreshTask = new ReadExperienceRefreshTask (this);
			timer.schedule(refreshTask, 0, 10);
		}
	}	
	
	/**
	 * True only for a non-empty string whose trimmed text is all ASCII digits: " 123 " passes,
	 * "12a" fails. The pattern also matches empty text, so a string of only spaces passes.
	 */
	private boolean isDigits (String str)
	{
		Pattern p = null ;
		Matcher matcher = null ;
		if (str != null && !str.equals(""))
		{
			p = Pattern.compile("[0-9]*");
			matcher = p.matcher(str.trim());
			return matcher.matches();
		}
		else
		{
			return false ;
		}
	}
	
	final void showReadTime (String lastopentime)
	{
		try
		{
			// Null, empty or non-digit input hides the label; digit input that still fails to
			// parse is caught below and leaves the label as it was.
			if (lastopentime == null || lastopentime.equals("") || !isDigits(lastopentime))
				updateTimeText.setVisibility(View.GONE);
			else
			{
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				String d = KeyboardUtil.formatNow ("yyyyMMddHHmmss");
				Date d1 = sdf.parse(lastopentime);
				Date d2 = sdf.parse(d);
				// A time at or after the current time shows the fixed readexperienceactivity_6
				// text instead of an elapsed span.
				if (d1.before(d2))
				{
					long diff = d2.getTime() - d1.getTime();//d2-d1这是时间差
					// The difference is split into whole days, the remaining hours and the
					// remaining minutes, seconds dropped: 93,900,000 ms (26 h 5 min) gives 1 day,
					// 2 hours, 5 minutes. Zero parts are left out of the text, so under a minute
					// yields only the prefix and suffix.
					int days = (int)(diff/1000/60/60/24) ;
					int hours = (int)(diff/1000/60/60) - days*24 ;
					int minutes = (int)(diff/1000/60) - days*24*60 - hours*60;
					String d_UI = days>0?days + getString(R.string.readexperienceactivity_2):"" ;
					String h_UI = hours >0?hours + getString(R.string.readexperienceactivity_3):"" ;
					String m_UI = minutes>0?minutes + getString(R.string.readexperienceactivity_4):"" ;
					String updataString =  getString(R.string.readexperienceactivity_1) + d_UI + h_UI + m_UI + getString(R.string.readexperienceactivity_5) ;
					updateTimeText.setText(updataString);
					updateTimeText.setVisibility(View.VISIBLE);
				}
				else
				{
					updateTimeText.setText(R.string.readexperienceactivity_6);
					updateTimeText.setVisibility(View.VISIBLE);
				}
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Clears the failure view, stops any running refresh task, and sends a fresh request; results
	 * arrive through the DataCallback methods below.
	 */
	private void requestData(){
		netFailView.setVisibility(View.GONE);
		if (refreshTask!=null)
		{
			refreshTask.cancel();
		}
		NetRequest2 request = new NetRequest2(4557);
		request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
		request.setCallback(this);
		request.setCache(true);
		request.send();
	}
	

	@Override
	public int getFunid() {
		return 4557;
	}

	/**
	 * Parsing is needed only when the new bytes differ from the stored cache file or the
	 * comparison cannot be made.
	 */
	@Override
	public boolean need2Parser(String path, String name, byte[] data) {
		return !isCacheUpToDate(path, name, data);
	}

	/**
	 * Returns true only when external storage is mounted, the cache file exists, data is
	 * non-empty, and the stored file has the same bytes as data.
	 */
	protected boolean isCacheUpToDate(String path, String name, byte[] data) {
		boolean result = false;
		File dir = null;
		File file = null;
		try {
			// 没有外部存档目录
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				return result;
			}

			dir = new File(path);
			// The file path is plain concatenation, so path must end with a separator.
			file = new File(path + name);

			// 本地没有缓存数据
			if (!(dir.exists() && file.exists()) || data==null || data.length==0) {
				return result;
			}

			ByteCollector byteC = null;
			
			// Reads the whole cache file one byte at a time into a ByteCollector.
			FileInputStream fis = new FileInputStream(file);
			DataInputStream dis = new DataInputStream(fis);
			final byte[] serverData0;
			byteC = new ByteCollector();
			int temp;
			while ((temp = dis.read()) != -1) {
				byteC.write(temp);
			}
			serverData0 = byteC.toByteArray(); byteC.close();
			dis.close();
			
			DataInputStream dis2 = new DataInputStream(new ByteArrayInputStream(data));
			byte[] data2;
			byteC = new ByteCollector();
			while ((temp = dis2.read()) != -1) {
				byteC.write(temp);
			}
			data2 = byteC.toByteArray();byteC.close();
			dis2.close();
		
			
			// Arrays.equals requires equal length and equal bytes.
			if (serverData0 != null && data2 != null 
							 && Arrays.equals(data2, serverData0)) {
						result = true;
					}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Any I/O failure leaves false, which makes need2Parser ask for parsing.
		return result;
	}

	
	/**
	 * Overrides the header background set in bindViews with the skin's drawable, so it must run
	 * after bindViews.
	 */
	@Override
	protected void applySkinChanged(){
		super.applySkinChanged();
		topView.setBackgroundImage(SkinManager.getTopBackground(this),SkinManager.getTopTitleColor(this));

		findViewById(R.id.read_experience_img).setBackgroundDrawable(SkinManager.getHeaderBackground(this));
	}
	
	/**
	 * Called by AccountManager; obj must be a UserInfo, and the view work is moved to the UI
	 * thread with runOnUiThread.
	 */
	@Override
	public void onInfoChange(Object obj){
		userInfo = (UserInfo)obj;
		runOnUiThread(new ReadExperienceInfoTask(this));
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()){
		// A click on the failure view shows the spinner and sends the request again.
		case R.id.netFailView:
			loadingView.setVisibility(View.VISIBLE);
			requestData();
			break;
		}
	}

	/**
	 * Order matters: views are bound before applySkinChanged styles them, and the request is sent
	 * only after the failure and loading views exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_read_experience_layout) ;

		//TOP
		topView = (TopView)findViewById(R.id.topview);
		ActivitySkinApplier.apply(self, topView);
		topView.setBackTitle(R.string.read_experience_title);
		topView.setActivity(self);
		

		bindViews();
		restartIfLocaleChanged();
		applySkinChanged();
		
		maskView = new View(this);
		maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		LoadingOverlay.update(this, maskView, false);
		
		requestData();

 
		// Registered here and removed in onDestroy, so the account manager stops calling this
		// activity once it is destroyed.
		AccountManager.getInstance().addListener(this);
	}

	ImageLoader imageCache = ImageLoader.getInstance();

	/**
	 * A cached bitmap is shown at once; otherwise the default head is shown and the image is
	 * fetched with this activity as listener, arriving in imageLoaded. A null or empty URL keeps
	 * the default.
	 */
	final void loadHeadImage()
	{
		if(userInfo!=null &&userInfo.getHeadUrl()!=null &&!userInfo.getHeadUrl().equals("")){
			String url = userInfo.getHeadUrl();
			Bitmap icon = imageCache.getBitmap(url);
			if(icon!=null){
				headImage.setImageBitmap(icon);
			} else {
				headImage.setBackgroundResource(R.drawable.mb_head_default);
				imageCache.loadBitmap(AppConfig.imageCachePath, url, this);
			}
		}else{
			headImage.setBackgroundResource(R.drawable.mb_head_default);
		}
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String imageUrl) {
		// headImage is null until bindViews runs, so a callback before that is ignored.
		if(headImage != null){
			ImageUtil.setImage(headImage, bitmap);
		}
	}

	/**
	 * Unregisters from AccountManager before the base teardown and cancels the refresh task so it
	 * stops running on its timer after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		
		AccountManager.getInstance().removeListener(this);
		super.onDestroy();
		if (refreshTask!=null)
		{
			refreshTask.cancel();
		}
	}
	
	@Override
	public void error(NetRequest2 request) {
		notNetConnection(request);
	}	
	
	@Override
	public boolean isRecycle() {
		return false;
	}
	
	/**
	 * All network callbacks post their tasks here instead of changing views from the calling
	 * thread.
	 */
	Handler handler = new ReadExperienceHandler(this);
	@Override
	public void finish(NetRequest2 request) {		
		handler.post(new ReadExperienceFinishTask(this));
	}
	
	/**
	 * isRefreshImage is not passed on; the task gets only the response and the request.
	 */
	@Override
	public void handleData(NetRequest2 request, boolean isRefreshImage, ProtocolResponse resp) {
		handler.post(new ReadExperienceDataTask(this, resp, request));
	}
	
	/**
	 * error delegates here as well, so both failure paths post the same failure task.
	 */
	@Override
	public void notNetConnection(NetRequest2 request) {
		handler.post(new ReadExperienceFailTask(this));
	}
	
	@Override
	public void onToastMSG(int arg0) {
	}

	/**
	 * Reuses the mask built in onCreate, now passed with true.
	 */
	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		LoadingOverlay.update(this, maskView, true);
	}
}
