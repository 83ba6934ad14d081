/*
 * Fills a list view with the meta items of one AdData, one row per item showing an image and a
 * text, and fetches each image through the shared image cache. getView reuses rows through
 * ViewHolder and then calls loadImage. loadImage either draws a cached bitmap at once, or tags the
 * view with its url and parks it in pendingViews until the loader calls imageLoaded back. That url
 * tag ties a late bitmap to its row, so a row that is recycled and retagged with another url is
 * not painted with the old image.
 */
package jb.activity.mbook.business.adview.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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

import java.util.ArrayList;

public class AdAdapter extends BaseAdapter implements ImageLoadListener{
    private AdData adData;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Views still waiting for a bitmap. An entry leaves only when a bitmap matching its current
     * tag arrives, so one recycled view can appear here more than once.
     */
    private ArrayList<ImageView> pendingViews;

    public AdAdapter(Context ctx){
        inflater=LayoutInflater.from(ctx);
        imageLoader= ImageCacheProvider.getInstance();
        pendingViews=new ArrayList<ImageView>();
    }

    public void loadImage(ImageView imageView,String url){
        if(imageView==null|| TextUtils.isEmpty(url)){
            return;
        }
        Bitmap bmp=imageLoader.getBitmap(url);
        if(bmp!=null){
            imageView.setTag(url);
            ImageUtil.setBitmap(imageView,bmp);
        }else{
            // Not cached yet: remember the view by its url until the bitmap arrives
            imageView.setTag(url);
            pendingViews.add(imageView);
            // The adapter passes itself as the listener, so the finished bitmap comes back through
            // imageLoaded.
            imageLoader.loadBitmap(AppConfig.IMAGE_CACHE_PATH,url,this,true);
        }
    }

    public void setAdData(AdData data){
        adData=data;
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void imageLoaded(Bitmap loadedBitmap, String loadedUrl) {
        // Only the first view whose tag equals the loaded url is painted and removed, and the
        // break right after the removal stops the loop over the list it just changed. A null
        // bitmap leaves every view waiting.
        for(ImageView imageView:pendingViews){
            if(loadedBitmap!=null&&
                    imageView!=null&&
                    imageView.getTag()!=null&&
                    imageView.getTag() instanceof String&&
                    ((String)imageView.getTag()).equals(loadedUrl)){
                ImageUtil.setBitmap(imageView,loadedBitmap);
                pendingViews.remove(imageView);
                break;
            }
        }
    }

    @Override
    public int getCount() {
        // Stays 0 until setAdData has been given a non-null AdData.
        return adData==null?0:adData.getMetaItems().size();
    }

    @Override
    public Object getItem(int position) {
        return adData==null?null:adData.getMetaItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row stores its holder in the row's own tag, while the image view's tag carries the
        // url, so the two tags never collide.
        if(convertView==null){
            holder=new ViewHolder(this);
            convertView=inflater.inflate(R.layout.layout_adview_item,null);

            holder.imageView=(ImageView) convertView.findViewById(R.id.adview_item_imv);
            holder.description=(TextView) convertView.findViewById(R.id.adview_item_des);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        if(adData!=null){
            // The cast is needed because AdData keeps its items in a raw list.
            loadImage(holder.imageView,((AdItem) adData.getMetaItems().get(position)).getImageUrl());
            holder.description.setText(((AdItem) adData.getMetaItems().get(position)).getDescription());
        }
        return convertView;
    }
}
