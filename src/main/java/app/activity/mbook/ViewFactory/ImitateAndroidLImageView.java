/*
 * An image view that becomes its own click listener once setClickCallback is called. It then
 * forwards each tap to the callback, passing itself.
 */
package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A picture that takes taps the way the puzzle block wants them: a tap goes to its ClickCallback.
 */
public class ImitateAndroidLImageView extends ImageView implements View.OnClickListener {

	private ClickCallback callback;

	public ImitateAndroidLImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setClickCallback(ClickCallback callback) {
		this.callback = callback;
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// If null was passed in, the view is still clickable, but taps do nothing.
		if (callback != null) {
			callback.handleClick(this);
		}
	}
}
