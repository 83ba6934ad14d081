/*
 * Chains the agree button's zoom animations: when the animation it is attached to ends, the button
 * starts zoomDownAnim. ApplaudClickListener starts zoomUpAnim on a tap; if attached to that
 * animation, this listener makes the button shrink back afterwards.
 */
package com.norrobex.introduction;

import android.view.animation.Animation;

class ReplyAnimationListener implements Animation.AnimationListener {
    final CommentReplyActivity owner;

    ReplyAnimationListener(CommentReplyActivity p_Owner) {
        owner = p_Owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.agreeButton.startAnimation(owner.zoomDownAnim);
    }
}
