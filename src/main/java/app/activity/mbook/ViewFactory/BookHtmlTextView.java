/*
 * A padded text view that renders the description of the item's first entry as HTML. It passes an
 * HtmlTagHandler bound to this view to handle the custom tags. The link movement method set in the
 * constructor is what lets link spans in the rendered text respond to taps.
 */
package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.recom.RecomItem;

/**
 * 图文 (kind 125): the block's first entry's text as HTML; its <nfont color size href> parts get
 * their colour, size and link (HtmlTagHandler).
 */
public class BookHtmlTextView extends TextView implements RecomItem {

	private ProtocolItem data;

	public BookHtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = getResources().getDimensionPixelSize(R.dimen.recom_padding);
		setPadding(padding, padding, padding, padding);
		setTextColor(getResources().getColor(R.color.text_black));
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void setData(ProtocolItem item) {
		if (item == null || item == data) {
			return;
		}
		data = item;
		// With no entries the text is cleared, rather than keeping the previous item's content.
		if (item.getRecInfos().isEmpty()) {
			setText(null);
			return;
		}
		RecInfo info = item.getRecInfos().get(0);
		setText(Html.fromHtml(info.getDescription(), null, new HtmlTagHandler(this)));
	}
}
