/*
 * Follows one gesture through startY and dragging. DOWN stores the raw Y. MOVE repositions the
 * view with layout() after the touch slop is reached, clamped to the parent's height. UP reports
 * whether a drag happened, so only taps reach the click listener.
 */
package com.norrobex.webView;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

// Lets the floating button be dragged vertically inside its parent; a release after a drag is consumed.
class IntroButtonDragListener implements View.OnTouchListener {
   final X5WebViewActivity activity;
   /**
    * Becomes true on the first MOVE past the slop, is returned on UP, and is reset on each DOWN.
    */
   boolean dragging;
   int startY;
   int touchSlop;

   IntroButtonDragListener(X5WebViewActivity activity) {
      this.activity = activity;
      this.dragging = false;
      this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      switch(event.getAction()) {
      // ACTION_DOWN is not consumed, so the view's click listener still gets the tap.
      case 0:
         this.startY = (int)event.getRawY();
         this.dragging = false;
         return false;
      case 1:
         return this.dragging;
      case 2:
         int rawY = (int)event.getRawY();
         int deltaY = rawY - this.startY;
         // Example: with a slop of 16, a 12 px move is ignored; once dragging is set, all later
         // moves apply.
         if(this.dragging || Math.abs(deltaY) >= this.touchSlop) {
            this.dragging = true;
            int oldTop = view.getTop();
            int newTop = oldTop + deltaY;
            int oldBottom = view.getBottom();
            int bottom = oldBottom + deltaY;
            int top = newTop;
            // Example: newTop -20 gives top 0 and a bottom equal to the view's height.
            if(newTop < 0) {
               top = 0;
               bottom = view.getHeight() + 0;
            }

            int parentHeight = ((View)view.getParent()).getHeight();
            if(bottom > parentHeight) {
               top = parentHeight - view.getHeight();
               bottom = parentHeight;
            }

            int left = view.getLeft();
            int right = view.getRight();
            view.layout(left, top, right, bottom);
            // The new startY makes each delta incremental between MOVE events.
            this.startY = (int)event.getRawY();
         }
      // MOVE falls through and returns false.
      default:
         return false;
      }
   }
}
