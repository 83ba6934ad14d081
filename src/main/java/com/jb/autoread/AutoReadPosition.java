/*
 * Three-by-three grid of bar anchors, which the manager persists as codes 1 to 9 in row order.
 */
package com.jb.autoread;

public enum AutoReadPosition {
    top_left,
    top_center,
    top_right,
    center_left,
    center_center,
    center_right,
    bottom_left,
    bottom_center,
    bottom_right
}
