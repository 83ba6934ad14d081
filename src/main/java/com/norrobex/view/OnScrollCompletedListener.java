/*
 * Callback receiving the X and Y scroll offsets once a scroll completes.
 */
package com.norrobex.view;

public abstract interface OnScrollCompletedListener
{
  public abstract void onScrollCompleted(int scrollX, int scrollY);
}
