package com.renvofen.hmm2cproject.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the screens.
 */
public class DateUtils {

    /**
     * Study-card date, e.g. "2021.09.01".
     */
    public static String getXuejiTime(Date date) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(date);
    }

    /**
     * Same as getXuejiTime(Date) for epoch milliseconds.
     */
    public static String getXuejiTime(long time) {
        return getXuejiTime(new Date(time));
    }

    /**
     * Chinese date, e.g. "2021年09月01日".
     */
    public static String getYmdDate(Date date) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE).format(date);
    }

    /**
     * English date, e.g. "Sep 01, 2021".
     */
    public static String getYmdDate2(Date date) {
        return new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(date);
    }

    /**
     * e.g. "2021-09-01".
     */
    public static String getDateString1(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * Elapsed milliseconds as "HH:mm:ss", e.g. 3000 gives "00:00:03".
     */
    public static String getSecondTime(long time) {
        long seconds = time / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Parses a server time "yyyy-MM-dd HH:mm:ss"; null when it does not have that form.
     */
    public static Date getFormatDate(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
