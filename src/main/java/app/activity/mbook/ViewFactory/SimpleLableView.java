/*
 * Shows a recommendation item's labels in a non-scrolling grid and opens the tapped label through
 * BookClickHandler. bindData skips null data and the instance already bound. Otherwise it rebuilds
 * the LabelAdapter from the item list. Taps index the same list the adapter was given.
 */
package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.chick.read.R;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.recom.RecomItem;

import java.util.List;
import jb.activity.mbook.ViewFactory.BookClickHandler;
import jb.activity.mbook.ViewFactory.NoScrollGridView;

public class SimpleLableView extends LinearLayout implements RecomItem, AdapterView.OnItemClickListener {

    private ProtocolItem data;
    
    private List<RecInfo> items;
    
    private BookClickHandler jumper;
    
    private Context context;
    
    private NoScrollGridView gridView;
    
    private LabelAdapter adapter;

    public SimpleLableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /*
     * @see com.norrobex.recom.RecomItem#bindData(com.norrobex.protocol.response.ProtocolItem)
     */
    @Override
    public void bindData(ProtocolItem data) {
        // Identity check only: an equal but different ProtocolItem is rebound.
        if (data == null || data == this.data) {
            return;
        }
        this.data = data;
        bindLabels(data.getItems());
    }
    
    private void init(Context context) {
        this.context = context;
        this.jumper = BookClickHandler.getInstance();
        // Inflates the label layout into this view, so the grid must be looked up after this call.
        inflate(context, R.layout.layout_simple_label, this);
        gridView = (NoScrollGridView) findViewById(R.id.simple_lable_table_item_nsgv);
    }
    
    private void bindLabels(List<RecInfo> labelItems) {
        // A null or empty list keeps the previous items, adapter and listener, even though data
        // has already been replaced.
        if (labelItems != null && labelItems.size() != 0) {
            items = labelItems;
            adapter = new LabelAdapter(context);
            adapter.setItems(labelItems);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
        }
    }

    /*
     * @see com.norrobex.recom.RecomItem#getCount()
     */
    @Override
    public int getCount() {
        // Reports the protocol item's own count, which can differ from the number of labels in the
        // grid.
        return data == null ? 0 : data.getCount();
    }

    /*
     * @see com.norrobex.recom.RecomItem#reset()
     */
    @Override
    public void reset() {
        
    }

    /*
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items, the same list given to the adapter, so a grid tap always maps to
        // the label that was drawn.
        jumper.open(context, items.get(position));
    }

}
