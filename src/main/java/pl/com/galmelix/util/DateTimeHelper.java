/*
 * Formats dates with a caller-supplied pattern and turns a null date into an empty string.
 */
package pl.com.galmelix.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting.
 */
public final class DateTimeHelper {

    private DateTimeHelper() {
    }

    /**
     * Formats a date with a pattern of {@link SimpleDateFormat}.
     *
     * @return the formatted date, empty for no date
     */
    public static String toString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new SimpleDateFormat is made on each call, so no formatter is shared between threads.
        // It uses the default locale and time zone, and an invalid pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(date);
    }
}
