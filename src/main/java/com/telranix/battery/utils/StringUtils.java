/*
 * Time and text helpers. getDeffTime gives the milliseconds until the next occurrence of an
 * "HH:mm" time. getDataTime formats the current time with a pattern. The other two encode to UTF-8
 * and check the shape of an email address.
 */
package com.telranix.battery.utils;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 本项目的字符串与时间工具（与commons-lang3的StringUtils并存）
 */
public class StringUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    /**
     * Milliseconds from now to the next time the clock shows time ("HH:mm"): later today, or
     * tomorrow once today's has passed.
     */
    public static long getDeffTime(String time) {
        Calendar now = Calendar.getInstance();
        Calendar target = (Calendar) now.clone();
        // Hours come from characters 0–1 and minutes from 3–4, so "07:30" works but "7:30" throws
        // NumberFormatException.
        target.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        target.set(Calendar.MINUTE, Integer.parseInt(time.substring(3, 5)));
        target.set(Calendar.SECOND, 0);
        target.set(Calendar.MILLISECOND, 0);
        // Seconds and milliseconds are zeroed, so the current minute counts as passed. At
        // 08:00:20, "08:00" rolls to tomorrow and gives 23 h 59 min 40 s.
        if (target.before(now)) {
            target.add(Calendar.DAY_OF_MONTH, 1);
        }
        return target.getTimeInMillis() - now.getTimeInMillis();
    }

    public static String getDataTime(String pattern) {
        // Makes a new SimpleDateFormat on each call, in the default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static byte[] getBytes(String str) {
        return str.getBytes(Charset.forName("UTF-8"));
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
