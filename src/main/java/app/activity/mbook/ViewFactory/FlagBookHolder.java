/*
 * Keeps the text, image and layout views of one FlagBookAdapter row so that a reused row can be
 * rebound without looking each view up again.
 */
package app.activity.mbook.ViewFactory;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FlagBookHolder {
    final FlagBookAdapter adapter;
    TextView author;
    ImageView cover;
    TextView flag;
    LinearLayout itemLayout;
    TextView coupons;
    TextView name;
    ImageView dot;
    ImageView dotIcon;

    FlagBookHolder(FlagBookAdapter adapter) {
        this.adapter = adapter;
    }
}
