/*
 * Lays out up to three gift book cards in the owning BookRecomGiftsView's bookContainer, sized
 * from the container's current width. Each run clears the container and adds one VerBookItemView
 * per item, bound to that item, tagged with its index and clicked through the gifts view. The
 * middle card gets side margins; all cards share the width equally through layout weight 1.
 */
package app.activity.mbook.ViewFactory;

import android.widget.LinearLayout;

import com.chick.read.R;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.protocol.data.RecInfo;

class GiftLayoutTask implements Runnable {
    private final ProtocolItem data;

    final BookRecomGiftsView giftsView;

    GiftLayoutTask(BookRecomGiftsView bookRecomGiftsView, ProtocolItem protocolItem) {
        this.giftsView = bookRecomGiftsView;
        this.data = protocolItem;
    }

    @Override
    public void run() {
        int pwidth = giftsView.bookContainer.getWidth();
        // Despite its name, this is the container's inner width. For example, width 720 with
        // padding 30 on each side gives 660, dwidth 220 and margin (720 - 220) / 2 / 4 = 62.
        int pHeight = pwidth - giftsView.bookContainer.getPaddingLeft() - giftsView.bookContainer.getPaddingRight();
        int dwidth = pHeight / 3;
        int margin = (pwidth - dwidth) / 2 / 4;
        giftsView.bookContainer.removeAllViews();
        for (int i = 0; i < Math.min(3, this.data.getItems().size()); i++) {
            giftsView.currentInfo = (RecInfo) this.data.getItems().get(i);
            VerBookItemView card = new VerBookItemView(giftsView.context, null);
            card.setClickable(true);
            card.setBackgroundDrawable(giftsView.getResources().getDrawable(
                            R.drawable.mb_free_book_selector));
            card.setTag(Integer.valueOf(i));
            card.setOnClickListener(giftsView);
            card.bind(giftsView.currentInfo);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            // True only for i == 1, so only the middle card gets margins, margin / 2 on each side
            // (31 in the example above).
            if (i > 0 && i < 2) {
                layoutParams.setMargins(margin / 2, 0, margin / 2, 0);
            }
            card.setLayoutParams(layoutParams);
            giftsView.bookContainer.addView(card);
        }
    }
}
