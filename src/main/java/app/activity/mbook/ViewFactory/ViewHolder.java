/*
 * Holds one announcement row's views, looked up once at inflation and stored as the row's tag for
 * reuse.
 */
package app.activity.mbook.ViewFactory;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final AnnouncementAdapter adapter;

    ImageView icon;
    
    TextView title;
    
    TextView desc;
    
    ImageView dot;
    
    ImageView dotIcon;
    
    ViewHolder(AnnouncementAdapter adapter) {
        this.adapter = adapter;
    }
}
