/*
 * Tells the loader a history request failed by calling onLoadError from the loader's handler.
 */
package com.norrobex.sign;

class SignHistoryErrorRunnable implements Runnable
{
	final SignHistoryLoader loader;
	
	SignHistoryErrorRunnable(SignHistoryLoader loader)
	{
		this.loader = loader;
	}
	
	@Override
	public void run()
	{
		loader.onLoadError();
	}
}
