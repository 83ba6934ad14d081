package com.norrobex.view;

/**
 * The tab click listener under its other name; NavigationView takes it as a ScrollCompleteListener.
 */
public interface OnTabClickListener extends ScrollCompleteListener
{
}
