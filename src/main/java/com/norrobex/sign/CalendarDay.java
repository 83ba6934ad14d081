/*
 * Holds one cell of the sign-in calendar. The date, month membership, today flag, day number and
 * state never change. The four edge flags stay writable inside the package, for the code that lays
 * out the weeks.
 */
package com.norrobex.sign;

import java.util.Date;

/**
 * 日历中的一天：日期、是否属于本月、是否今天、号数和签到状态（SignInfo.DAY_*）
 * 四条边的标志由CalendarView.buildWeeks设置，CalendarCellView据此画边框
 * */
public class CalendarDay {

    private final Date date;
    private final boolean inMonth;
    private final boolean today;
    private final int dayNumber;
    private final int state;

    boolean leftEdge;
    boolean rightEdge;
    boolean topEdge;
    boolean bottomEdge;

    public CalendarDay(Date date, boolean inMonth, boolean today, int dayNumber, int state) {
        this.date = date;
        this.inMonth = inMonth;
        this.today = today;
        this.dayNumber = dayNumber;
        this.state = state;
    }

    public Date getDate() {
        return date;
    }

    public boolean isInMonth() {
        return inMonth;
    }

    public boolean isToday() {
        return today;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public int getState() {
        return state;
    }
}
