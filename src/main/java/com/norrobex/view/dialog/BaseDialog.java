package com.norrobex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

/**
 * Dialog基类
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        initContent(context);
    }

    public BaseDialog(Context context, int theme, DialogListener _dl) {
        super(context, theme);
        setListener(_dl);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        initContent(context);
    }

    protected abstract void initContent(Context context);

    protected DialogListener listener = null;

    public void setListener(DialogListener d) {
        listener = d;
        this.setOnCancelListener(d);
        this.setOnKeyListener(d);
    }
}
