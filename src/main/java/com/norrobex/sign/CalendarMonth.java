/*
 * Holds the year and zero-based month that a calendar page shows, with a date and label given at
 * construction. Only month and year have getters.
 */
package com.norrobex.sign;

import java.util.Date;

/**
 * 日历所显示的月份，month从0开始（同Calendar.MONTH）
 * */
public class CalendarMonth {

    private final int month;
    private final int year;
    private final Date date;
    private final String label;

    public CalendarMonth(int month, int year, Date date, String label) {
        this.month = month;
        this.year = year;
        this.date = date;
        this.label = label;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
