/*
 * Formats and compares date strings that follow the patterns yyyy-MM-dd, yyyy-MM-dd HH:mm and
 * yyyy-MM-dd HH:mm:ss. Each method builds its own SimpleDateFormat per call and shares no state.
 * None of them throws: parse failures are caught, and the method returns an empty string, false or
 * today's date instead.
 */
package com.mellerex.transporttruck.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {

    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTime() {
        // Uses the device's default time zone, as do all the formats in this class.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        return sf.format(date);
    }

    /**
     * Keeps only the day part of a full timestamp. For example, a value shaped yyyy-MM-dd HH:mm:ss
     * loses everything after the space, and an unparsable value yields "".
     */
    public static String formatToDate(String date) {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
        String date_return = "";
        try {
            date_return = format2.format(format1.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date_return;
    }

    /**
     * The input only needs a minute-precision timestamp; the output keeps just yyyy-MM-dd, or ""
     * when parsing fails.
     */
    public static String formatToMinute(String date) {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
        String date_return = "";
        try {
            date_return = format2.format(format1.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date_return;
    }

    /**
     * Parses a seconds-precision timestamp and re-formats it without the seconds, so the output is
     * yyyy-MM-dd HH:mm.
     */
    public static String formatMinuteToSecond(String date) {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date_return = "";
        try {
            date_return = format2.format(format1.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date_return;
    }

    /**
     * Returns true only when the given minute-precision time is strictly later than now; an equal
     * time, a past time, a null or an unparsable string all give false.
     */
    public static boolean isAfterNow(String date_str) {
        boolean bResult = false;
        try {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date d1 = new Date();
            Date d2 = format1.parse(date_str);

            long diff = d2.getTime() - d1.getTime();
            if (diff > 0) {
                bResult = true;
            } else {
                bResult = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bResult;
    }

    /**
     * Returns true when the given day is today or later, ignoring the time of day.
     */
    public static boolean isDateValid(String date_str) {

        boolean bResult = false;
        try {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            Date d1 = new Date();
            Date d2 = format1.parse(date_str);

            long diff = d2.getTime() - d1.getTime();
            // Today's date parses to midnight, which is already earlier than now, so a negative
            // difference alone cannot reject it; comparing the formatted day strings keeps today
            // valid while rejecting yesterday.
            if (diff < 0) {
                if (!StringUtil.isEqual(format1.format(d1), format1.format(d2))) {
                    bResult = false;
                } else {
                    bResult = true;
                }
            } else {
                bResult = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            bResult = false;
        }
        return bResult;

    }

    public static String getToday() {
        String today = "";
        try {
            Calendar date = Calendar.getInstance();
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
            today = simpledateformat.format(date.getTime());
        } catch (Exception e) {
            Log.e("DateUtil", "DateUtil.getDate():" + e.getMessage());
        }
        return today;
    }

    /**
     * Adds num days (negative to subtract) to a yyyy-MM-dd string, rolling over month and year
     * ends; day 31 plus 1 becomes day 1 of the next month.
     */
    public static String addDays(String dateStr, int num) {
        String date = "";
        try {
            int year = Integer.parseInt(dateStr.substring(0, 4));
            // Characters 5 to 7 hold the month, and one is subtracted because GregorianCalendar
            // counts months from 0, so "03" becomes index 2.
            int month = Integer.parseInt(dateStr.substring(5, 7)) - 1;
            int day = Integer.parseInt(dateStr.substring(8, 10));
            GregorianCalendar gc = new GregorianCalendar(year, month, day);
            gc.add(Calendar.DATE, num);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            date = formatter.format(gc.getTime());
        } catch (Exception e) {
            // A null, short or non-numeric input lands here, and the method falls back to today's
            // date rather than returning "".
            Log.e("DateUtil", "DateUtil.addDay():" + e.toString());
            date = getToday();
        }
        return date;
    }

}
