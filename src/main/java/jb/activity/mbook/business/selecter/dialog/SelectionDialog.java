/*
 * The constructor asks for the groups at once. The reply, or any failure, posts a
 * GroupsParsedTask, which calls showGroups or showTip. showGroups fills groups and radioGroups
 * side by side, one RadioGroup per group at the same index. When OK is pressed, openResult walks
 * both lists together.
 */
package jb.activity.mbook.business.selecter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城的筛选框：向服务器要筛选条件（4626），每组条件选一项（不选为不限），确定后打开筛选结果。
 * 条件组的 attribution 对应结果页的参数：1 属性 l，2 类型 m，3 字数 w，4 更新时间 t，5 其他 o。
 */
public class SelectionDialog extends Dialog implements View.OnClickListener, RequestListener {
	/** 取筛选条件的请求 */
	static final int FUNID_GROUPS = 4626;

	final Activity activity;
	final LinearLayout groupLayout;
	final TextView tipView;
	/**
	 * Index i here always belongs to groups.get(i), because showGroups adds to both lists in the
	 * same step.
	 */
	final List<RadioGroup> radioGroups = new ArrayList<RadioGroup>();
	final List<SelectionGroup> groups = new ArrayList<SelectionGroup>();

	public SelectionDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mb_selection_dialog);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		groupLayout = (LinearLayout) findViewById(R.id.selection_groups);
		tipView = (TextView) findViewById(R.id.selection_tip);
		findViewById(R.id.selection_ok).setOnClickListener(this);
		findViewById(R.id.selection_cancel).setOnClickListener(this);

		// The request is sent from the constructor, so each new dialog fetches the groups again.
		NetRequest2 request = new NetRequest2(FUNID_GROUPS);
		request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
		request.setListener(this);
		request.execute();
	}

	/** 在界面线程上列出条件组 */
	void showGroups(List<SelectionGroup> list) {
		// Clearing first makes a second call replace the groups rather than add to them.
		groups.clear();
		radioGroups.clear();
		groupLayout.removeAllViews();
		for (SelectionGroup group : list) {
			TextView name = new TextView(activity);
			name.setText(group.getName());
			name.setTextColor(0xFF333333);
			groupLayout.addView(name);
			RadioGroup radios = new RadioGroup(activity);
			radios.setOrientation(RadioGroup.HORIZONTAL);
			for (Object o : group.getItems()) {
				SelectionItem item = (SelectionItem) o;
				RadioButton button = new RadioButton(activity);
				button.setText(item.getName());
				// The item is stored on the button's tag so selected can read it back. RadioGroup
				// gives each added button its own id, and getCheckedRadioButtonId reports that id.
				button.setTag(item);
				radios.addView(button);
			}
			groupLayout.addView(radios);
			groups.add(group);
			radioGroups.add(radios);
		}
		tipView.setVisibility(View.GONE);
	}

	void showTip(int resId) {
		tipView.setText(resId);
		tipView.setVisibility(View.VISIBLE);
	}

	/** 选中的一项，没选时为 null */
	private SelectionItem selected(RadioGroup radios) {
		// With nothing checked the id is -1, and findViewById returns null for it.
		View button = radios.findViewById(radios.getCheckedRadioButtonId());
		return button == null ? null : (SelectionItem) button.getTag();
	}

	/** 打开筛选结果 */
	private void openResult() {
		Intent intent = new Intent();
		// The target class is named by string, so it is resolved only when the activity starts.
		intent.setClassName(activity, "jb.activity.mbook.business.selecter.result.SelectionerResultActivity");
		for (int i = 0; i < groups.size(); i++) {
			SelectionItem item = selected(radioGroups.get(i));
			if (item == null) {
				continue;
			}
			// Attributions 2 and 5 are put as strings, the others as the id's own type. For
			// example, item id 7 in a group with attribution 2 becomes extra "m" = "7". Unknown
			// attributions and unselected groups add nothing.
			switch (groups.get(i).getAttribution()) {
			case 1:
				intent.putExtra("l", item.getId());
				break;
			case 2:
				intent.putExtra("m", String.valueOf(item.getId()));
				break;
			case 3:
				intent.putExtra("w", item.getId());
				break;
			case 4:
				intent.putExtra("t", item.getId());
				break;
			case 5:
				intent.putExtra("o", String.valueOf(item.getId()));
				break;
			default:
				break;
			}
		}
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.selection_ok) {
			openResult();
		}
		// Both buttons close the dialog; OK opens the result first.
		dismiss();
	}

	/** 回复：{"groups":[{"attribution":1,"name":"属性","largelist":[{"id":1,"name":"免费"}]}]} */
	@Override
	public void handleData(NetRequest2 request, ProtocolResponse response) {
		// A reply of any other type is passed on as null and shows the network tip.
		activity.runOnUiThread(new GroupsParsedTask(this, response instanceof CommentResponse
				? ((CommentResponse) response).getContent() : null));
	}

	@Override
	public void error(NetRequest2 request) {
		// Every failure ends in the same network tip.
		notNetConnection(request);
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
		activity.runOnUiThread(new GroupsParsedTask(this, null));
	}

	@Override
	public void finish(NetRequest2 request) {
	}

	@Override
	public boolean isRecycle() {
		return false;
	}
}
