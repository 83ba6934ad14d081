/*
 * Caches the child views of one row by id, along with the position the adapter last bound. getView
 * looks each id up only once. The setters use it and return the holder for chaining, as in
 * holder.setText(a, "x").setVisibility(b, View.GONE).
 */
package jb.activity.mbook.widget.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * The views of one list row, found once by id, and the position the row shows now.
 */
public class ViewHolder {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<View>();
    private int position;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        // A missing id stores null, and a null entry is looked up again on the next call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * Throws ClassCastException if viewId names a view that is not a TextView.
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Package-private: only the adapter sets it, before each bind.
     */
    void setPosition(int position) {
        this.position = position;
    }
}
