/*
 * Callbacks a timer task uses to tell its owner that a reading period started or ended, with a
 * time value.
 */
package jb.activity.mbook.business.timing;

public interface ReadTimeListener {

    void onPeriodStart(long time);

    void onPeriodEnd(long time);

}
