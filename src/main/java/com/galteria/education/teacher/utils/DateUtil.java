package com.galteria.education.teacher.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 * Dates shown in the date fields and sent to the web service are "yyyy-MM-dd"; times are
 * "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {

    public static final String DATE = "yyyy-MM-dd";
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_MINUTE = "yyyy-MM-dd HH:mm";
    /** 文件名用的时间戳 */
    public static final String FILE_TIME = "yyyyMMddHHmmss";

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    /**
     * Time stamp for file names, e.g. "20160512093005".
     */
    public static String getCurrentTime() {
        return format(new Date(), FILE_TIME);
    }

    /**
     * Current date and time, e.g. "2016-05-12 09:30:05".
     */
    public static String getCurrentDate() {
        return format(new Date(), DATE_TIME);
    }

    /**
     * Current date and time, e.g. "2016-05-12 09:30:05", used as the time of a new reply.
     */
    public static String getNowDate() {
        return format(new Date(), DATE_TIME);
    }

    /**
     * The date picked in a date field, e.g. "2016-05-12".
     */
    public static String date2String(Date date) {
        return format(date, DATE);
    }

    /**
     * True when begin ("yyyy-MM-dd") is not after end, so an equal pair is accepted. A date that
     * cannot be read gives false.
     */
    public static boolean contrastDate(String begin, String end) {
        try {
            return !parse(begin.trim(), DATE).after(parse(end.trim(), DATE));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Age in whole years on now: one year less while this year's birthday is still to come, so
     * someone born 10 years ago whose birthday is later this year is 9. A birthday in the future
     * gives 0.
     */
    @SuppressWarnings("deprecation")
    public static int getAge(Date now, Date birthday) {
        int age = now.getYear() - birthday.getYear();
        if (now.getMonth() < birthday.getMonth()
                || (now.getMonth() == birthday.getMonth() && now.getDate() < birthday.getDate())) {
            age--;
        }
        return Math.max(age, 0);
    }

    /**
     * A date with its week day, e.g. "2016-05-12 星期四". The text before the space is the date and
     * the text from "星期" on is the week day.
     */
    public static String getTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return format(date, DATE) + " " + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * getTime(Date) of a "yyyy-MM-dd" date; text that is not such a date is returned as it is.
     */
    public static String getTime(String date) {
        try {
            return getTime(parse(date.trim(), DATE));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * A server time such as "2016-05-12 09:30:05.0" shortened to "2016-05-12 09:30". Text that
     * is not such a time is returned as it is, null as "".
     */
    public static String dateFormat(String time) {
        if (time == null) {
            return "";
        }
        try {
            return format(parse(time.trim(), DATE_MINUTE), DATE_MINUTE);
        } catch (Exception e) {
            return time;
        }
    }
}
