/*
 * Click callback given the view and its tag; SwitcherImageView passes its current tag.
 */
package com.norrobex.view;

import android.view.View;

public abstract interface OnItemClickListener
{
  public abstract void onItemClick(View view, Object tag);
}
