/*
 * Keeps the icon and title views of one category-tab row so that CategoryTabAdapter can rebind a
 * reused row without looking them up again.
 */
package app.activity.mbook.ViewFactory;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryTabHolder{
	
	final CategoryTabAdapter adapter;
	
	CategoryTabHolder(CategoryTabAdapter adapter){
		this.adapter = adapter;
	}
	
	ImageView icon;// 图标
	TextView title;// 标题
	
}
