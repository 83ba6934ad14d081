/*
 * Handles a custom nfont tag inside Html.fromHtml text, turning its color, size and href
 * attributes into spans over the tag's text. Html.TagHandler passes no attributes, so each call
 * first reads them out of the parser's private fields by reflection into a map. The opening tag
 * records the start offset in the output; the closing tag records the end and applies a color,
 * size and link span for each attribute that is set.
 */
package app.activity.mbook.ViewFactory;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.xml.sax.XMLReader;

class HtmlTagHandler implements Html.TagHandler {
    private int start;

    private int end;
    
    String color;
    
    String size;
    
    String href;
    
    /**
     * Attribute names mapped to values for the tag read last; cleared and refilled on each
     * successful read.
     */
    private HashMap attributes;
 
    
    HtmlTagHandler(BookHtmlTextView bookHtmlTextView) {
        this.start = 0;
        this.end = 0;
        attributes = new HashMap();
        view = bookHtmlTextView;
    }

    /**
     * The text view whose context LinkSpan uses to open links.
     */
    final BookHtmlTextView view;
    

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Runs for every tag, opening and closing, and for tags other than nfont too, before the
        // nfont check.
        readAttributes(xmlReader);
        
        if (tag.equalsIgnoreCase("nfont")) {
            if (opening) {
                markStart(tag, output, xmlReader);
            } else {
                applySpans(tag, output, xmlReader);
            }
        }
    }

    // Html.TagHandler gives no access to attributes, so they are read from the parser's internals
    private void readAttributes(XMLReader xmlReader) {
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            
            if (elementField != null) {
                Object element = elementField.get(xmlReader);
                
                if (element != null) {
                    Field attsField = element.getClass().getDeclaredField("theAtts");
                    attsField.setAccessible(true);
                    
                    if (attsField != null) {
                        Object atts = attsField.get(element);
                        
                        if (atts != null) {
                            Field dataField = atts.getClass().getDeclaredField("data");
                            dataField.setAccessible(true);
                            String[] data = (String[]) dataField.get(atts);
                            
                            Field lengthField = atts.getClass().getDeclaredField("length");
                            lengthField.setAccessible(true);
                            int len = (Integer) lengthField.get(atts);
                            
                            this.attributes.clear();
                            // Each attribute takes five slots in the data array, with its name at
                            // offset 1 and its value at offset 4; for two attributes that reads
                            // data[1] to data[4] and data[6] to data[9].
                            for (int i = 0; i < len; i++) {
                                this.attributes.put(data[i * 5 + 1], data[i * 5 + 4]);            
                            }
                        }
                    }
                }
            }            
        } catch (Exception e) {
            // Any reflection failure is only printed, and the map keeps whatever it held before.
            e.printStackTrace();
        } 
    }

    /**
     * Spans run from the offset saved by markStart to the current output length. start is a single
     * field, so a nested nfont moves it for the outer tag as well.
     */
    public void applySpans(String tag, Editable output, XMLReader xmlReader) {
        this.end = output.length();
        this.color = null;
        this.size = null;
        this.href = null;
        if (tag.equalsIgnoreCase("nfont")) {
            this.color = (String) this.attributes.get("color");
            this.size = (String) this.attributes.get("size");
            this.href = (String) this.attributes.get("href");
            
            if (!TextUtils.isEmpty(this.color)) {
                // Color.parseColor throws IllegalArgumentException for a value it cannot parse,
                // and nothing here catches it.
                output.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(this.size)) {
                // Takes the text before "px", so "16px" becomes 16, applied in device-independent
                // pixels; a value that is not an integer throws from parseInt.
                this.size = this.size.split("px")[0];
                output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(size), true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(this.href)) {
                output.setSpan(new LinkSpan(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } 
    }

    public void markStart(String tag, Editable output, XMLReader xmlReader) {
        this.start = output.length();
    }
}
