/*
 * Adapter for category tabs that binds each RecInfo's icon and name into a reused row. Icons come
 * from the shared ImageLoader cache when they are cached. Otherwise the ImageView is tagged with
 * its URL, queued in pendingImages, and a load starts with this adapter as the listener.
 * imageLoaded later finds a queued view whose tag matches the URL, sets the bitmap on it and takes
 * it out of the queue.
 */
package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.util.ImageCacheProvider;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.ImageUtil;
import com.norrobex.protocol.data.RecInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * <p>类别分类</p> 
 */
public class CategoryTabAdapter extends BaseAdapter implements ImageLoadListener{
	
	private Context context;
	private LayoutInflater inflater;
	private List items, pendingImages;
	private ImageLoader imageLoader;
	
	public CategoryTabAdapter(Context ctx){
		context = ctx;
		inflater = LayoutInflater.from(ctx);
		items = new ArrayList();
		pendingImages = new ArrayList();
		imageLoader = ImageCacheProvider.getInstance();
	}
	
	private void loadImage(ImageView icon, String url){
		// A null or empty URL hides the icon instead of leaving an old image in a reused row.
		if(url == null || url.equals("") || icon == null){
			icon.setVisibility(View.GONE);
			return;
		}
		icon.setVisibility(View.VISIBLE);
		Bitmap bitmap = imageLoader.getCached(url);
		if(bitmap != null){
			ImageUtil.setBitmap(icon, bitmap);
		}else{
			// The tag records which URL this view now expects. A reused row that has been rebound
			// to another URL then no longer matches the older download in imageLoaded.
			icon.setTag(url);
			pendingImages.add(icon);
			imageLoader.load(AppConfig.imageCacheDir, url, this, true);
		}
	}
	
	private void bindText(TextView title, String name){
		// A null or empty name hides the title rather than showing blank text.
		if(name != null && !name.equals("") && title != null){
			title.setVisibility(View.VISIBLE);
			title.setText(name);
		}else
			title.setVisibility(View.GONE);
	}
	
	public void setItems(List ls){
		if(ls != null)
			items = ls;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position,View view,ViewGroup parent){
		CategoryTabHolder holder = null;
		if(view == null){
			view = inflater.inflate(R.layout.layout_category_tab_item,null);
			holder = new CategoryTabHolder(this);
			holder.icon = (ImageView)view.findViewById(R.id.category_tab_icon_iv);
			holder.title = (TextView)view.findViewById(R.id.category_tab_title_tv);
			view.setTag(holder);
		}else{
			holder = (CategoryTabHolder)view.getTag();
		}
		
		loadImage(holder.icon,((RecInfo) items.get(position)).getImageUrl());
		bindText(holder.title,((RecInfo)items.get(position)).getName());
		
		return view;
	}
	
	@Override
	public void imageLoaded(Bitmap b, String url){
		for(Iterator i = pendingImages.iterator(); i.hasNext();){
			ImageView icon = (ImageView)i.next();
			// Only the first matching view is updated. If two queued views wait for the same URL,
			// the second stays queued.
			if(icon != null && icon.getTag() != null && ((String)icon.getTag()).equals(url)){
				ImageUtil.setBitmap(icon, b);
				// The view is removed through the list, not through the iterator. The loop breaks
				// straight away, so iteration never continues after this change.
				pendingImages.remove(icon);
				break;
			}
		}
	}
	
	@Override
	public boolean isRecycle(){
		return false;
	}
	
}
