/*
 * Backs a ListView with a raw List of models. setData posts a DataSetTask to the list, and its run
 * calls applyData on the UI thread to replace or extend datas and notify the list. getView reuses
 * recycled rows by keeping a ViewHolder in each row's tag, stores the row position in it and hands
 * it to bindView. Subclasses choose the holder type through createViewHolder.
 */
package jb.activity.mbook.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of models, every row inflated from one layout and bound by bindView
 * through a ViewHolder. New data may come from any thread: it is applied on the list's thread.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected final Context context;
    protected final ListView listView;
    protected final int layoutId;
    /**
     * Read by getCount and getItem; replaced, not cleared, when new data replaces the old.
     */
    protected List datas = new ArrayList();

    public BaseListAdapter(Context context, ListView listView, int layoutId) {
        this.context = context;
        this.listView = listView;
        this.layoutId = layoutId;
    }

    /**
     * Returns the live list, so changes made through it show only after the next notify.
     */
    public List getDatas() {
        return datas;
    }

    /**
     * clear true replaces the items, false appends data to them.
     */
    public void setData(List data, boolean clear) {
        // Posting delays the change: getCount still gives the old size until the task runs, and
        // tasks run in the order they were posted.
        listView.post(new DataSetTask(this, data, clear));
    }

    void applyData(List data, boolean clear) {
        if (clear) {
            // A new list rather than clear(), so a list taken earlier from getDatas keeps its old
            // items.
            datas = new ArrayList();
        }
        if (data != null) {
            // For example, 10 items plus 5 appended gives 15, and null data with clear set to true
            // leaves an empty list.
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted before them.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was created for it.
            holder = (ViewHolder) convertView.getTag();
        }
        // Set before binding so that bindView can read getPosition.
        holder.setPosition(position);
        bindView(holder, getItem(position));
        return convertView;
    }

    protected ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public abstract void bindView(ViewHolder viewHolder, Object model);
}
