package jb.activity.mbook.widget.supergridview;

/**
 * Told when a grid item animation has ended.
 */
public interface ItemAnimationListener {
    void onAnimationEnd();
}
