/*
 * Skin picker screen. onCreate makes sure the download and skin directories exist, starts an async
 * request for the skin list, and shows a grid with a built-in default skin as its header and
 * server skins as rows. A row tap creates a SkinDownloader. Its callbacks are wrapped in runnables
 * posted with runOnUiThread, which find the matching SkinViewHolder by grid position. A finished
 * download applies the skin with type 1, while the header applies id 0 with type 0.
 */
package jb.activity.mbook.business.setting.skin;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.NorroBexApplication;
import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.view.TopView;

import java.io.File;
import java.util.ArrayList;

import jb.activity.mbook.ui.ActivitySkinApplier;
import com.norrobex.util.FileHelper;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.util.NightModeHelper;
import jb.activity.mbook.widget.supergridview.HeaderFooterGridView;

public class SkinSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener,RequestListener,SkinDownloadListener{
	/**
	 * Self reference assigned in the constructor. Helper runnables reach it as activity.activity.
	 */
	SkinSettingActivity activity;
	private HeaderFooterGridView gridView;
	ArrayList skinList;
	SkinAdapter adapter;
	private View defaultSkinView;
	private String skinDir;
	private TopView topView;
	
	private View maskView;
	private NetRequest2 skinRequest = null;
	
	public SkinSettingActivity(){
		super();
		activity = this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skinsetting);
		topView = (TopView) findViewById(R.id.topview);
		ActivitySkinApplier.apply(activity, topView);
		topView.setBackTitle(R.string.setting_skin);
		topView.setActivity(this);
		topView.setRightLayoutVisibility(View.GONE);
		// The same directory SkinDownloader builds for itself and applySkin cleans out.
		skinDir = getBaseContext().getFilesDir().getPath() + "/Skin/";
		File file = new File(AppConfig.DOWNLOAD_PATH);
		if (!file.exists())
			file.mkdirs();
		
		file = new File(skinDir);
		if (!file.exists())
			file.mkdirs();

		// Runs before adapter is assigned, and the null check on adapter in applySkinChanged
		// covers that.
		applySkinChanged();
		gridView = (HeaderFooterGridView) findViewById(R.id.setting_gv_skins);
		skinList = new ArrayList();
		// The request is async, so the grid is built over a still empty list. Until SkinListParser
		// handles the response, only the header shows.
		loadSkinList();
		adapter = new SkinAdapter(activity,skinList);		
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
        // Position 0 makes the header's click apply skin id 0 with type 0, the same pair
        // updateCurrentSkinMark treats as current for the header.
        defaultSkinView = createSkinItemView(0,getResources().getDrawable(R.drawable.ic_skin_02),getString(R.string.skin_type_01));
        gridView.addHeaderView(defaultSkinView);
        updateCurrentSkinMark();
        StatisticsManager.logEvent("skin_into_skinsettingactivity");

		maskView = new View(activity);
		maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		LoadingOverlay.update(activity, maskView, false);
	}
	
	/**
	 * Uses the same layout as the grid rows but sets no holder tag, so getSkinViewHolder returns
	 * null for this view.
	 */
	private View createSkinItemView(final int position, 
								    final Drawable skinIcon, 
								    final String skinName) {
		View view = LayoutInflater.from(activity).inflate(R.layout.item_vpi_skin, gridView, false);
		final ImageView logo = (ImageView)view.findViewById(R.id.ivs_iv_logo);
        logo.setImageDrawable(skinIcon);
        final TextView defaultSkinNameView = (TextView)view.findViewById(R.id.ivs_tv_name);
        defaultSkinNameView.setText(skinName);
        final ImageView downloadIcon = (ImageView)view.findViewById(R.id.ivs_iv_download);
        downloadIcon.setVisibility(View.GONE);
        view.setOnClickListener(new SkinItemClickListener(this,position));
		return view;
	}
	
	/**
	 * position is a grid position; it is offset by the first visible position to find the attached child.
	 * Returns null when no such child exists or it has no holder tag. Callers compare
	 * holder.getSkin() because a scrolled grid can put another skin at that index.
	 */
	SkinViewHolder getSkinViewHolder(final int position) {
		View itemView = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
		if(itemView != null) {
			if(itemView.getTag() != null) {
				return (SkinViewHolder)itemView.getTag();
			}
		}
		return null;
	}
	
	/**
	 * Type and file name are stored first, but the broadcast and cleanup run only when setSkinId
	 * returns true. Cleanup deletes every entry in the Skin directory except id.txt and the one
	 * named skinFileName. With the header's empty name, everything but id.txt goes.
	 */
	void applySkin(final int skinID,final int skinType, final String skinFileName) {
		NightModeHelper.setSkinType(activity, skinType);
		NightModeHelper.setSkinFileName(activity, skinFileName);
		if (NightModeHelper.setSkinId(activity, skinID)){
			sendLocalBroadcast("jb.activity.mbook.action.SKIN_CHANGTO_NEW");
			File file = new File(getFilesDir().getPath()
						+ "/Skin/");
			if (file.exists()) {
				File[] files = file.listFiles();
				
				for (File fTemp : files) {
					if(fTemp.getName().equals("id.txt")) {
						continue;
					}
					if (!fTemp.getName().equals(skinFileName)) {
						FileHelper.deleteFile(fTemp);						
					}
				}
			}	
			StatisticsManager.logEvent("skinsettingactivity_skin_1");
		} 
	}
	
	private void loadSkinList(){
		// Created once and reused, so later calls only restart the same request.
		if(skinRequest == null){
			skinRequest = new NetRequest2(4621);
			skinRequest.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
			skinRequest.setAsync(true);
			skinRequest.setListener(activity);
		}
		skinRequest.start();
	}
	
	
	protected void updateCurrentSkinMark(){
		// Only type 0 with id 0 shows the header tick; both other branches hide it.
		if (NorroBexApplication.getSkinType() == 0 && NorroBexApplication.getSkinID() == 0 ) {
			if(defaultSkinView!= null){
				defaultSkinView.findViewById(R.id.ivs_iv_currect).setVisibility(View.VISIBLE);
			}
		} else if(NorroBexApplication.getSkinType() == 0 && NorroBexApplication.getSkinID() == 1){
			if(defaultSkinView!= null){
				defaultSkinView.findViewById(R.id.ivs_iv_currect).setVisibility(View.GONE);
			}
		} else {
			if(defaultSkinView!= null){
				defaultSkinView.findViewById(R.id.ivs_iv_currect).setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void applySkinChanged() {
		super.applySkinChanged();
		topView.setBackgroundImage(SkinManager.getTopViewBackground(activity),SkinManager.getTopViewTextColor(activity));
		updateCurrentSkinMark();
		// notifyDataSetChanged rebinds the rows so their current marks follow the newly applied
		// skin.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		LoadingOverlay.update(activity, maskView, true);
	}

	@Override
	public void onMassage(final PayController skin, final int position, final int massageResId) {
		
	}

	/**
	 * 当OnStart(开始下载)完后回调
	 */
	public void onStart(PayController skin, int position){
	}

	/**
	 * 当下载线程完成时回调
	 */
	@Override
	public void onFinish(PayController skin, int position) {
		// The progress overlay is hidden on the UI thread, but applySkin runs on whatever thread
		// delivered this callback. replace drops every ".zip" in the name, so "a.zip" becomes "a".
		runOnUiThread(new SkinSuccessRunnable(this, position, skin));
		String skinFileName = skin.getFileName();
		applySkin(skin.getId(),1,skinFileName.replace(".zip", ""));
		

	}
	
	/**
	 * 当下载线程出现异常时回调
	 */
	@Override
	public void onFail(PayController skin, int position) {
		runOnUiThread(new SkinFailRunnable(this, position, skin));
	}
	
	/**
	 * 当下载线程暂停时回调
	 */
	@Override
	public void onPause(PayController skin, int position){
		runOnUiThread(new SkinItemUpdater(this, position, skin));
	}
	
	/**
	 * 下载进度更新时回调
	 */
	@Override
	public void onProgress(PayController skin, int position, int progressValue){
		runOnUiThread(new SkinProgressUpdater(this, position, skin, progressValue));		
	}

	@Override
	public void error(NetRequest2 sender) {
		// Treated the same as having no connection, which posts a NoNetToastRunnable.
		notNetConnection(sender);
	}

	@Override
	public void finish(NetRequest2 sender) {
		
	}

	@Override
	public void handleData(NetRequest2 sender, ProtocolResponse response) {
		runOnUiThread(new SkinListParser(this, response));
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(NetRequest2 sender) {
		runOnUiThread(new NoNetToastRunnable(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Grid positions count the header views, so the header count is subtracted to get the
		// adapter index.
		Object item = parent.getAdapter().getItem(position -gridView.getHeaderViewCount());
		if(item != null && item instanceof PayController){
			// The grid position, header included, is passed on because getSkinViewHolder also
			// works in grid positions. The true flag lets a second tap on a running download take
			// that task out of the manager instead of starting another.
			new SkinDownloader(this,(PayController) item,position,skinDir,this).resumeOrDownload(true);
			if(view != null && view.getTag() != null) {
				SkinViewHolder holder = (SkinViewHolder)view.getTag();
				// The overlay is shown only when the tapped view's holder still shows the skin
				// that was looked up.
				if(holder != null && holder.getSkin().equals(item)) {
					holder.setProgressVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void runSkinTask(SkinDownloadListener2 sdl2,String skinDir, PayController skin) {
		// Hands the follow-up work to a SkinDownloadStarter run on the UI thread.
		runOnUiThread(new SkinDownloadStarter(this, skinDir, sdl2, skin));		
	}
}
