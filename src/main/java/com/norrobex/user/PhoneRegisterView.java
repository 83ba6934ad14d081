/*
 * First step of phone registration: the user enters a number, PhoneNextClickListener sends the SMS
 * code request, and this view receives the reply as the request listener. handleData and finish
 * pass their work to runnables through runOnUiThread, so widget changes happen on the UI thread
 * whichever thread calls back. The result runnable either opens the code screen or shows an error,
 * and finish hides the loading indicator. Fields without private are read by those helper classes.
 */
package com.norrobex.user;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.chick.read.R;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.view.LoadingView;
import com.norrobex.view.TopView;

public class PhoneRegisterView extends LinearLayout implements RequestListener {
    PhoneRegisterActivity activity;
    private Button okButton = null;
    EditText phoneEdit = null;
    LoadingView loadingView;
    private LayoutInflater inflater = null;

    public PhoneRegisterView(PhoneRegisterActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.sys_view_bg));
        inflater = LayoutInflater.from(activity);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout to it and returns this view, so the
        // lookups below search its children.
        View rootView = inflater.inflate(R.layout.mb_phone_register_layout, this);
        phoneEdit = (EditText) rootView.findViewById(R.id.phone_edit);
        okButton = (Button) rootView.findViewById(R.id.ok_button);
        loadingView = (LoadingView) rootView.findViewById(R.id.progressbarview);
        TopView toolbar = (TopView) rootView.findViewById(R.id.topview);
        toolbar.setBackTitle(R.string.userphone_register);
        toolbar.getLeftLayout().setOnClickListener(new ToolbarBackListener(this));
        okButton.setOnClickListener(new PhoneNextClickListener(this));
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void handleData(NetRequest2 request, ProtocolResponse result) {
        activity.runOnUiThread(new PhoneRegisterResultRunnable(this, result));
    }

    @Override
    public void error(NetRequest2 request) {
    }

    @Override
    public void finish(NetRequest2 request) {
        activity.runOnUiThread(new HideLoadingRunnable(this));
    }

    @Override
    public void notNetConnection(NetRequest2 request) {
    }
}
