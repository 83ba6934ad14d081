/*
 * SwitcherImageView reports state 1 on start and 2 on stop, and asks canSwitch before each switch.
 */
package com.norrobex.view;

public abstract interface OnSwitchStateListener
{
  public abstract void onStateChanged(int state);

  public abstract boolean canSwitch();
}
