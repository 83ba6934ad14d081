/*
 * Once the dialog's root layout has been posted to, this runnable records the layout's measured
 * width and height in the dialog. It then adds a semi-transparent mask view across the full width
 * and the measured height. The mask is created once, and LoadingOverlay.isEnabled decides whether
 * it is shown. show() repeats that check on later displays.
 */
package com.norrobex.sign;

import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.chick.read.R;
import com.norrobex.util.Logger;
import jb.activity.mbook.ui.LoadingOverlay;

class SignDialogLayoutRunnable implements Runnable
{
	final SignTipsDialog dialog;
	
	SignDialogLayoutRunnable(SignTipsDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void run()
	{
		dialog.dialogWidth = dialog.rootLayout.getMeasuredWidth();
		dialog.dialogHeight = dialog.rootLayout.getMeasuredHeight();
		
		Logger.log("DialogSize1", "width : " + dialog.rootLayout.getMeasuredWidth() + " height : "
				+ dialog.rootLayout.getMeasuredHeight());
		
		if(dialog.maskView == null)
		{
			dialog.maskView = new View(dialog.getContext());
			dialog.maskView.setBackgroundColor(dialog.getContext().getResources().getColor(R.color._B5000000));
			if(LoadingOverlay.isEnabled(dialog.getContext()))
			{
				dialog.maskView.setVisibility(View.VISIBLE);
			}
			else
			{
				dialog.maskView.setVisibility(View.GONE);
			}
		}
		// The mask height is fixed to the measured height rather than MATCH_PARENT, so the mask
		// keeps the size measured at this point.
		dialog.rootLayout.addView(dialog.maskView, new LayoutParams(LayoutParams.MATCH_PARENT, dialog.dialogHeight));
	}
}
