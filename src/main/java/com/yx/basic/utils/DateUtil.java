/*
 * Parses, formats and re-formats dates with SimpleDateFormat in the default locale and time zone.
 * Each call builds a new formatter, so no formatter is shared between threads. parseAny chooses
 * candidate patterns by text length and parses through generateDate. getDateByStr and
 * newsDateFormat use parseAny to accept several input shapes, and getNewsPublishTime turns a
 * timestamp into a relative or absolute news time.
 */
package com.yx.basic.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {
    /**
     * Interval lengths in milliseconds (60000, 3600000 and 86400000) for the relative-time
     * branches.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private DateUtil() {
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** Re-formats a date string; an unparsable or empty input comes back unchanged. */
    public static String changeDateFormat(String date, String fromPattern, String toPattern) {
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        try {
            // parse reads from the start of the text and ignores anything after the pattern. The
            // default formatter is lenient, so out-of-range fields roll over instead of failing.
            return format(toPattern).format(format(fromPattern).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static String formatDateToStr(Date date, String pattern) {
        // A null date gives the empty string instead of an exception.
        return date == null ? "" : format(pattern).format(date);
    }

    public static String formatDate(Calendar calendar, String pattern) {
        // calendar must not be null: getTime() is called on it directly.
        return formatDateToStr(calendar.getTime(), pattern);
    }

    /** Parses a date; null when the text does not match the pattern. */
    public static Date generateDate(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            return format(pattern).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Like generateDate, but an unparsable text gives the current time instead of null. */
    public static Date generateDateOrNow(String date, String pattern) {
        Date d = generateDate(date, pattern);
        return d == null ? new Date() : d;
    }

    public static String getNowTime_yyyy_MM_dd_HH_mm_ss() {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static Calendar plusDate(int days, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // add rolls over into the month and year, so one day past a year's last day lands in the
        // next year; negative days count backwards.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar;
    }

    public static String getStrTimeFormat(long millis, String pattern) {
        // Formatted in the default time zone.
        return format(pattern).format(new Date(millis));
    }

    public static String getStrTimeFormat(String millis, String pattern) {
        try {
            return getStrTimeFormat(Long.parseLong(millis), pattern);
        } catch (NumberFormatException e) {
            // Non-numeric text is returned unchanged instead of formatted.
            return millis;
        }
    }

    /**
     * Shows a date string (yyyy-MM-dd HH:mm:ss, or yyyyMMdd...) in the short pattern when it falls in
     * the same year as the server time, otherwise in the full pattern.
     */
    public static String getDateByStr(String date, String serverTime, String fullPattern, String shortPattern) {
        Date d = parseAny(date);
        if (d == null) {
            return date;
        }
        Date server = parseAny(serverTime);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d);
        Calendar c2 = Calendar.getInstance();
        // If the server time cannot be parsed, the device clock supplies the year for the
        // comparison.
        c2.setTime(server == null ? new Date() : server);
        boolean sameYear = c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
        return format(sameYear ? shortPattern : fullPattern).format(d);
    }

    private static Date parseAny(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyyMMddHHmmss", "yyyyMMdd"};
        for (String p : patterns) {
            // Only the pattern whose length equals the text's is tried. The four lengths (19, 10,
            // 14 and 8) all differ, so at most one pattern is tried; an 8-digit text is parsed
            // only as yyyyMMdd.
            if (p.replace("'", "").length() == text.length()) {
                Date d = generateDate(text, p);
                if (d != null) {
                    return d;
                }
            }
        }
        return null;
    }

    /** "just now", minutes or hours ago for today's news; MM-dd HH:mm this year; yyyy-MM-dd before. */
    public static String getNewsPublishTime(long millis) {
        long now = System.currentTimeMillis();
        long diff = now - millis;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        // The diff >= 0 test keeps future timestamps out of the relative branches, so they fall
        // through to the dated formats. Anything under one minute old shows as "1min".
        if (diff >= 0 && diff < MINUTE) {
            return "1min";
        }
        if (diff >= 0 && diff < HOUR) {
            // Minutes are truncated: a diff of 150000 ms gives "2min".
            return (diff / MINUTE) + "min";
        }
        // The day-of-year must also match, so a time five hours ago that fell on the previous day
        // shows as MM-dd HH:mm. A diff of 5400000 ms (1.5 h) on the same day gives "1h".
        if (diff >= 0 && diff < DAY && c.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return (diff / HOUR) + "h";
        }
        if (c.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm").format(c.getTime());
        }
        return format("yyyy-MM-dd").format(c.getTime());
    }

    public static String newsDateFormat(long millis) {
        return getNewsPublishTime(millis);
    }

    /** Accepts a millisecond/second timestamp or a yyyy-MM-dd HH:mm:ss text. */
    public static String newsDateFormat(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            long value = Long.parseLong(date);
            // Values below 100000000000 are treated as seconds and multiplied by 1000. A 10-digit
            // value therefore becomes milliseconds, while a 13-digit value is used as it is.
            return getNewsPublishTime(value < 100000000000L ? value * 1000 : value);
        } catch (NumberFormatException e) {
            // Non-numeric text goes through parseAny; text that matches no pattern is returned as
            // it is.
            Date d = parseAny(date);
            return d == null ? date : getNewsPublishTime(d.getTime());
        }
    }
}
