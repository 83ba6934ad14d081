package com.tencent.tauth;

/**
 * Stand-in for the QQ connect SDK's error object (com.tencent.tauth.UiError), which cannot be had.
 * The app only passes it on; the stand-in never reports an error.
 */
public class UiError {
}
