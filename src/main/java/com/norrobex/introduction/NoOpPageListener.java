package com.norrobex.introduction;

/**
 * Page listener that ignores show, hide and scroll-next events.
 */
class NoOpPageListener implements PageStateListener {
    final BookIntroductionView owner;

    NoOpPageListener(BookIntroductionView p_Owner) {
        owner = p_Owner;
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void onPageHide() {
    }

    @Override
    public void scrollNext() {
    }
}
