/*
 * Shows two grids of avatar items, a system group and a buy group, from one network request, and
 * lets the user select or buy an avatar. requestAvatarList starts the request, and the data and
 * failure callbacks hand their work to task objects run on the UI thread. setSysDataToView and
 * setBuyDataToView build the grids from item lists. Each grid slot is a PayController kept in
 * sysItems or buyItems in display order and tagged onto its views, so onClick can reach its
 * DataItem and send the select or buy request. Images that load later are matched back to their
 * slots by URL in imageLoaded.
 */
package com.norrobex.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.account.AccountManager;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.DataItem;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.ImageUtil;
import com.norrobex.util.ToastUtil;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.TopView;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.util.NightModeHelper;
import jb.activity.mbook.business.setting.skin.SkinManager;

import java.util.ArrayList;

public class UserAvatarActivity extends BaseActivity implements View.OnClickListener, RequestListener, ImageLoadListener{
	private UserAvatarActivity activity = this;
	private LinearLayout sysContainer = null;
	private LinearLayout buyContainer = null;
	private TopView topView = null;
	ScrollView scrollView = null;
	NetFailShowView netFailView = null;
	LoadingView loadingView = null;
	/**
	 * These hold the PayController slots of each grid in display order; list item i maps to slot i
	 * + offset.
	 */
	ArrayList sysItems = new ArrayList();
	ArrayList buyItems = new ArrayList();
	private ImageLoader imageManager = ImageLoader.getInstance();
	private View maskView;

	/**
	 * The result arrives through handleData, error or notNetConnection, because this activity is
	 * the request's listener.
	 */
	protected void requestAvatarList() {
		NetRequest2 request = new NetRequest2(4487);
		request.setListener(this);
		request.execute();
	}
	@Override
	protected void applySkinChanged() {
		super.applySkinChanged();
		topView.setBackgroundImage(SkinManager.getBackground(activity), SkinManager.getNightBackground(activity));
	}

	public void clearBuyInfo() {
		buyContainer.removeAllViews();
		buyItems.clear();
	}
	
	public void clearSysInfo() {
		sysContainer.removeAllViews();
		sysItems.clear();
	}
	
	@Override
	public void error(NetRequest2 request) {
		// This is the same task notNetConnection posts, so any failure shows the same screen; it
		// runs on the UI thread because it touches views.
		runOnUiThread(new AvatarNetErrorTask(this));
	}

	@Override
	public void finish(NetRequest2 request) {

	}
	
	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		LoadingOverlay.applyMask(this, maskView, true);
	}

	@Override
	public int getFunid() {
		return 4487;
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse response) {
		runOnUiThread(new AvatarDataTask(this, response));
	}

	/**
	 * Finds the slot whose item has this image URL. It searches the buy grid before the system
	 * grid and stops at the first match, so if two items share a URL only the first one found gets
	 * the bitmap. Slots without an item are skipped, and a null bitmap is ignored.
	 */
	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		PayController con = null;
		int i = 0;
		
		for(i = 0; i < buyItems.size(); i++){
			
			PayController temp = (PayController)buyItems.get(i);

			if(temp.item != null && temp.item.getImageUrl().equals(url)){
				con = temp;
				break;
			}
		}
		
		if(con == null){
			for(i = 0; i < sysItems.size(); i++){
				
				PayController temp = (PayController)sysItems.get(i);

				if(temp.item != null && temp.item.getImageUrl().equals(url)){
					con = temp;
					break;
				}
			}
		}
		
		if(con != null && bitmap != null){
			ImageUtil.setImage(con.icon, bitmap);
		}
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
		runOnUiThread(new AvatarNetErrorTask(this));
	}

	@Override
	public void onClick(View v) {
		// Only views tagged with a PayController react; the tag is set when a grid is filled, and
		// system slots tag only their icon.
		if(v.getTag() instanceof PayController){
			PayController con = (PayController)v.getTag();
			if(v == con.icon){
				// A tap on the icon selects the avatar when its buy status is 1 or its pay type is
				// 0. All marks are cleared and this one shown before the request is sent, so the
				// UI changes without waiting for the reply. For pay type 1 with no purchase, only
				// a toast is shown.
				if(1 == con.item.getBuyStatus() || con.item.getPayType() == 0){
					setSysAllUnSel();//UI
					setBuyAllUnsel();
					con.selectedMark.setVisibility(View.VISIBLE);
					AccountManager.getInstance().refreshUser(false, NightModeHelper.getNightMode(this));//逻辑
					//切换头像
					int faceid = con.item.getFaceId();
					NetRequest2 request = new NetRequest2(4488);
					request.addParam("faceid", faceid + "");
					request.addParam("score", "0");
					request.addParam("operatype", "1");
					request.setListener(this);
					request.execute();
				}
				else if(con.item.getPayType() == 1){
					// 没有购买，需要用点钱儿购买
					ToastUtil.show(activity, R.string.avatar_unbuy_toast, Toast.LENGTH_SHORT);
				}
			}else if(v == con.actionView){
				DataItem item = con.item;
				if(item != null){
					float price = item.getPrice();
					int status = item.getBuyStatus();
					int faceid = item.getFaceId();
					
					// On the action view, an item whose buy status is not 1 sends the request with
					// operatype 2 and changes no marks. A bought item sends operatype 1, as the
					// icon tap does, and moves the selection mark to this slot.
					if(1 != status){
						NetRequest2 request = new NetRequest2(4488);
						request.addParam("faceid", faceid + "");
						request.addParam("score", "0");
						request.addParam("operatype", "2");
						request.setListener(this);
						request.execute();
					}else{
						//切换头像
						NetRequest2 request = new NetRequest2(4488);
						request.addParam("faceid", faceid + "");
						request.addParam("score", "0");
						request.addParam("operatype", "1");
						request.setListener(this);
						request.execute();
						//更新UI
						setBuyAllUnsel();
						setSysAllUnSel();
						if(con.selectedMark != null){
							con.selectedMark.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
		
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_user_avatarlayout);
		topView = (TopView) findViewById(R.id.topview);
		ActivitySkinApplier.applyTo(activity, topView);
		topView.setBackTitle(R.string.user_grade_title);
		topView.setActivity(activity);
		
		sysContainer = (LinearLayout) findViewById(R.id.group1);
		buyContainer = (LinearLayout) findViewById(R.id.group2);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		netFailView = (NetFailShowView) findViewById(R.id.netFailView);
		loadingView = (LoadingView) findViewById(R.id.loading);
		requestAvatarList();
		applySkinChanged();
		maskView = new View(this);
		maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		LoadingOverlay.applyMask(this, maskView, false);
	}

	/**
	 * Hides every selection mark in the buy grid; onClick calls it together with setSysAllUnSel,
	 * so after a selection only the chosen slot's mark shows in either grid.
	 */
	public void setBuyAllUnsel() {
		if(buyItems != null){
			for(int j = 0; j < buyItems.size();j++){
				PayController multiTF = (PayController)buyItems.get(j);
				if(multiTF != null && multiTF.selectedMark != null){
					multiTF.selectedMark.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * A null list leaves the grid as it is; otherwise the grid is rebuilt from scratch.
	 */
	public void setBuyDataToView(ArrayList list) {
		if(list != null){
			clearBuyInfo();
			int num = list.size();
			// The row count is ceil(num / 3), but never less than one. For example, 7 items give
			// 7/3 + 1 = 3 rows, 6 items give 2 rows after the decrement, and 0 items give 1 row.
			int group = num/3 + 1;
			if(num != 0 && num%3 == 0){
				group--;
			}
			// This is always 0 here, because clearBuyInfo has just emptied buyItems.
			int offset = buyItems.size();
			for(int j=0;j<group;j++){
				AvatarRow row = new AvatarRow(this);
				if(j== group-1){
					row.divider.setVisibility(View.GONE);
				}
				row.build(1);
				// Every holder a row supplies is appended, so buyItems can end up longer than the
				// list.
				if(row.holders != null){
					buyItems.addAll(row.holders);
					buyContainer.addView(row);
				}
			}
			int nowOffset = buyItems.size();
			// Fills the first num slots. Each slot gets click listeners on its icon and action
			// view and is tagged with its PayController so onClick can get back to it. The mark is
			// visible when the item's own status is 1.
			for(int i=0;i<num;i++){
				int index = i + offset;
				PayController multiTF = (PayController)buyItems.get(index);
				multiTF.icon.setOnClickListener(this);
				multiTF.actionView.setOnClickListener(this);
				
				DataItem item = (DataItem)list.get(i);
				if(1 == item.getOwnStatus()){
					multiTF.selectedMark.setVisibility(View.VISIBLE);
				}else{
					multiTF.selectedMark.setVisibility(View.GONE);
				}
				multiTF.item = item;
				multiTF.icon.setTag(multiTF);
				multiTF.actionView.setTag(multiTF);
				multiTF.position = index;
				multiTF.titleView.setText(item.getName());
			}
			
			// Slots left over after the items are hidden from the end as INVISIBLE, which keeps
			// their space in the row. For example, if the rows supplied 9 slots for 7 items, last
			// is 2 and the final two slots are hidden.
			int last = nowOffset - offset - num;
			if(last > 0){
				for(int j = 0;j<last;j++){
					int index = buyItems.size() - 1 -j;
					PayController controller = (PayController)buyItems.get(index);
					controller.icon.setVisibility(View.INVISIBLE);
					controller.actionView.setVisibility(View.INVISIBLE);
					controller.selectedMark.setVisibility(View.INVISIBLE);
					controller.titleView.setVisibility(View.INVISIBLE);
				}
			}
			
			// This second pass covers all slots and skips hidden ones that have no item. The
			// action text is the price plus a suffix when the buy status is not 1 (5.0f shows as
			// "5.0" followed by the suffix). It is one bought text when the item is bought but its
			// own status is not 1, and another when both are 1.
			for(int i = 0;i<buyItems.size();i++){
				PayController con = (PayController)buyItems.get(i);
				DataItem item = con.item;
				if(item != null){
					float price = item.getPrice();
					int status = item.getBuyStatus();
					int owbStatus = item.getOwnStatus();
					
					if(1 != status){
						con.actionView.setText(new StringBuilder().append(price).append(getString(R.string.useravataractivity_4)).toString());
					}else if(1 != owbStatus){
						String txt = getString(R.string.avatar_buyed2);
						con.actionView.setText(txt);
					}
					else{
						String txt = getString(R.string.avatar_buyok);
						con.actionView.setText(txt);
					}
					
					// The icon is set now if loadBitmap returns a bitmap right away; otherwise
					// imageLoaded may set it later through this listener.
					Bitmap bitmap = imageManager.loadBitmap(AppConfig.imageDir, item.getImageUrl(), this);
					if(bitmap != null){
						con.icon.setImageBitmap(bitmap);
					}
				}
			}
			
		}
	}

	public void setSysAllUnSel() {
		if(sysItems != null){
			for(int j = 0;j < sysItems.size();j++){
				PayController multiTF = (PayController)sysItems.get(j);
				if(multiTF != null && multiTF.selectedMark != null){
					multiTF.selectedMark.setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * Follows the same layout steps as setBuyDataToView, except that only the icon gets a listener
	 * and tag, no action text is set, and the icon image is requested inside the fill loop.
	 */
	public void setSysDataToView(ArrayList list) {
		if(list != null){
			clearSysInfo();
			int nums = list.size();
			int group = nums/3 + 1;
			if(nums != 0 && nums%3 == 0){
				group--;
			}
			// This is 0 as well, since clearSysInfo emptied sysItems just before.
			int offset = sysItems.size();
			for(int j=0;j<group;j++){
				AvatarRow row = new AvatarRow(this);
				if(j==group-1){
					row.divider.setVisibility(View.GONE);
				}
				row.build(1);
				if(row.holders != null){
					sysItems.addAll(row.holders);
					sysContainer.addView(row);
				}
			}
			
			int nowOffset = sysItems.size();
			for(int i = 0;i<nums ;i++){
				int index = i + offset;
				PayController multiTF = (PayController)sysItems.get(index);
				multiTF.icon.setOnClickListener(this);
				
				DataItem item = (DataItem)list.get(i);
				multiTF.item = item;
				if(1 == item.getOwnStatus()){
					multiTF.selectedMark.setVisibility(View.VISIBLE);
				}else{
					multiTF.selectedMark.setVisibility(View.GONE);
				}
				multiTF.icon.setTag(multiTF);
				multiTF.titleView.setText(new StringBuilder().append(item.getName()).toString());
				multiTF.position = index;
				
				if(multiTF.item != null){
					Bitmap bitmap = imageManager.loadBitmap(AppConfig.imageDir, multiTF.item.getImageUrl(), this);
					if(bitmap != null){
						multiTF.icon.setImageBitmap(bitmap);
					}
				}
			}
			
			// Hides the spare slots at the end of the last row, as in the buy grid; when last is 0
			// the loop does nothing.
			int last = nowOffset - offset - nums;
			if(last >= 0){
				for(int j = 0;j<last;j++){
					int index = sysItems.size() - 1 - j;
					PayController controller = (PayController)sysItems.get(index);
					controller.icon.setVisibility(View.INVISIBLE);
					controller.actionView.setVisibility(View.INVISIBLE);
					controller.selectedMark.setVisibility(View.INVISIBLE);
					controller.titleView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
