/*
 * Holds one lazily created instance per process, and refresh hands off to AccountManager's
 * syncAccount using the stored context.
 */
package com.norrobex.goaccount;

import android.content.Context;

import com.norrobex.account.AccountManager;

/**
 * GO 渠道的账户：刷新即让 AccountManager 和 GO 账户同步一次
 */
public class GoAccountManager {
    private static GoAccountManager instance;
    private final Context context;

    private GoAccountManager(Context context) {
        // Only the application context is kept, so the singleton never holds on to the activity
        // that first asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized GoAccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new GoAccountManager(context);
        }
        return instance;
    }

    public void refresh() {
        AccountManager.getInstance(context).syncAccount();
    }
}
