package com.syronor.libs.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date helpers.
 */
public class DateUtil {

    /**
     * Formats the date as yyyy-MM-dd, the form the server reads. UTC is used because a JSON mapper
     * reads such a plain date back as UTC midnight, so a date survives the round trip unchanged.
     */
    public static String toDateString(Date date) {
        // Example: new Date(0) gives 1970-01-01 here, whereas a zone west of UTC would give
        // 1969-12-31.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
