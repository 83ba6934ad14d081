/*
 * Shows coupons in an expandable list, with one group row per coupon and a single child row
 * listing the coupon's books as wrapped text labels. The group row shows the coupon's name, its
 * validity times and a badge that depends on the coupon type. The arrow icon reflects whether the
 * group is expanded. Each row layout keeps its views in a ViewHolder stored as the view's tag, and
 * recycled rows are rebound from it. The child row reuses up to five cached label TextViews per
 * holder rather than creating new ones on every bind.
 */
package jb.activity.mbook.business.bookcoupons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.view.LabelWrapLayout;

import java.util.List;

public class CouponExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Elements are cast to Coupon wherever they are read; a null list makes the adapter report
	 * zero groups.
	 */
	private List groups;
    private Context context;

    public CouponExpandableAdapter(Context context, List groups) {
        this.groups = groups;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every coupon has exactly one child row, which shows all of its books at once.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
    	// The child object is the coupon's whole book list, not one book, so childPosition is
    	// ignored.
    	Coupon coupon = (Coupon)groups.get(groupPosition);
        return coupon.getBooks();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they stay stable only while the groups list is not
        // reordered.
        return true;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
    		View convertView, ViewGroup parent) {
    		ViewHolder holder = null;
    	// A fresh row is inflated and its views looked up once; recycled rows take the holder back
    	// from their tag.
    	if (convertView == null) {
    		holder = new ViewHolder(this);

    		convertView = LayoutInflater
    				.from(context).inflate(R.layout.item_book_coupons, null);
    		holder.couponsView = (TextView) convertView
    				.findViewById(R.id.coupons);
    		holder.bookNameView = (TextView) convertView
    				.findViewById(R.id.bookName);
    		holder.dateView = (TextView) convertView
    				.findViewById(R.id.date);
    		holder.arrowView = (ImageView)convertView.findViewById(R.id.arrow);
    		convertView.setTag(holder);
    	} else {
    		holder = (ViewHolder) convertView.getTag();
    	}
    	Coupon coupon = (Coupon)groups.get(groupPosition);
    	holder.couponsView.setText(coupon.getName());
		holder.bookNameView.setText(coupon.getName()+"");
		holder.dateView.setText(coupon.getEfficientTime()+"\n"+coupon.getExpireTime());
		// Any type other than "PAR" gets the discount badge, and both branches overwrite the name
		// set on couponsView above.
		if (coupon.getType().equals("PAR")) {
			holder.couponsView.setBackgroundResource(R.drawable.mb_book_coupons_par);
			holder.couponsView.setText(context.getResources().getString(R.string.coupons)+"\n"+coupon.getParValue());
		}else{
			holder.couponsView.setBackgroundResource(R.drawable.mb_book_coupons_discount);
			// The discount value is divided by 10 before the discount suffix string is appended.
			holder.couponsView.setText(context.getResources().getString(R.string.coupons)+"\n"+(coupon.getDiscount()/10)+context.getResources().getString(R.string.discount));
		}
		// The arrow is set on every bind because a recycled row may carry the other state.
		if (isExpanded) {
			holder.arrowView.setImageResource(R.drawable.mb_arrow_up);
		}else{
			holder.arrowView.setImageResource(R.drawable.mb_arrow_down);
		}
    	return convertView;

    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
    		View convertView, ViewGroup parent) {
    	ViewHolder holder = null;
    	if (convertView == null) {
    		holder = new ViewHolder(this);

    		convertView = LayoutInflater
    				.from(context).inflate(R.layout.item_book_coupons_child, null);
    		holder.labelLayout = (LabelWrapLayout)convertView.findViewById(R.id.mLayout);
    		convertView.setTag(holder);
    	} else {
    		holder = (ViewHolder) convertView.getTag();
    	}
    	Coupon coupon = (Coupon)groups.get(groupPosition);
		// Every label is rebuilt from the coupon's current book list, whether the row is new or
		// recycled.
		bindLabels(holder,coupon.getBooks());
    	return convertView;

    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
	
    /**
     * Returns the cached label if the holder already has one, so rebinding a recycled child row
     * reuses its TextViews.
     */
    private TextView obtainTextView(TextView label){
		if (label == null) {
			label = new TextView(context);
		}
		return label;
	}
    
    private void bindLabels(ViewHolder mVh, List mSubscribeList){
		LabelWrapLayout labelLayout = mVh.labelLayout;
		// Clearing first detaches the cached labels, so they can be added again without already
		// having a parent.
		labelLayout.removeAllViews();
		// A null or empty book list leaves the child row with no labels.
		if (mSubscribeList == null || mSubscribeList.size() == 0) {
			return;
		}
		// at most five book labels are shown
		for (int i = 0; i < mSubscribeList.size(); i++) {
			TextView label = null;
			switch (i) {
			case 0:
				label = mVh.label0 = obtainTextView(mVh.label0);
				break;
			case 1:
				label = mVh.label1 = obtainTextView(mVh.label1);
				break;
			case 2:
				label = mVh.label2 = obtainTextView(mVh.label2);
				break;
			case 3:
				label = mVh.label3 = obtainTextView(mVh.label3);
				break;
			case 4:
				label = mVh.label4 = obtainTextView(mVh.label4);
				break;
			}
			// For indexes from five upward no case matches, label stays null and that book is
			// skipped.
			if (label != null) {
				label.setText("《"+((BookInfo)mSubscribeList.get(i)).getBookName()+"》");
				label.setTextColor(context.getResources().getColor(R.color._ff666666));
				// The single-argument setTextSize takes its value in sp.
				label.setTextSize(11);
				labelLayout.addView(label);
			}
		}
    }
}
