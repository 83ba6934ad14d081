/*
 * Checks the input before posting. Text that is empty after getInputText's stripping is rejected:
 * send is disabled, the box is cleared and a toast is shown. Otherwise the stripped text is sent.
 */
package com.norrobex.introduction;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.util.ToastUtil;

class SendClickListener implements OnClickListener {
	final CommentPanel panel;
	
	SendClickListener(CommentPanel panel){
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		String comment = panel.getInputText();
        if (comment == null||"".equals(comment)) {
        	panel.sendButton.setEnabled(false);
        	panel.inputEdit.setText(null);
        	ToastUtil.showText(panel.activity, v.getResources().getString(R.string.bookcommentpager_1), Toast.LENGTH_SHORT);
			return;
		}
        panel.sendComment(comment);
        
	}
}
