package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 WebSettings.PluginState (obfuscated name z). The platform web view has no
 * plugins any more, so the value is only taken.
 */
public enum z {
	ON_DEMAND
}
