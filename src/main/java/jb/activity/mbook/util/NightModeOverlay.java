package jb.activity.mbook.util;

import jb.activity.mbook.ui.LoadingOverlay;

/**
 * 夜间模式遮罩，同 LoadingOverlay。
 */
public class NightModeOverlay extends LoadingOverlay {
}
