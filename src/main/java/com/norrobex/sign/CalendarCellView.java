/*
 * Draws one day cell of the sign-in calendar as a TextView. It paints grid borders, right-aligns
 * the day number in the upper part, and puts a status icon in the lower part. CalendarView's
 * bindWeeks gives each cell a CalendarDay through setDay and sets its text. onDraw then reads that
 * day's edge flags and state, and SignActivity reads getState on a tap to decide whether the cell
 * can be signed.
 */
package com.norrobex.sign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.response.SignInfo;

/**
 * 日历中一个日子对应的view 
 * */
public class CalendarCellView extends TextView {

    private Paint paint = new Paint();
    /**
     * Null until setDay is called; each use in onDraw and getState checks for null first.
     */
    private CalendarDay day;

    public CalendarCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarCellView(Context context) {
        super(context);
    }

    /**
     * Adds up the per-character advance widths from Paint.getTextWidths to get the drawn width of
     * the text; an empty string gives 0.
     */
    private float measureTextWidth(String text, Paint paint) {
        int len = text.length();
        float tmp = 0;
        float[] widths = new float[len];
        paint.getTextWidths(text, widths);
        for (float f : widths) {
            tmp = tmp + f;
        }
        return tmp;
    }

    /**
     * 获得当前天数的状态（已签、未签...） 
     * @return  还未设置过day时返回SignInfo.DAY_NONE，否则为day的签到状态
     * */
    public int getState() {
        return day == null ? SignInfo.DAY_NONE : day.getState();
    }

    public void setDay(CalendarDay day) {
        this.day = day;
    }

    public CalendarDay getDay() {
        return day;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // draw borders left and top
        int iconMarginStartX = this.getWidth() / 10;                                           //本月已过去天数（已签、漏签）的图片的左边起始位置
        // Worked example for a 100 x 160 cell: the icon box starts at x 10 and y 90 and is 80 x
        // 60, so it covers x 10 to 90 and y 90 to 150.
        int iconMarginStartY = this.getHeight() * 9 / 16;                                      //本月已过去天数（已签、漏签）的图片的顶部起始位置
        int iconWidth = this.getWidth() * 8 / 10;                                              //本月已过去天数（已签、漏签）的图片的宽度
        int iconHeight = this.getHeight() * 6 / 16;                                            //本月已过去天数（已签、漏签）的图片的高度
        
        paint.setAntiAlias(true);
        // Every cell draws its top and left lines, so a border shared with a neighbour is drawn
        // once. Right and bottom lines are added only where buildWeeks set rightEdge or
        // bottomEdge.
        paint.setColor(-2565928);
        paint.setStrokeWidth(2);
        // top
        canvas.drawLine(0, 1, getWidth(), 1, paint);
        // left 离图片的距离
        canvas.drawLine(2, 0, 2, getHeight(), paint);
        // right
        if (day != null && day.rightEdge) {
            canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight(), paint);
        }
        // bottom
        if (day != null && day.bottomEdge) {
            canvas.drawLine(0, this.getHeight() - 1, getWidth(), this.getHeight() - 1, paint);
        }

        //设置数字颜色
        if (day != null && day.isToday() && day != null) {
            paint.setColor(getResources().getColor(R.color.calendar_text_active));
        } else {
            paint.setColor(getResources().getColor(R.color.calendar_text_unactive));
        }
        
        //这里是根据文字大小来的
        paint.setTextSize(getTextSize());
        
        // The number ends at the icon's right margin: with width 100 and text 20 wide, x = 100 -
        // 20 - 10 = 70. The baseline sits halfway between 0 and the icon top plus the text size:
        // (90 + 30) / 2 = 60 for 30 px text.
        float textStartX = getWidth() - measureTextWidth(getText().toString(), paint) - iconMarginStartX;  //文字横起始位置
        int textStartY = (int) ((iconMarginStartY + getTextSize()) / 2);                             //文字竖起始位置
        //绘制数字
        canvas.drawText(getText().toString(), textStartX, textStartY, paint);
        BitmapDrawable drawalbe = null;
        // Resignable, signed and today each get their own drawable. DAY_NONE, any other state and
        // a null day draw no icon.
        if (this.day != null && this.day.getState() == SignInfo.DAY_RESIGNABLE) {
            drawalbe = (BitmapDrawable) getResources().getDrawable(R.drawable.mb_signable);
        } else if (this.day != null && this.day.getState() == SignInfo.DAY_SIGNED) {
            drawalbe = (BitmapDrawable) getResources().getDrawable(R.drawable.mb_signed);
        } else if (this.day != null && this.day.getState() == SignInfo.DAY_TODAY) {
            drawalbe = (BitmapDrawable) getResources().getDrawable(R.drawable.mb_signing);
        } else if (this.day != null && this.day.getState() == SignInfo.DAY_NONE) {
            drawalbe = null;
        }
        if (drawalbe != null) {
            drawalbe.setBounds(iconMarginStartX, iconMarginStartY, iconWidth + iconMarginStartX, iconHeight + iconMarginStartY);
            drawalbe.draw(canvas);
        }
    }
}
