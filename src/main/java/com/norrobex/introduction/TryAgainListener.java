package com.norrobex.introduction;

import android.view.View;

import com.norrobex.view.RetryListener;

/**
 * Retry reissues the same request the owner last built.
 */
class TryAgainListener implements RetryListener {
    final BookIntroductionView owner;

    TryAgainListener(BookIntroductionView p_Owner) {
        owner = p_Owner;
    }

    @Override
    public void tryAgainClickListener(View v) {
        // Same request object as the first attempt, so the same page is reloaded.
        owner.loader.load(owner.request);
    }
}
