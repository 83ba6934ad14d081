/*
 * Gives the chooser's rows press feedback and triggers selection. On touch-down the row gets a
 * translucent highlight and only its own check icon shows as checked. Release, cancel, or a drag
 * more than 30 pixels from the row's top edge passes the row to onItemSelected.
 */
package com.norrobex.setting;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class ChooseTouchListener implements View.OnTouchListener
{
	final SystemSettingChooseView chooser;
	ChooseTouchListener(SystemSettingChooseView s)
	{
		chooser = s;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			float nowY = event.getY();
			v.setBackgroundColor(0x503b99d8);
			//设置选中背景图片
			for ( int i = 0; i < chooser.itemViews.size(); i++ )
			{
				// itemViews and checkViews are parallel lists, so index i pairs a row with its
				// check icon.
				if ( v == chooser.itemViews.get(i) )
				{
					((ImageView)chooser.checkViews.get(i)).setBackgroundDrawable(chooser.checkedDrawable);
				}else{
					((ImageView)chooser.checkViews.get(i)).setBackgroundDrawable(chooser.uncheckedDrawable);
				}
			}
			return true;
		}else if ( event.getAction() == MotionEvent.ACTION_UP ){
			chooser.onItemSelected(v);
		}else if ( event.getAction() == MotionEvent.ACTION_MOVE ){
			float nowY = event.getY();
			// getY is relative to the row, so this fires once the finger is more than 30 pixels
			// above or below the row's top edge.
			if ( Math.abs(0 - nowY) > 30 )
			{
				chooser.onItemSelected(v);
			}
		}else if ( event.getAction() == MotionEvent.ACTION_CANCEL ){
			chooser.onItemSelected(v);
		}else{
		}
		
		return true;
	}

}
