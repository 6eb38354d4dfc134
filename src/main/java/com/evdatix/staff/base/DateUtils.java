/*
 * Reformats server timestamps and counts calendar days between two dates. Each call builds a new
 * SimpleDateFormat with Locale.CHINA. Both parsing paths throw ParseException when the text does
 * not match the expected pattern.
 */
package com.evdatix.staff.base;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server sends them, "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtils {
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String dateToString(String date, String format) throws ParseException {
        // The input must be in SERVER_FORMAT whatever the target format is.
        return new SimpleDateFormat(format, Locale.CHINA).format(parseDate(date, SERVER_FORMAT));
    }

    public static Date parseDate(String date, String format) throws ParseException {
        return new SimpleDateFormat(format, Locale.CHINA).parse(date);
    }

    /**
     * Calendar days from date1 to date2, negative when date2 is earlier.
     */
    public static int differentDays(Date date1, Date date2) {
        // Both ends are first cut to local midnight, so 23:59 and 00:01 of the next day are one
        // day apart. Dividing as a double and rounding absorbs a 23- or 25-hour day across a
        // daylight-saving change.
        return (int) Math.round((startOfDay(date2) - startOfDay(date1)) / 86400000.0);
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
