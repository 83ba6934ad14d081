package jb.activity.mbook.helper;

import jb.activity.mbook.ui.ActivitySkinApplier;

/**
 * 顶栏换肤，同 ActivitySkinApplier。
 */
public class TopViewHelper extends ActivitySkinApplier {
}
