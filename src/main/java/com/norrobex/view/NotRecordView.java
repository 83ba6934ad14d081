/*
 * An empty-state placeholder that fills its parent with an image and a line of text, inflated from
 * one layout. init fetches both views once, and the setters afterwards change the text, its colour
 * or the image background.
 */
package com.norrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chick.read.R;
import jb.activity.mbook.business.setting.skin.SkinManager;

public class NotRecordView extends RelativeLayout {

    private LayoutInflater inflater;
    private TextView textView = null;
    private ImageView imageView = null;
    
    public NotRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both constructors run init, so the child views exist before any setter is called.
        init();
    }
    
    public NotRecordView(Context context) {
        super(context);
        init();
    }
    
    /**
     * 
     * <br>功能简述:对象初始化 
     */
    protected void init()
    {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.mb_empty_record_layout, this);
        textView =(TextView) findViewById(R.id.text_norecord);
        imageView = (ImageView)findViewById(R.id.norecord);
        // The default image comes from SkinManager; setIconBackground replaces it with a plain
        // drawable resource.
        imageView.setBackgroundDrawable(SkinManager.getNoRecordDrawable(getContext()));
    }
    
    /**
     * <br>功能简述:设置图标背景
     */
     public void setIconBackground(int resid)
     {
    	
        imageView.setBackgroundResource(resid);
     }
    
    /**
     * <br>功能简述:文字显示
     * @param str
     */
    public void setText(String str)
    {
        textView.setText(str);
    }
    
    /**
     * <br>功能简述:设置颜色
     * @param color
     */
    public void setTextColor(int color)
    {
    	textView.setTextColor(color);
    }
    
}
