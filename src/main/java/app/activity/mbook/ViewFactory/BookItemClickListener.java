/*
 * Opens the link of one recommended book when its item view is clicked, through ProtocolHelper.
 */
package app.activity.mbook.ViewFactory;

import android.view.View;

import com.norrobex.DialogHost;
import com.norrobex.protocol.ProtocolHelper;
import com.norrobex.protocol.data.RecInfo;

class BookItemClickListener implements View.OnClickListener {
    BookItemClickListener(VerBookItemView view, RecInfo itemInfo) {
        this.view = view;
        info = itemInfo;
    }

    @Override
    public void onClick(View view) {
        // The click only acts when the item view's context is a DialogHost; in any other context
        // it does nothing.
        if (this.view.context instanceof DialogHost)
            ProtocolHelper.startProtocol((DialogHost) this.view.context, null, null, info.getLinkUrl(), 0);
    }

    final VerBookItemView view;
    private final RecInfo info;
}
