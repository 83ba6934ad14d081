/*
 * Custom view that dims a rounded-top region and draws a ring inside it. The ring holds either a
 * pie wedge for progress or, in indeterminate mode, two vertical bars. setProgress, setStrokeColor
 * and setFillColors request a redraw. Stroke width, dim color, corner radius and diameter are only
 * stored and take effect on the next draw. onDraw clips to the padded area, fills it with the dim
 * color, then translates so the circle of the set diameter sits near the middle.
 */
package jb.activity.mbook.business.setting.skin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class CircleProgressView extends View {
	
	/**
	 * 画笔
	 */
	private Paint paint;
	
	/**
	 * 边框颜色
	 */
	private int strokeColor;
	
	/**
	 * 填充颜色
	 */
	private int fillColor;
	
	/**
	 * 圆圈颜色
	 */
	private int progressColor;
	
	/**
	 * 背景颜色
	 */
	private int backgroundColor;
	
	/**
	 * 环宽度
	 */
	private float ringWidth;
	
	/**
	 * 边框宽度
	 */
	private float strokeWidth;
	
	/**
	 * 圆角半径
	 */
	private float cornerRadius;
	
	/**
	 * 直径
	 */
	private float diameter = 20;
	
	/**
	 * 边框
	 */
	private RectF arcBounds;
	
	/**
	 * 是否反过程
	 */
	private boolean reversed;
	
	/**
	 * 进度
	 */
	private float progress;
	
	/**
	 * Set to 100 in init. minProgress is never assigned in this class, so it stays 0 and
	 * setProgress accepts 0 to 100.
	 */
	private int maxProgress;
	
	private int minProgress;
	
	/**
	 * Set by startIndeterminate and cleared by the next setProgress call that passes the range and
	 * equality checks.
	 */
	private boolean indeterminate = false;
	
	private RectF cornerLeftBounds = null;
	private RectF cornerRightBounds = null;

	public CircleProgressView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		paint = new Paint();
		arcBounds = new RectF();
		cornerLeftBounds = new RectF();
		cornerRightBounds = new RectF();
		strokeColor = Color.RED;
		fillColor   = Color.GREEN;
		progressColor   = Color.BLUE;
		backgroundColor = 0x50000000;
		ringWidth   = 10;
		strokeWidth = 5;
		cornerRadius     = 80;
		maxProgress = 100;
		
	}
	
	public void startIndeterminate() {
		indeterminate = true;
		invalidate();
	}
	
	/**
	 * 设置边框宽度
	 */
	public void setStrokeWidth(final float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}
	
	/**
	 * 设置边框颜色
	 */
	public void setStrokeColor(final int strokeColor){
		this.strokeColor = strokeColor;
		invalidate();
	}
	
	/**
	 * 设置填充颜色
	 */
	public void setFillColors(final int fillColor, final int progressColor) {
		this.fillColor = fillColor;
		this.progressColor = progressColor;
		invalidate();
	}
	
	/**
	 * 设置进度
	 * @param progress
	 */
	public synchronized void setProgress(final float progress){
		// Values outside the range are dropped silently. A value equal to the current one returns
		// before the color swap and the invalidate.
		if((progress < minProgress) || (progress > maxProgress)){
			return;
		}
		if(this.progress == progress){
			return;
		}
		this.progress    = progress;
		// Swaps the two colors by add and subtract without a temporary. Java int overflow wraps,
		// so the swap stays exact. Example: fill 3 and progress 5 give fill 8, then progress 3,
		// then fill 5.
		if(progress == 0 && reversed){
			fillColor = fillColor + progressColor;
			progressColor = fillColor - progressColor;
			fillColor = fillColor - progressColor;
		}
		if(indeterminate) {
			indeterminate = false;
		}
		invalidate();
	}
	
	/** 设置背景色
	 *   
	 */ 
	public void setDimColor(final int dimColor) {
		backgroundColor = dimColor;
	}
	
	/**
	 * 设置圆角半径
	 * @param radius
	 */
	public void setCornerRadius(final int radius){
		cornerRadius = radius;
	}
	
	/**
	 * 设置直径
	 * @param diameter
	 */
	public synchronized void setDiameter(final int diameter){
		this.diameter = diameter;
	}
	
	/**
	 * Reused between draws to avoid allocating; reset at the start of each draw.
	 */
	Path clipPath = new Path();

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
        try {
	        clipPath.reset();
	        // The -90 start with a -90 sweep traces the top-left quarter circle from its top point
	        // to its left point. The lines then run down the left edge, across the bottom and up
	        // the right edge. The right arc from 0 sweeping -90 closes the shape, so only the top
	        // corners are rounded.
	        cornerLeftBounds.set(this.getPaddingLeft(), this.getPaddingTop(), cornerRadius*2, cornerRadius*2);
	        clipPath.arcTo(cornerLeftBounds, -90, -90);
	        clipPath.lineTo(this.getPaddingLeft(), getHeight() - this.getPaddingBottom());
	        clipPath.lineTo(getWidth() - this.getPaddingRight(), getHeight() - this.getPaddingBottom());
	        clipPath.lineTo(getWidth() - this.getPaddingRight(), this.getPaddingTop()+cornerRadius);
	        cornerRightBounds.set(getWidth() - this.getPaddingRight()-cornerRadius*2, this.getPaddingTop(),getWidth() - this.getPaddingRight() , this.getPaddingTop()+cornerRadius*2);
	        clipPath.arcTo(cornerRightBounds, 0, -90);
	        clipPath.close();
			canvas.clipPath(clipPath);
	        canvas.drawColor(backgroundColor);
        }catch(Exception e) {
        	e.printStackTrace();
        }
		// Example: the default diameter 20 with ringWidth 10 gives centerPoint 10 and radius 5.
		final float centerPoint = diameter / 2;
		final float radius = centerPoint - ringWidth / 2;
		// The width and height terms are integer-divided before the float radius is subtracted.
		// Example: width 100 with no padding, diameter 50 and ringWidth 10 give radius 20, a shift
		// of 30, and a circle centre at x 55.
		canvas.translate((getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / 2 - radius,
						 (getHeight() - this.getPaddingTop() - this.getPaddingBottom()) / 2 - radius);
		//画圆圈边线
		paint.setColor(strokeColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(centerPoint, centerPoint, radius, paint);
		//画圆圈填充
		if(reversed) {
			paint.setColor(fillColor);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawCircle(centerPoint, centerPoint, radius - strokeWidth, paint);
		}
		//画扇形
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(progressColor);
		if(!indeterminate) {
			// Inset by strokeWidth on every side so the wedge sits inside the outline.
			final float left   = centerPoint - radius + strokeWidth;
			final float top    = centerPoint - radius + strokeWidth;
			final float right  = centerPoint + radius - strokeWidth;
			final float bottom = centerPoint + radius - strokeWidth;
			arcBounds.set(left, top, right, bottom);
			if(progress != 0){
				// Sweeps clockwise from 12 o'clock by 360 times progress over maxProgress. For
				// example, 98 of 100 gives 352.8 degrees, and progress 0 draws nothing.
				canvas.drawArc(arcBounds, -90, 360 * progress / maxProgress, true, paint);
			}
		}else {
			// Each bar is two barWidths wide and four barHeights tall. With an inner radius of 20,
			// barWidth is 4 and barHeight is 5, so the bars span x from c-12 to c-4 and from c+4
			// to c+12, and y from c-10 to c+10.
			float barWidth = (radius-strokeWidth)/5;
			float barHeight =(radius-strokeWidth)/4;
			canvas.drawRect(centerPoint - barWidth*3, centerPoint - barHeight*2, centerPoint - barWidth, centerPoint + barHeight*2, paint);
			canvas.drawRect(centerPoint + barWidth, centerPoint - barHeight*2, centerPoint + barWidth*3, centerPoint + barHeight*2, paint);
		}
		// Undoes both the clip and the translation taken since the save at the top.
		canvas.restore();
	}
	
	

}
