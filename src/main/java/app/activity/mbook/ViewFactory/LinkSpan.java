/*
 * Clickable span that builds a RecInfo holding only the link URL and opens it through
 * BookClickHandler. The href is copied when the span is created, so later resets of the handler's
 * fields do not change it.
 */
package app.activity.mbook.ViewFactory;

import android.text.style.ClickableSpan;
import android.view.View;

import com.norrobex.protocol.data.RecInfo;
import jb.activity.mbook.ViewFactory.BookClickHandler;

class LinkSpan extends ClickableSpan {

    final HtmlTagHandler tagHandler;
    final String href;
    
    LinkSpan(HtmlTagHandler htmlTagHandler) {
        super();
        this.tagHandler = htmlTagHandler;
        this.href = htmlTagHandler.href;
    }

    @Override
    public void onClick(View widget) {
        RecInfo item = new RecInfo();
        item.setLinkUrl(href);
        BookClickHandler.getInstance().open(tagHandler.view.getContext(), item);
    }
}
