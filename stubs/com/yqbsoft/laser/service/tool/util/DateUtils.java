/*
 * Stand-in for the platform library's date utility; hands on to SimpleDateFormat.
 */
package com.yqbsoft.laser.service.tool.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static Date parseDate(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(date);
    }
}
