/*
 * Runs PopupTimerTask on a Timer to report reading time at a fixed period. start computes the
 * first delay as the period minus a stored spare elapsed time, creates the task when mode is 1,
 * and schedules it to repeat every period. The task calls onPeriodStart, whose time is kept as
 * startTime while running. stop records the stop time and read duration through NightModeHelper,
 * cancels the task and purges the timer, so a later start builds a new task. cancelAll cancels
 * both the task and the Timer itself.
 */
package jb.activity.mbook.business.timing;

import android.content.Context;

import com.norrobex.readpage.BookReadActivity;

import java.util.Timer;
import java.util.TimerTask;

import jb.activity.mbook.util.NightModeHelper;

/**
 * 阅读时间管理器
 *
 */
public class ReadTimeScheduler implements ReadTimeListener {

    private TimerTask task = null;
    private Timer timer = null;
    private boolean running = false;
    private long initialDelay = 0l;
    private long period = 0l;
    /**
     * Taken from the constructor's what argument; only 1 creates a task.
     */
    private int mode = 0;

    public ReadTimeScheduler(Context context, int what, long period) {
        this.mode = what;
        this.period = period;
        timer = new Timer();
        this.context = context;
    }

    /**
     * An existing task is kept. A negative delay is replaced with PERIODIC_TIME before the task is
     * built, and start then schedules with that same field. Example: period 1,800,000 and spare
     * 2,000,000 give -200,000, which becomes PERIODIC_TIME.
     */
    private void createTask() {
        switch (mode) {
            case 1:
                if (task == null) {
                    if (initialDelay < 0) {
                        initialDelay = BookReadActivity.PERIODIC_TIME;
                    }
                    task = new PopupTimerTask(context, initialDelay);
                    ((PopupTimerTask) task).setListener(this);
                }
                break;
            default:
                break;
        }

    }

    public void start() {
        if (timer == null) {
            timer = new Timer();
        } else {
            // purge removes cancelled tasks from the timer's queue, such as the one cancelled by
            // stop.
            timer.purge();
        }
        // Nothing is scheduled unless period is positive. Example: period 1,800,000 and spare
        // 600,000 give a first run after 1,200,000 ms, and the task reports 20 minutes on each
        // run.
        if (period > 0) {
            long spare_elapsed = NightModeHelper.getSpareElapsed(context);
            initialDelay = period - spare_elapsed;
            createTask();
            timer.schedule(task, initialDelay, period);
            running = true;
        }
    }

    @Override
    public void onPeriodStart(long time) {
        // The time is kept only between start and stop or cancelAll.
        if (running) {
            startTime = time;
        }
    }

    private Context context;
    private long startTime = 0l;
    private long endTime = 0l;
    private long duration = 0l;

    public void stop() {
        if (task != null) {
            running = false;
            endTime = System.currentTimeMillis();
            // Without a recorded start, the duration is stored as 0 instead of the stop time minus
            // 0.
            if (startTime > 0) {
                duration = endTime - startTime;
            } else {
                startTime = endTime;
                duration = 0;
            }
            NightModeHelper.setStopTime(context, endTime);
            NightModeHelper.setReadDuration(context, duration);
            // The task is cancelled and dropped so that the next start creates a fresh one through
            // createTask.
            task.cancel();
            task = null;
            timer.purge();
        }
    }

    @Override
    public void onPeriodEnd(long time) {

    }

    /**
     * Unlike stop, this records no times and keeps the task reference, and it also cancels the
     * Timer itself.
     */
    public void cancelAll() {
        running = false;
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

}
