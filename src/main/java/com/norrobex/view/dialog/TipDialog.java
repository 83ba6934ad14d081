/*
 * Shows a prompt with a title, optional OK and cancel buttons, and either a caller-supplied
 * content view or a text message. Clicks go to the DialogListener with this dialog, its id, a
 * status and the matching value string. After layout, TipMaskLayoutTask overlays a translucent
 * mask whose visibility show refreshes each time.
 */
package com.norrobex.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.util.ActivityUtil;

import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.LoadingOverlay;

public class TipDialog extends BaseDialog implements View.OnClickListener {
    private String cancelText;
    private String cancelValue;
    private View contentView;
    /**
     * Returned by getDialogId and passed in every listener callback, so one listener can tell
     * dialogs apart.
     */
    private int dialogId;
    private String message;
    /**
     * A null or empty okText hides the OK button; okValue is what a click on it reports.
     */
    private String okText;
    private String okValue;
    private String title;

    /**
     * Filled by TipMaskLayoutTask after layout; maskView stays null until then.
     */
    ViewGroup rootLayout;
    View maskView;
    int maskWidth;
    int maskHeight;
    private Context context;

    public TipDialog(Context context, DialogListener listener, int dialogId, View contentView,
            String message, String title, String okText, String cancelText, String okValue,
            String cancelValue) {
        super(context, R.style.dialog_tran, listener);
        // The arguments are stored before initContent, because it reads every one of them.
        setArguments(dialogId, contentView, message, title, okText, cancelText, okValue, cancelValue);
        initContent(context);
    }

    private void setArguments(int dialogId, View contentView, String message, String title,
            String okText, String cancelText, String okValue, String cancelValue) {
        this.dialogId = dialogId;
        this.contentView = contentView;
        this.message = message;
        this.title = title;
        this.okText = okText;
        this.cancelText = cancelText;
        this.okValue = okValue;
        this.cancelValue = cancelValue;
    }

    /**
     * Makes the view visible but sets its text only for a non-empty value, so a null title still
     * shows the title view with the layout's own text. With showBtn set, its clicks go to onClick.
     */
    private void bindText(Object value, View view, int id, boolean showBtn) {
        TextView txtTitle = (TextView) view.findViewById(id);
        txtTitle.setVisibility(View.VISIBLE);
        if (!(value == null || value.toString().length() <= 0 || txtTitle == null)) {
            txtTitle.setText(value.toString());
        }
        if (showBtn) {
            txtTitle.setOnClickListener(this);
        }
    }

    public int getDialogId() {
        return this.dialogId;
    }

    @Override
    protected void initContent(Context context) {
        if (this.listener != null && (this.contentView != null || this.message != null)) {
            this.context = context;
            LinearLayout ll;
            Drawable skin;
            WindowManager.LayoutParams lp;
            View view = LayoutInflater.from(context).inflate(R.layout.mb_tip_dialog, null);
            ll = (LinearLayout) view.findViewById(R.id.bglayout);
            // The divider is hidden when either button is missing, so it shows only between two
            // buttons.
            final View line = view.findViewById(R.id.divider);
            this.rootLayout = (ViewGroup) view.findViewById(R.id.root_layout);

            // 横屏显示
            if (context.getResources().getConfiguration().orientation == 2) {
                // Landscape narrows the panel to ActivityUtil.dialogWidth and centres it, 17 being
                // Gravity.CENTER.
                int width = (int) ActivityUtil.dialogWidth;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = 17;
                ll.setLayoutParams(params);
            }

            bindText(this.title, view, R.id.title, false);
            if (this.okText == null || this.okText.length() <= 0) {
                ((TextView) view.findViewById(R.id.button_ok)).setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                bindText(this.okText, view, R.id.button_ok, true);
                skin = SkinManager.getOkButtonBackground(context);
                if (skin != null) {
                    view.findViewById(R.id.button_ok).setBackgroundDrawable(skin);
                }
            }
            if (this.cancelText == null || this.cancelText.length() <= 0) {
                ((TextView) view.findViewById(R.id.button_cancel)).setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                bindText(this.cancelText, view, R.id.button_cancel, true);
            }
            // A content view wins: when both a content view and a message are given, the message
            // is never shown.
            if (this.contentView != null) {
                ViewGroup middlell = (ViewGroup) view.findViewById(R.id.container);
                middlell.addView(this.contentView);
            } else {
                bindText(this.message, view, R.id.text, false);
            }
            // Feature 1 is no title and must be requested before setContentView; -1 and -2 below
            // are MATCH_PARENT and WRAP_CONTENT.
            requestWindowFeature(1);
            setContentView(view);
            lp = getWindow().getAttributes();
            lp.width = -1;
            lp.height = -2;
            this.rootLayout.post(new TipMaskLayoutTask(this, context));
        }
    }

    /**
     * Reports status 1 for OK, 2 for cancel and 0 for any other view, with a null value when the
     * matching okValue or cancelValue is null. It never dismisses, leaving that to the listener.
     */
    public void onClick(View v) {
        if (this.listener != null) {
            int status = 0;
            String clickValue = null;
            int id = v.getId();
            if (id == R.id.button_ok) {
                status = 1;
                if (this.okValue != null) {
                    clickValue = this.okValue.toString();
                }
            } else if (id == R.id.button_cancel) {
                status = 2;
                if (this.cancelValue != null) {
                    clickValue = this.cancelValue.toString();
                }
            }
            this.listener.onClick(this, this.dialogId, status, clickValue);
        }
    }

    public void show() {
        super.show();
        // The first show may come before TipMaskLayoutTask has created the mask; later shows
        // re-read LoadingOverlay.isEnabled.
        if (this.maskView != null) {
            if (LoadingOverlay.isEnabled(this.context)) {
                this.maskView.setVisibility(View.VISIBLE);
            } else {
                this.maskView.setVisibility(View.GONE);
            }
        }
    }
}
