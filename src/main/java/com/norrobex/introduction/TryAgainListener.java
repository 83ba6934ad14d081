package com.norrobex.introduction;

import android.view.View;

import com.norrobex.view.RetryListener;

/**
 * Retry asks again for the data of the owner's book.
 */
class TryAgainListener implements RetryListener {
    final BookIntroductionView owner;

    TryAgainListener(BookIntroductionView p_Owner) {
        owner = p_Owner;
    }

    @Override
    public void tryAgainClickListener(View v) {
        // The same requests as the first attempt, so the same page is reloaded.
        owner.pageView.loadBookData(owner.bookId);
    }
}
