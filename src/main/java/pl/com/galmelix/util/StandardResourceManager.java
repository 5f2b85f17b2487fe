/*
 * Gives access to locale-dependent standard texts.
 */
package pl.com.galmelix.util;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/**
 * Standard texts of the platform.
 */
public final class StandardResourceManager {

    private StandardResourceManager() {
    }

    /**
     * @return the twelve month names of the default locale
     */
    public static String[] getMonths() {
        // DateFormatSymbols returns thirteen entries, the last one empty for a calendar without a
        // thirteenth month; copying the first twelve drops it.
        return Arrays.copyOf(new DateFormatSymbols().getMonths(), 12);
    }
}
