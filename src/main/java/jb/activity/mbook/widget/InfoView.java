/*
 * Shows one of three states over a page and turns taps into retry requests. setState switches the
 * frame and its two centred children together and keeps the state, so that onClick can tell the
 * failure state from the others. The listener is optional.
 */
package jb.activity.mbook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chick.read.R;

/**
 * State view over a page: a spinner while loading, a tap-to-retry message after a network
 * failure, or nothing.
 */
public class InfoView extends FrameLayout implements View.OnClickListener {

    private final ProgressBar progressBar;
    private final TextView failText;
    private InfoViewListener listener = null;
    private InfoViewState state = InfoViewState.GONE;

    public InfoView(Context context) {
        this(context, null);
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        failText = new TextView(context);
        failText.setText(R.string.info_view_netfail);
        failText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        failText.setTextColor(getResources().getColor(R.color.text_gray));
        addView(failText, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Setting a click listener makes the frame clickable, so while it is visible it takes taps
        // in place of the page below, including during loading.
        setOnClickListener(this);
        // Starts hidden; the GONE state hides the frame itself, not just its children.
        setState(InfoViewState.GONE);
    }

    public void setListener(InfoViewListener listener) {
        this.listener = listener;
    }

    /**
     * For example, NETFAILURE shows the frame and the message and hides the spinner, while GONE
     * hides everything by hiding the frame.
     */
    public void setState(InfoViewState state) {
        this.state = state;
        setVisibility(state == InfoViewState.GONE ? GONE : VISIBLE);
        progressBar.setVisibility(state == InfoViewState.LOADING ? VISIBLE : GONE);
        failText.setVisibility(state == InfoViewState.NETFAILURE ? VISIBLE : GONE);
    }

    /**
     * Only the failure message retries.
     */
    @Override
    public void onClick(View v) {
        // With no listener set, a tap on the failure message does nothing.
        if (state == InfoViewState.NETFAILURE && listener != null) {
            listener.onRetry();
        }
    }
}
