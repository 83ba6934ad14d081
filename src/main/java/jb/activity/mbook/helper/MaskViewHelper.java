package jb.activity.mbook.helper;

import jb.activity.mbook.ui.LoadingOverlay;

/**
 * 夜间模式遮罩，同 LoadingOverlay。
 */
public class MaskViewHelper extends LoadingOverlay {
}
