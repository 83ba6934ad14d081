/*
 * Draws the auto-read indicator as a ring anchored at one of nine spots in the view. It draws a
 * track circle, an optional filled disc, and then either a pie wedge for progress or a two-bar
 * pause icon. The setters store state and most of them call invalidate(), so onDraw reads
 * everything fresh on each pass. setProgress also clears the pause icon, so the next progress
 * value pushed by the manager replaces it.
 */
package com.jb.autoread;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class AutoReadCircleBar extends AutoReadBar {

	private Paint paint;
	private RectF arcBounds;
	
	private int trackColor;
	private int highlightColor;
	private int progressColor;
    private int dotSize;
    private int strokeWidth;
    private int progress;
    /**
     * minProgress stays 0 and maxProgress is set to 100 in initDefaults; setProgress drops any
     * value outside that range.
     */
    private int minProgress;
    private int maxProgress;
    private boolean filled;
    private AutoReadPosition position = AutoReadPosition.bottom_center;
    /**
     * Side length in pixels of the square the ring is drawn in; margin keeps that square off the
     * view edges.
     */
    private int size = 20;
    private int margin = 10;
    private boolean showPauseIcon = false;     
    
    public AutoReadCircleBar(Context context) {
        super(context);
        initDefaults();
    }
    
    /**
     * Only the one-argument constructor exists, so these defaults apply to every instance;
     * maxProgress of 100 matches the 0 to 100 levels the timer task sends.
     */
    private void initDefaults() {
        paint = new Paint();
        arcBounds = new RectF();
            
            trackColor = 0xFFFF0000;
            highlightColor = 0xFF00FF00;
            progressColor = 0xFF0000FF;
            dotSize = 20;
            strokeWidth = 5;
            maxProgress = 100;            
    }
    
    /**
     * 显示暂停图标
     */
    
    public void showPauseIcon() {
    	showPauseIcon = true;
    	invalidate();
    }
    
    public void setTrackColor(int trackColor) {
        this.trackColor = trackColor;
        invalidate();
    }
    
    public void setHighlightColors(int filledColor, int borderColor) {
    	this.highlightColor = filledColor;
        this.progressColor = borderColor;
        invalidate();
    }
   
    public synchronized void setPosition(AutoReadPosition position) {
        this.position = position;
        invalidate();
    }
    
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
    
    public synchronized void setProgress(int progress) {
    	// Out-of-range values and repeats of the current value return early without a redraw.
    	if (progress < minProgress || progress > maxProgress) { return; }
        if(this.progress == progress) { return; }
        this.progress = progress;
        // When a filled ring wraps back to 0, the fill and progress colors swap in place with add
        // and subtract and no temporary: for 5 and 3, highlight becomes 8, progress becomes 8-3=5,
        // and highlight becomes 8-5=3.
        if (progress == 0 && filled) {
        	highlightColor += progressColor;
        	progressColor = highlightColor - progressColor; 
        	highlightColor -= progressColor;
        }
        // Any accepted progress value hides the pause icon, so resuming shows the wedge again.
        if (showPauseIcon) {
        	showPauseIcon = false;
        }        
    	invalidate();
    }
    
    public synchronized void setSize(int size) {
        this.size = size;
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = size;
        final int height = size;
        // Integer halves are taken before the conversion to float; for example, size 60 and
        // dotSize 20 give 30 - 10 = 20.
        final float radius = width / 2 - dotSize / 2;
        // save and restore keep the translation below from leaking into later drawing on the same
        // canvas.
        canvas.save();
        if (position == AutoReadPosition.bottom_center) {
        	// Centered placements offset by radius rather than size/2; for example, a view width
        	// of 400 and radius 20 put the square's left edge at x = 180.
        	canvas.translate(this.getWidth() / 2 - radius, this.getHeight() - size - margin);
        } else if (position == AutoReadPosition.bottom_left) {
        	// Left and top anchors use margin directly, while right and bottom anchors subtract
        	// the full size plus margin so the square ends margin pixels from that edge.
        	canvas.translate(margin, this.getHeight() - size - margin);
        } else if (position == AutoReadPosition.bottom_right) {
        	canvas.translate(this.getWidth() - size - margin, this.getHeight() - size - margin);
        } else if (position == AutoReadPosition.top_left) {
        	canvas.translate(margin, margin);
        } else if (position == AutoReadPosition.top_center) {
        	canvas.translate(this.getWidth() / 2 - radius, margin);
        } else if (position == AutoReadPosition.top_right) {
        	canvas.translate(this.getWidth() - size - margin, margin);
        } else if (position == AutoReadPosition.center_left) {
        	canvas.translate(margin, this.getHeight() / 2 - radius);
        } else if (position == AutoReadPosition.center_center) {
        	canvas.translate(this.getWidth() / 2 - radius, this.getHeight() / 2 - radius);
        } else if (position == AutoReadPosition.center_right) {
        	canvas.translate(this.getWidth() - size - margin, this.getHeight() / 2 - radius);
        }
        
        // draw inner ring
        paint.setColor(trackColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        
        canvas.drawCircle(width / 2, height / 2, radius, paint);
        if (filled) {
            paint.setColor(highlightColor);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(width / 2, height / 2, radius - strokeWidth, paint);
        }
        
        // draw progress
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (!showPauseIcon) {
        	// The wedge bounds are inset by strokeWidth on every side so the pie sits inside the
        	// track stroke.
        	arcBounds.set((width / 2) - radius + strokeWidth, (height / 2) - radius + strokeWidth, 
                (width / 2) + radius - strokeWidth, (height / 2) + radius - strokeWidth);
        	if (progress != 0) {
        		// The sweep starts at -90 degrees (twelve o'clock) and runs clockwise. Integer
        		// math gives, for example, 25 * 360 / 100 = 90 degrees. Progress 0 draws no wedge.
        		canvas.drawArc(arcBounds, -90, progress * 360 / maxProgress, true, paint);
        	}
        } else {
        	// dg is a fifth and dh a quarter of the inner radius. Each bar is 2*dg wide and 4*dh
        	// tall, and the two bars sit symmetrically about the center with a 2*dg gap between
        	// them.
        	float dg = (radius - strokeWidth) / 5f;
        	float dh = (radius - strokeWidth) / 4f;
        	canvas.drawRect(width / 2 - 3 * dg, height / 2 - 2 * dh, width / 2 - dg, height / 2 + 2 * dh, paint);
        	canvas.drawRect(width / 2 + dg, height / 2 - 2 * dh, width / 2 + 3 * dg, height / 2 + 2 * dh, paint);
        }
            
        canvas.restore();
    }
}
