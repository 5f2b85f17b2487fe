/*
 * Formats a date as date-and-time text in the JVM default locale, with a new DateFormat for each
 * call, so callers never share formatter state.
 */
package pl.com.galmelix.crypto.common.utils;

import java.text.DateFormat;
import java.util.Date;

/**
 * Formats dates and times for the user.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /**
     * @return date and time in the default locale's medium style
     */
    public static String format(Date date) {
        return DateFormat.getDateTimeInstance().format(date);
    }
}
