/*
 * Draws a close icon centred in the shape's bounds: a filled circle with two white bars crossed
 * over it. The radius and bar sizes are fixed pixel values and do not scale with the bounds.
 */
package jb.activity.mbook.widget.supergridview.compat;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

class CloseIconShape extends Shape{

    @Override
    public void draw(Canvas canvas, Paint paint) {
        
        // Saving here and restoring at the end keeps the translate and rotations from affecting
        // later drawing; the paint stays white afterwards.
        canvas.save();
        
        canvas.translate(getWidth()*0.5f, getHeight()*0.5f);
        paint.setColor(0xFFFF4444);
        canvas.drawCircle(0, 0, 50f, paint);
        paint.setColor(Color.WHITE);
        canvas.rotate(45f);
        canvas.drawRect(-40, -5, 40, 5, paint);
        // Turning from +45 to -45 degrees draws the second bar at right angles to the first, which
        // forms the X.
        canvas.rotate(-90 );
        canvas.drawRect(-40, -5, 40, 5, paint);
        
        canvas.restore();
    }
    
    

}
