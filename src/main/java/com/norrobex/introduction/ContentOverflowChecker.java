/*
 * Decides whether the book introduction's "more" view is shown, from the intro text's line count,
 * which depends on the text having been laid out.
 */
package com.norrobex.introduction;

import android.view.View;

import com.chick.read.R;

class ContentOverflowChecker implements Runnable {
    final BookIntroductionView owner;

    ContentOverflowChecker(BookIntroductionView p_Owner) {
        owner = p_Owner;
    }

    @Override
    public void run() {
        // Fewer lines than MAX_LINES means the text fits, so "more" is hidden.
        if (owner.introText.getLineCount() < BookIntroductionView.MAX_LINES) {
            owner.moreView.setVisibility(View.GONE);
        } else if (owner.introText.getLineCount() == BookIntroductionView.MAX_LINES && owner.introText.getText().toString().contains(owner.getResources().getString(R.string.bookintroductionview_1))) {
            owner.moreView.setVisibility(View.GONE);
        } else {
            owner.moreView.setVisibility(View.VISIBLE);
        }
    }
}
