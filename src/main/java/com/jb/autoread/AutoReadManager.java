/*
 * Singleton that runs auto-reading. A java.util.Timer fires AutoReadTimerTask at a period derived
 * from the stored level; the task posts levels to AutoReadHandler, which forwards them to the
 * listener and the bar. The signed level and the bar position are persisted through ConfigManager:
 * the level's sign means forward or reverse and its magnitude means speed. state moves from NATURE
 * to AUTO on start, from AUTO to PAUSE on pause, from PAUSE back to AUTO on resume, and to NATURE
 * on stop.
 */
package com.jb.autoread;

import android.os.Handler;
import android.os.Message;

import com.norrobex.config.ConfigManager;

import java.util.Timer;

public class AutoReadManager {	
	private static AutoReadManager instance = null;
	public AutoReadState state = AutoReadState.NATURE;
	/**
	 * 自动阅读计时器
	 */
	private Timer timer = null;
	/**
	 * 自动阅读计时器处理任务
	 */
	private AutoReadTimerTask timerTask = null;
	/**
	 * 自动阅读状态监听器
	 */
	AutoReadListener listener = null;
	/**
	 * 组件
	 */	
	AutoReadBar bar = null;
	
	 
	/**
	 * 自动阅读默认速度
	 * 速度为负数 代表倒序
	 */
	private int defaultSpeed = 360 / 10;
	/**
	 * Bounds for the signed stored level; adjustLevel saves a new value only when it lies inside
	 * them.
	 */
	private int maxLevel = 120;
	private int minLevel = -120;
	
	/**
	 * Initial period in milliseconds, 36 * 10 = 360; start and resumeAuto recompute it from the
	 * stored level.
	 */
	private int speed = this.defaultSpeed * 10; //默认速度
	/**
	 * The Handler is created on the thread that first calls getInstance, so that thread's looper
	 * delivers every callback.
	 */
	Handler handler = new AutoReadHandler(this);
	
    /**
     * Next level the timer task will send, from 0 to 100; it is read and written on the timer
     * thread as well.
     */
    int level = 0;	//进度
    /**
     * Set by the timer task after it sends 100; while it is true, the task sends no levels.
     */
    boolean waiting = false;
	
	private AutoReadManager(){}
	
	public static AutoReadManager getInstance() {
		if (instance == null) {
			instance = new AutoReadManager();
		}
		return instance;
	}
	
	private void saveLevel(int level) {
		ConfigManager cm = ConfigManager.getInstance();
		cm.putInt("loacl_autoread_setting", level);
	}
	
	/**
	 * Cancels any existing task and timer and creates new ones, since a cancelled java.util.Timer
	 * cannot schedule again. A null listener keeps the previous one. r is true on resume and
	 * reaches onStepChanged as false.
	 */
	private void startTimer(final AutoReadListener listener, int speed, int level, boolean r) {
		if (this.timerTask != null) {
			this.timerTask.cancel();
		}
		if (this.timer != null) {
			this.timer.cancel();
		}
		this.timer = new Timer();
		
		if (listener != null) {
			this.listener = listener;
		}
		
		// state is set to AUTO before the message below is sent, so the handler's tick branch
		// accepts the 0 that message carries.
		this.state = AutoReadState.AUTO;
		this.level = level;
		this.waiting = false;
		this.timerTask = new AutoReadTimerTask(this);
		
		// The message is queued before the timer is scheduled, so the step-change callback comes
		// before the first tick.
		Message msg = new Message();
        msg.arg1 = -10000;
        msg.arg2 = r ? 1 : 0;
        handler.sendMessage(msg);
        
        if (this.bar != null) {
        	this.bar.setPosition(this.getDirection());
        }
        
        this.updateState();
        
		// The first run happens at once; for example, a stored level of -50 gives a period of 500
		// ms.
		this.timer.schedule(this.timerTask, 0, speed);
	}
	
	/**
	 * Moves the stored level one step away from zero when f is true and toward zero when f is
	 * false, keeping its sign. For example, 36 becomes 37 and -36 becomes -37 on increase; a
	 * decrease stops at 1 or -1, and 0 never changes. A result outside -120 to 120, such as 121,
	 * is not saved.
	 */
	private void adjustLevel(boolean f) {
		int c = this.loadLevel();
		int n = c;
		if ((f && c > 0) || (!f && c < -1)) {
			n = c + 1;
		} else if ((f && c < 0) || (!f && c > 1)) {
			n = c - 1;
		}
		if ((n <= this.maxLevel && n >= this.minLevel)) {
			this.saveLevel(n);
		} else if (n != 0 && (n <= this.maxLevel && n >= this.minLevel)) {
			this.saveLevel(this.defaultSpeed);
		}
	}
	
	/**
	 * Maps the grid to codes 1 to 9 in row order. A null position leaves t at 8, matching the
	 * default bottom_center.
	 */
	private int positionToCode(AutoReadPosition position) {
		int t = 8;
        if (position == AutoReadPosition.top_left) {
            t = 1;
        } else if (position == AutoReadPosition.top_center) {
        	t = 2;
        } else if (position == AutoReadPosition.top_right) {
        	t = 3;
        } else if (position == AutoReadPosition.center_left) {
        	t = 4;
        } else if (position == AutoReadPosition.center_center) {
        	t = 5;
        } else if (position == AutoReadPosition.center_right) {
        	t = 6;
        } else if (position == AutoReadPosition.bottom_left) {
        	t = 7;
        } else if (position == AutoReadPosition.bottom_center) {
        	t = 8;
        } else if (position == AutoReadPosition.bottom_right) {
        	t = 9;
        }
        return t;
	}
	
	void pushProgress(int p) {
		if (this.bar != null) {
			this.bar.setProgress(p);
		}
	}
	
	/**
	 * Inverse of positionToCode; any code outside 1 to 9 yields bottom_center.
	 */
	private AutoReadPosition codeToPosition(int t) {
		return t == 1 ? AutoReadPosition.top_left
				: t == 2 ? AutoReadPosition.top_center
			    : t == 3 ? AutoReadPosition.top_right
				: t == 4 ? AutoReadPosition.center_left
				: t == 5 ? AutoReadPosition.center_center
				: t == 6 ? AutoReadPosition.center_right 
				: t == 7 ? AutoReadPosition.bottom_left 
		        : t == 8 ? AutoReadPosition.bottom_center 
		        : t == 9 ? AutoReadPosition.bottom_right
		        : AutoReadPosition.bottom_center;
	}

	/**
	 * Returns the signed level, whose sign is the direction and whose magnitude is the speed; it
	 * is 36 when nothing is stored.
	 */
	private int loadLevel() {
		ConfigManager cm = ConfigManager.getInstance();
		return cm.getInt("loacl_autoread_setting", this.defaultSpeed);
	}
	
	/**
	 * API
	 */	
	/**
	 * 设置自动阅读组件
	 * @param bar
	 */
	public void setBar(AutoReadBar bar) {
		// A null bar is ignored, so only release clears the reference.
		if (bar != null) {
			this.bar = bar;
		}
	}
	
	public void setDirection(AutoReadPosition position) {
		ConfigManager cm = ConfigManager.getInstance();
		cm.putInt("loacl_autoread_setting_direction", this.positionToCode(position));
		// The bar is refreshed through the handler, so the view is updated on the handler's thread
		// even when setDirection is called from another thread.
		handler.post(new RefreshPositionTask(this));
	}
	
	
	
	/**
	 * Always restarts from level 0, with a period of the stored magnitude times 10 ms.
	 */
	public void start(final AutoReadListener listener) {
		this.speed = this.getSpeed() * 10;
		this.startTimer(listener, this.speed, 0, false);
	}
	
	public void resetWaiting() {
		if (this.waiting) {
			this.waiting = false;
		}
		// Zeroing level and clearing waiting make the running task begin a new 0 to 100 pass on
		// its next run.
		this.level = 0;
	}
	
	public void resumeAuto(final AutoReadListener listener) {
		// Only a paused manager resumes, and it continues from the level the task had reached.
		if (this.state == AutoReadState.PAUSE) {			
			this.speed = this.getSpeed() * 10;
			this.startTimer(listener, this.speed, this.level, true);
		}
	}
	
	public void stop() {
		if (this.timerTask != null) {
			this.timerTask.cancel();
		}
		if (this.timer != null) {
			this.timer.cancel();
		}
		// onStop fires only when leaving AUTO or PAUSE, but the bar is hidden in every case.
		if (this.state != AutoReadState.NATURE) {
			handler.sendEmptyMessage(-10002);
		}
		this.state = AutoReadState.NATURE;
		handler.sendEmptyMessage(-10003);
	}
	
	public void pause() {
		// PAUSE and its two messages (onPause, then the pause icon) happen only if a task has ever
		// been created.
		if (this.timerTask != null) {		
			this.state = AutoReadState.PAUSE;
			this.timerTask.cancel();
			handler.sendEmptyMessage(-10001);
			handler.sendEmptyMessage(-10004);
		}
		if (this.timer != null) {
			this.timer.cancel();
		}	
	}
	
	public boolean isAuto() {
		return this.state == AutoReadState.AUTO;
	}
	
	public boolean isPaused() {
		return this.state == AutoReadState.PAUSE;
	}
	
	public int getSpeed() {
		int c = this.loadLevel();
		return Math.abs(c);
	}
	
	public void reverseSpeed() {
		int c = this.loadLevel();
		int n = c;
		if (c > 0) {
			// c - 2c negates a positive level, and any other level becomes its absolute value: 36
			// becomes -36 and -36 becomes 36.
			n = c - c * 2;
		} else {
			n = Math.abs(c);
		}
		this.saveLevel(n);
		
		this.updateState();
	}
	
	public void updateState() {
		// The bar is shown only while running in the forward direction; reverse travel or NATURE
		// hides it.
		if (this.isForward() && this.state != AutoReadState.NATURE) {
			handler.sendEmptyMessage(-10005);
		} else {
			handler.sendEmptyMessage(-10003);
		}
	}
	
	public boolean isForward() {
		// A stored level of 0 counts as reverse.
		return this.loadLevel() > 0; 
	}
	
	public void increaseLevel() {
		this.adjustLevel(true);
	}
	
	public void decreaseLevel() {
		this.adjustLevel(false);
	}
	
	public AutoReadPosition getDirection() {
		int t = ConfigManager.getInstance().getInt("loacl_autoread_setting_direction", 8);
		return this.codeToPosition(t);
	}
	
	/**
	 * Stops the timer and drops the bar; the listener reference is kept.
	 */
	public void release() {
		this.stop();
		this.bar = null;
	}
}
