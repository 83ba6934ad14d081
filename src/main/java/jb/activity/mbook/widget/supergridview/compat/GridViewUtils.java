package jb.activity.mbook.widget.supergridview.compat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Window;

public class GridViewUtils {
    
    /**
     * The context must be an Activity. A failed cast, a missing content view or any other
     * exception returns 0. The result is the top of the visible window frame, the status bar height.
     */
    public static int getStatusBarHeight(Context context){
        int top = 0;
        try {
            Rect frame = new Rect();
            Window window = ((Activity) context).getWindow(); 
            window.getDecorView().getWindowVisibleDisplayFrame(frame);  
            top = frame.top;
            int contentTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
            return top;
        }catch(Exception e){
            return 0;
        }
    }
    
    /**
     * size sets both the intrinsic height and width.
     */
    public static Drawable createCloseDrawable(int color, int size){
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(new CloseIconShape());
        shapeDrawable.setIntrinsicHeight(size);
        shapeDrawable.setIntrinsicWidth(size);
        return shapeDrawable;
    }
}
