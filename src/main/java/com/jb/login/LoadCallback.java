/*
 * Result callback used by BitmapLoadTask and QqLoginHelper: a loaded value on success, or a
 * LoadError.
 */
package com.jb.login;

public interface LoadCallback
{
	void onSuccess(Object returnVal);
	
	void onError(LoadError error);
}
