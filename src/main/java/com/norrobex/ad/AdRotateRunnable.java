/*
 * Plays one animated-ad frame per run. It shows the callback's current frame, advances the index
 * modulo the frame count, and reposts itself after that frame's delay, using 1000 ms if fetching
 * throws. The loop stops when the dialog's callback is null or no bitmap is available.
 */
package com.norrobex.ad;

class AdRotateRunnable implements Runnable {
	final FullScreenAdDialog dialog;

	AdRotateRunnable(FullScreenAdDialog fullScreenAdDialog) {
		super();
		dialog = fullScreenAdDialog;
	}

	@Override
	public void run() {
		long duration = 1000;
		if (dialog.callback != null) {
			try {
				dialog.currentBitmap = dialog.callback
						.getFrame(dialog.rotateIndex);
				duration = dialog.callback
						.getFrameDelay(dialog.rotateIndex);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			dialog.rotateIndex++;
			dialog.rotateIndex %= dialog.callback.getFrameCount();
			if (dialog.currentBitmap != null) {
				dialog.adImage.setImageBitmap(dialog.currentBitmap);
				dialog.handler.postDelayed(this, duration);
			}
		}
	}
}
