/*
 * Puts the given text into the account field and marks the password field as selected; it is a
 * Runnable so it can run on the UI thread.
 */
package com.norrobex.user;

class SetTextRunnable implements Runnable {
    final PhoneRegisterCodeView view;
    private final String accountText;

    SetTextRunnable(PhoneRegisterCodeView view, String accountText) {
        this.view = view;
        this.accountText = accountText;
    }

    @Override
    public void run() {
        view.accountEdit.setText(accountText);
        view.passwordEdit.setSelected(true);
    }
}
