package com.chick.read;

/**
 * Attribute sets read with obtainStyledAttributes. AutofitTextView holds minTextSize (0),
 * precision (1) and sizeToFit (2).
 */
public final class Styleable {
    public static final int[] AutofitTextView = R.styleable.AutofitTextView;
}
