package jb.activity.mbook.widget.supergridview.animation;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Frame loop run on the view's message queue: currentTime runs from 0 to totalDuration, onUpdate
 * gets the interpolated fraction each frame, and onEnd is called once at the end.
 */
public abstract class ItemAnimation implements Runnable {

    protected final View view;
    protected final Interpolator interpolator;
    protected long totalDuration;
    protected long currentTime;
    private long startTime;

    public ItemAnimation(View view, long duration, Interpolator interpolator) {
        this.view = view;
        this.interpolator = interpolator;
        setDuration(duration);
    }

    public void setDuration(long duration) {
        totalDuration = duration;
    }

    public void start() {
        currentTime = 0L;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        view.removeCallbacks(this);
        view.post(this);
    }

    @Override
    public void run() {
        currentTime = AnimationUtils.currentAnimationTimeMillis() - startTime;
        if (currentTime >= totalDuration) {
            currentTime = totalDuration;
        }
        float fraction = totalDuration > 0 ? (float) currentTime / totalDuration : 1f;
        onUpdate(interpolator.getInterpolation(fraction));
        if (currentTime < totalDuration) {
            view.postDelayed(this, 16);
        } else {
            onEnd();
        }
    }

    protected abstract void onUpdate(float value);

    protected void onEnd() {
    }
}
