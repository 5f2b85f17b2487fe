/*
 * Classifies the running operating system by the prefix of the os.name system property.
 */
package pl.com.galmelix.util;

/**
 * Operating system checks.
 */
public final class OSHelper {

    private OSHelper() {
    }

    /**
     * @return name of the operating system
     */
    public static String getOS() {
        return System.getProperty("os.name");
    }

    public static boolean isWindows() {
        // The prefix match is case-sensitive.
        return getOS().startsWith("Windows");
    }

    public static boolean isMac() {
        return getOS().startsWith("Mac");
    }

    /**
     * @return true on Linux and the other Unix systems
     */
    public static boolean isUnix() {
        // Any system not recognised as Windows or Mac counts as Unix, so an unlisted system also
        // returns true here.
        return !isWindows() && !isMac();
    }
}
