/*
 * Draws a horizontal track with a filled part and a knob for a backlight value between minValue
 * and 100, and sets the value from touches. Each touch on the bar stores the value in
 * ThemeConfig.backlight and passes it to KeyboardUtil.setBrightness for the hosting Activity.
 */
package com.norrobex.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norrobex.util.KeyboardUtil;
import com.jb.reader.config.ThemeConfig;

/**
 * 背光进度条：拖动设置屏幕背光（最小值到100）
 */
public class M_ProgressBar extends View {
	private static final int MAX_VALUE = 100;

	private int minValue = 0;
	private int currentValue = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public M_ProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
		// Raising the minimum pulls a lower current value up with it, so the value never sits
		// below the minimum.
		if (currentValue < minValue) {
			currentValue = minValue;
		}
		invalidate();
	}

	public void setCurrentValue(int value) {
		// Clamped into minValue..100: with minValue 10, -5 becomes 10 and 130 becomes 100.
		currentValue = Math.max(minValue, Math.min(MAX_VALUE, value));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight();
		float left = getPaddingLeft();
		// The track is 8 pixels high, centred vertically.
		float trackTop = h / 2 - 4;
		float trackBottom = h / 2 + 4;

		paint.setColor(0xffdddddd);
		rect.set(left, trackTop, left + w, trackBottom);
		canvas.drawRoundRect(rect, 4, 4, paint);

		// The fill ends in proportion to the value: left padding 10, track 200 and value 50 put
		// the end at 10 + 100 = 110.
		float x = left + w * currentValue / (float) MAX_VALUE;
		paint.setColor(0xff099cf0);
		rect.set(left, trackTop, x, trackBottom);
		canvas.drawRoundRect(rect, 4, 4, paint);
		canvas.drawCircle(x, h / 2, h / 4, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
				|| action == MotionEvent.ACTION_UP) {
			int w = getWidth() - getPaddingLeft() - getPaddingRight();
			// A view with zero track width ignores touches rather than dividing by zero.
			if (w > 0) {
				// A touch left or right of the track gives a value out of range, which
				// setCurrentValue clamps.
				setCurrentValue((int) ((event.getX() - getPaddingLeft()) * MAX_VALUE / w));
				ThemeConfig.backlight = currentValue;
				// The context must be an Activity, or the cast throws.
				KeyboardUtil.setBrightness((Activity) getContext(), (float) currentValue);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
