package com.telranix.battery.utils;

import java.util.Calendar;

/**
 * 日期时间工具
 */
public class DateTimeTool {

    public static String formatDateTime(String pattern) {
        return StringUtils.getDataTime(pattern);
    }

    public static String gainCurrentDate(String pattern) {
        return StringUtils.getDataTime(pattern);
    }

    /**
     * For a monthly alarm on dayOfMonth at time ("HH:mm"): -1 the day, or today's time, has
     * passed this month; 0 it is today and the time is still ahead; 1 it is tomorrow at or before
     * the current time (under 24 h away); 2 it is later this month.
     */
    public static int isCurrDate(int dayOfMonth, String time) {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (dayOfMonth == today) {
            return time.compareTo(formatDateTime("HH:mm")) > 0 ? 0 : -1;
        } else if (dayOfMonth < today) {
            return -1;
        }
        return dayOfMonth == today + 1 && time.compareTo(formatDateTime("HH:mm")) <= 0 ? 1 : 2;
    }
}
