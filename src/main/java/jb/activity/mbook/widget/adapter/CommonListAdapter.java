/*
 * Adapter that takes its first items at construction and binds rows through convert.
 */
package jb.activity.mbook.widget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import java.util.List;

/**
 * BaseListAdapter that starts with the given items and binds rows in convert.
 */
public abstract class CommonListAdapter extends BaseListAdapter {

    public CommonListAdapter(Context context, ListView listView, List data, int layoutId) {
        super(context, listView, layoutId);
        if (data != null) {
            // Added directly, not posted, so getCount is correct as soon as the constructor
            // returns.
            datas.addAll(data);
        }
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new CommonViewHolder(itemView);
    }

    @Override
    public void bindView(ViewHolder viewHolder, Object model) {
        // The cast holds because createViewHolder makes a CommonViewHolder for every row.
        convert((CommonViewHolder) viewHolder, model);
    }

    public abstract void convert(CommonViewHolder holder, Object data);
}
