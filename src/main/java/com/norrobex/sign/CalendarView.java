/*
 * Builds a month grid of sign-in days and binds it into prepared rows of CalendarCellView. init
 * stores the per-day status map, parses the selected date and fills the weekday header.
 * updateMonth then runs buildWeeks, which turns the month into lists of seven CalendarDay objects,
 * and bindWeeks, which pushes them into the rows. Grid child 0 is the header row, and children 1
 * to 6 are week rows that each need seven cells. Cells for resignable days and for today get a
 * selector background, and the hosting SignActivity becomes their click listener.
 */
package com.norrobex.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.response.SignInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 日历控件的view 
 * */
public class CalendarView extends LinearLayout {
    
    /**
     * The labels start on Sunday; init picks from them using the locale's first day of the week.
     */
    private static final String[] weekDayLabels = new String[] { "日", "一", "二", "三", "四", "五", "六" };
    private CalendarGridView grid;
    private Locale locale;
    private Calendar today;
    private Calendar selected;
    private DateFormat monthFormat;
    private CalendarMonth month;
    private List weeks;
    /**
     * Maps day of month to sign state, as passed to init; getDayValue reads it with Integer keys.
     */
    private Map dayCounts;
    private SignActivity activity;

    public CalendarView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mb_sign_month_inner, this, true);
        grid = (CalendarGridView) this.findViewById(R.id.calendar_grid);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mb_sign_month_inner, this, true);
        grid = (CalendarGridView) this.findViewById(R.id.calendar_grid);
    }

    /**
     * 获得此天的状态
     * @param dateInt   当月的第几天   e.g.20160212 这里的12号
     * @return          该天的签到状态，没有数据时为SignInfo.DAY_NONE
     * */
    private int getDayValue(int dateInt) {
        int result = SignInfo.DAY_NONE;
        if (dayCounts != null && dayCounts.size() > 0) {
            // The lookup uses an autoboxed Integer key, so keys of any other type never match and
            // the result falls back to DAY_NONE.
            Integer v = (Integer) dayCounts.get(dateInt);
            if (v != null) {
                return v;
            }
        }
        return result;
    }

    private void updateMonth() {
        Date time = selected.getTime();
        // Needs selected and monthFormat, and both are set in init before it calls this method.
        month = new CalendarMonth(selected.get(Calendar.MONTH), selected.get(Calendar.YEAR), time, monthFormat.format(time));
        weeks = buildWeeks(month, selected);
        bindWeeks(month, weeks);
    }

    /**
     * 判断两个天是否相同 
     * */
    private static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // Compares only the year, month and day fields, so the time of day is ignored.
        return cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 给天数设置状态 
     * */
    public List buildWeeks(CalendarMonth month, Calendar selected) {
        // Works on its own Calendar so that the selected field is not moved.
        Calendar cal = Calendar.getInstance(this.locale);
        // shallow copy 后操作
        cal.setTime(selected.getTime());
        List weeks = new ArrayList();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        
        //获得月首日的星期数
        int firstRow = cal.get(Calendar.DAY_OF_WEEK);
        //获取本地第一天是星期几  e.g. 周日
        int firstDay1 = cal.getFirstDayOfWeek();
        // Steps back to the first day of the week. With Sunday first (1) and a month starting on
        // Wednesday (4), delta is -3. With Monday first (2) and a month starting on Sunday (1),
        // delta is 1, which becomes -6.
        int delta = firstDay1 - firstRow;
        //这样就可以确定是否有空的部分的起始位置。（为0说明没有空余部分）
        if (delta > 0) {
            //空下部分长度（为正数也强转为负数，改变delta指向）
            delta = delta - 7;
        }
        //添加空白部分
        cal.add(Calendar.DAY_OF_MONTH, delta);
        //如果这一月的部分处于本月或者更早之前的月份，就继续
        while ((cal.get(Calendar.MONTH) < month.getMonth() + 1 || cal.get(Calendar.YEAR) < month.getYear()) && cal.get(Calendar.YEAR) <= month.getYear()) {
            //每加一次创建一个新的一星期数据
            List week = new ArrayList();
            // The loop adds full weeks while cal is in the shown month or before it, so the last
            // row runs into the next month. For December the month test is always true, and the
            // year test ends the loop in January. At most six rows result, since 6 padding days
            // plus 31 days fit in 37.
            weeks.add(week);
            //进入一个星期的循环
            for (int i = 0; i < 7; i++) {
                //当前格子的日期
                Date date = cal.getTime();
                //判断是否属于本月
                boolean inMonth = cal.get(Calendar.MONTH) == month.getMonth();
                //判断这一天是否是今天
                boolean isToday = isSameDay(cal, today);
                //获得当前天数的int
                int dateInt = cal.get(Calendar.DAY_OF_MONTH);
                //获得当前天数的状态（已签、未签...）
                int value = getDayValue(dateInt);
                //构造新的CalendarDay
                CalendarDay calendarDay = new CalendarDay(date, inMonth, isToday, dateInt, value);
                // Edge flags drive the cell borders. Left is set on Sundays or the 1st. Right is
                // set on Saturdays or the last day of cal's own month. Top is set for day numbers
                // 1 to 7. Bottom is set for the last seven day numbers, so in a 30-day month days
                // 24 to 30 get bottomEdge. Padding days look up their state by their own day
                // number.
                if (cal.get(Calendar.DAY_OF_WEEK) == 1 || cal.get(Calendar.DAY_OF_MONTH) == 1) {
                    calendarDay.leftEdge = true;
                }
                if (cal.get(Calendar.DAY_OF_WEEK) == 7 || dateInt == cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    calendarDay.rightEdge = true;
                }
                if (dateInt < 8) {
                    calendarDay.topEdge = true;
                }
                if (dateInt > cal.getActualMaximum(Calendar.DAY_OF_MONTH) - 7) {
                    calendarDay.bottomEdge = true;
                }
                //把一个星期的最新天数都加进去
                week.add(calendarDay);
                // Adding one day at a time rolls over into the next month and year by itself.
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return weeks;
    }

    /**
     * 注意到这里入口一进来就override了locale
     * 
     * @param selectedDate          入口的时间（一般是本月时间）
     * @param attributeData         返回的具体日期（e.g.12号）的签状态key-value
     */
    public void init(Context context, String pattern, String selectedDate, Map attributeData) {
        // The cast requires the context to be a SignActivity, which later acts as the click
        // listener for cells.
        activity = (SignActivity) context;
        // Stored before updateMonth runs, because buildWeeks reads it through getDayValue.
        dayCounts = attributeData;
        locale = Locale.getDefault();
        today = Calendar.getInstance(locale);
        selected = Calendar.getInstance(locale);
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            // If parsing fails, the stack trace is printed and selected stays at the current time.
            Date date = format.parse(selectedDate);
            selected.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Title
        monthFormat = new SimpleDateFormat("MMMM yyyy", locale);

        // Column Headers
        int selectedDay = today.get(Calendar.DAY_OF_WEEK);
        //获取给定语言环境下的firstDayOfWeek（返回week的第一天，e.g.星期日）
        int firstD = today.getFirstDayOfWeek();
        CalendarRowView headerRow = (CalendarRowView) grid.getChildAt(0);
        for (int offset = 0; offset < 7; offset++) {
            // Moves today within its week only to walk the header. Index example: with Monday
            // first (2), offset 0 picks 一, and offset 6 wraps to (1 + 6) % 7 = 0, which is 日.
            today.set(Calendar.DAY_OF_WEEK, firstD + offset);
            TextView textView = (TextView) headerRow.getChildAt(offset);
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            textView.setText(weekDayLabels[(firstD - 1 + offset) % 7]);
        }
        // Puts today back on its original weekday, because buildWeeks compares each cell against
        // it with isSameDay.
        today.set(Calendar.DAY_OF_WEEK, selectedDay);

        updateMonth();
    }

    /**
     * 绘制日历上各个天的布局
     * 
     * @param month
     * @param weeks
     */
    public void bindWeeks(CalendarMonth month, List weeks) {
        int numberOfWeeks = weeks.size();
        grid.setRowCount(numberOfWeeks);
        // Walks all six week rows every time, so rows left over from a longer month are hidden
        // when this month needs fewer.
        for (int week = 0; week < 6; week++) {
            // unwanted rows
            CalendarRowView weekRow = (CalendarRowView) grid.getChildAt(week + 1);
            if (week < numberOfWeeks) {
                weekRow.setVisibility(View.VISIBLE);
                List fourWeeki = (List) weeks.get(week);
                for (int offset = 0; offset < fourWeeki.size(); offset++) {
                    CalendarDay day = (CalendarDay) fourWeeki.get(offset);
                    CalendarCellView cell = (CalendarCellView) weekRow.getChildAt(offset);
                    if (!day.isInMonth()) {// 不是本月的日期不显示
                        cell.setVisibility(View.GONE);
                    } else {
                        cell.setDay(day);
                        cell.setText(Integer.toString(day.getDayNumber()));
                        // Only resignable days and today get the selector and the activity as
                        // listener; other in-month cells get neither here.
                        if (day.getState() == SignInfo.DAY_RESIGNABLE || day.getState() == SignInfo.DAY_TODAY) {
                            cell.setBackgroundResource(R.drawable.mb_sign_cell_selector);
                            cell.setOnClickListener(activity);
                        }
                    }
                }
            } else {
                weekRow.setVisibility(View.GONE);
            }
        }
        this.invalidate();
    }
}
