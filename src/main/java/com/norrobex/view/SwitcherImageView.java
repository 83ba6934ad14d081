/*
 * Rotates an ImageView through SwitcherItem images on a timer. Items are added by tag with addData
 * or addDataList and get their bitmaps through setItemBitmap; setPlaying(true) starts a
 * java.util.Timer whose SwitcherTimerTask calls dispatchNextItem every mInterval ms, and that
 * method hands the chosen item to SwitcherHandler to apply on the main thread. mIndex and the
 * timer fields are changed under this object's lock, since the timer thread and callers both reach
 * them.
 */
package com.norrobex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class SwitcherImageView extends ImageView implements View.OnClickListener {
	private Handler mHandler;
	private Timer mTimer;
	private SwitcherTimerTask mTimerTask;
	private List mItems;
	private int mIndex;
	/**
	 * Period between switches in ms, fixed at 5000; the first switch happens immediately on start.
	 */
	private long mInterval;
	private OnItemClickListener mClickListener;
	private OnSwitchStateListener mStateListener;

	public SwitcherImageView(Context context) {
		super(context);
		this.mHandler = new SwitcherHandler(this, Looper.getMainLooper());
		this.mItems = new ArrayList();
		this.mIndex = 0;
		this.mInterval = 5000L;
		initClickListener();
	}

	public SwitcherImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mHandler = new SwitcherHandler(this, Looper.getMainLooper());
		this.mItems = new ArrayList();
		this.mIndex = 0;
		this.mInterval = 5000L;
		initClickListener();
	}

	public SwitcherImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mHandler = new SwitcherHandler(this, Looper.getMainLooper());
		this.mItems = new ArrayList();
		this.mIndex = 0;
		this.mInterval = 5000L;
		initClickListener();
	}

	private void addItem(SwitcherItem item) {
		if (item == null)
			return;
		this.mItems.add(item);
	}

	private void initClickListener() {
		super.setOnClickListener(this);
	}

	final synchronized void dispatchNextItem() {
		int index = 0;
		// With three items the ticks show indexes 0, 1 and 2; at the fourth tick i is 3, so index
		// 0 is shown and mIndex becomes 1, giving 0, 1, 2, 0, 1, 2.
		int i = this.mIndex;
		this.mIndex = (i + 1);
		if ((this.mItems.size() > 0)
				&& ((this.mStateListener == null) || (this.mStateListener.canSwitch()))) {
			if (this.mItems.size() <= i)
				this.mIndex = 1;
			else
				index = i;
			SwitcherItem item = (SwitcherItem) this.mItems
					.get(index);
			Message message = new Message();
			message.obj = item;
			this.mHandler.sendMessage(message);
		} else {
			// No items, or canSwitch returning false, stops playback, and it must be restarted
			// with setPlaying(true).
			setPlaying(false);
		}
	}

	public void clear() {
		setPlaying(false);
		if (this.mItems == null)
			return;
		if (this.mItems.isEmpty())
			return;
		Iterator iterator = this.mItems.iterator();
		while (iterator.hasNext()) {
			SwitcherItem item = (SwitcherItem) iterator.next();
			iterator.remove();
		}
	}

	public void setItemBitmap(Bitmap bitmap, Object tag) {
		SwitcherItem item = findItem(tag);
		if (item == null)
			return;
		// The new bitmap only appears when the rotation next reaches this item.
		item.mBitmap = bitmap;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mClickListener = listener;
	}

	public void setOnStateListener(OnSwitchStateListener listener) {
		this.mStateListener = listener;
	}

	public void addData(Object data) {
		SwitcherItem item = findItem(data);
		// An item with an equal tag is reused, and addItem appends that same object again.
		if (item == null)
			item = new SwitcherItem(this, data);
		addItem(item);
	}

	public void addDataList(List list) {
		if (list == null)
			return;
		if (list.isEmpty())
			return;
		Iterator iterator = list.iterator();
		while (iterator.hasNext())
			addData(iterator.next());
	}

	public void setPlaying(boolean playing) {
		synchronized (this) {
			if (playing) {
				if (this.mTimerTask == null)
					this.mTimerTask = new SwitcherTimerTask(this);
				if (this.mTimer == null) {
					this.mTimer = new Timer();
					// A null timer marks the stopped state, so repeated start calls neither
					// reschedule nor report state 1 again.
					this.mTimer.schedule(mTimerTask, 0L, this.mInterval);

					if (this.mStateListener != null)
						this.mStateListener.onStateChanged(1);
				}
			} else {
				if (this.mTimer != null) {
					// Both are set to null because a cancelled Timer or TimerTask cannot be
					// scheduled again; state 2 is reported only when a task existed.
					this.mTimer.cancel();
					this.mTimer = null;
				}
				if (this.mTimerTask != null) {
					this.mTimerTask.cancel();
					this.mTimerTask = null;
					if (this.mStateListener != null)
						this.mStateListener.onStateChanged(2);
				}
			}
		}
	}

	public SwitcherItem findItem(Object data) {
		if (this.mItems == null)
			return null;
		if (this.mItems.isEmpty())
			return null;
		if (data == null)
			return null;
		Iterator iterator = this.mItems.iterator();
		while (iterator.hasNext()) {
			SwitcherItem item = (SwitcherItem) iterator.next();
			if (item.mTag.equals(data))
				return item;
		}
		return null;
	}

	public void onClick(View view) {
		if (this.mClickListener == null)
			return;
		// The tag is the one applyToView set for the item now shown.
		Object tag = getTag();
		if (tag == null)
			tag = null;
		this.mClickListener.onItemClick(view, tag);
	}

	@Deprecated
	public void setOnClickListener(View.OnClickListener listener) {
		// The passed listener is ignored; this view stays its own click listener, so taps always
		// reach onClick and the OnItemClickListener.
		super.setOnClickListener(this);
	}
}
