/*
 * Handles the bind dialog's config reply on the UI thread. It parses the response content as JSON
 * and, when the value field is non-empty, shows that text in the tip view. A missing value field
 * or malformed JSON raises JSONException, which is printed and leaves the tip view unchanged.
 */
package com.norrobex.view.dialog;

import android.view.View;
import com.norrobex.protocol.response.CommentResponse;

import org.json.JSONException;
import org.json.JSONObject;

class TipJsonTask implements Runnable {
    final BindPhoneDialog dialog;
    private final CommentResponse response;

    TipJsonTask(BindPhoneDialog dialog, CommentResponse response) {
        this.dialog = dialog;
        this.response = response;
    }

    public void run() {
        try {
			JSONObject jsonObject = new JSONObject(this.response.getContent());
			String json = jsonObject.getString("value");
			if (json != null && !"".equals(json)) {
				this.dialog.cornTipView.setVisibility(View.VISIBLE);
				this.dialog.cornTipView.setText(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
