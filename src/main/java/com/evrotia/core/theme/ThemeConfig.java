package com.evrotia.core.theme;

/**
 * 交给书架侧栏的主题。侧栏的样子取自当前皮肤（SkinManager），这里不带别的内容。
 */
public class ThemeConfig {
}
