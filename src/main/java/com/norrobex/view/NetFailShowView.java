/*
 * An error panel that fills its parent. It inflates a layout holding a message TextView and a
 * skin-supplied icon, and sends a tap on the whole panel to a NetFailClickListener built around
 * this view. The view also stores the RetryListener that callers set.
 */
package com.norrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import jb.activity.mbook.business.setting.skin.SkinManager;

public class NetFailShowView extends LinearLayout{
	private LayoutInflater inflater;  
	 TextView messageView;
	 Context context;
	 private ImageView iconView = null;
	 RetryListener retryListener;
	public NetFailShowView(Context context)
	{
		super(context);
		this.context=context;
		init();
	}
	public NetFailShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	
	public void init(){
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		inflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout and returns this view itself, so v and
		// this search the same tree, and the click listener below covers the whole panel.
		View v =inflater.inflate(R.layout.mb_netfailview_layout, this);
		messageView=(TextView)v.findViewById(R.id.textshow);
		iconView = (ImageView) findViewById(R.id.owe);
		iconView.setBackgroundDrawable(SkinManager.getNetFailDrawable(context));
		v.setOnClickListener(new NetFailClickListener(this));
	}
	
	public void setMessageColor(int color)
	{
		messageView.setTextColor(color);
	}
	
	/**
	 * 点击事件监听
	 * @param retryListener
	 */
	public void setRetryListener(RetryListener retryListener) {
		this.retryListener = retryListener;
	}
}
