/*
 * Parses one sample date string with a fixed US-locale pattern and prints its epoch milliseconds,
 * or the stack trace if parsing fails.
 */
package com.ixratia.boss.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateParseTest {


    public static void main(String[] args) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd yyy HH:mm:ss", Locale.US);
        try {
            // Parsing stops after the seconds field and the trailing zone text is ignored, so the
            // device default time zone applies.
            Date date = simpleDateFormat.parse("Wed Jan 23 2019 11:15:12 GMT+0800 (CST)");
            System.out.println(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
