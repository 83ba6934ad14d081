package jb.activity.mbook.widget.supergridview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bookshelf's grid: a HeaderFooterGridView.
 */
public class SuperGridView extends HeaderFooterGridView {

    public SuperGridView(Context context) {
        super(context);
    }

    public SuperGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
