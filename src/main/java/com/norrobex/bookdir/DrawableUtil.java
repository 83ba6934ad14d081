package com.norrobex.bookdir;

/**
 * The notes screens name DividerDrawables under this name.
 */
public class DrawableUtil extends DividerDrawables {
}
