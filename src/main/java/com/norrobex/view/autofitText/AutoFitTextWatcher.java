/*
 * TextWatcher that asks its AutoFitTextHelper to work out the text size again on each change.
 */
package com.norrobex.view.autofitText;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refits the text size whenever the text changes.
 */
class AutoFitTextWatcher implements TextWatcher {
    final AutoFitTextHelper helper;

    AutoFitTextWatcher(AutoFitTextHelper helper) {
        this.helper = helper;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged refits; the before and after callbacks are left empty on purpose of
        // this class, so one refit runs per change.
        helper.updateTextSize();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
