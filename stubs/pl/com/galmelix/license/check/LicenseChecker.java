package pl.com.galmelix.license.check;

/**
 * Stand-in for the licence service's checker (not part of this project). It always refuses: the program runs
 * restricted and no licensed module is available.
 */
public class LicenseChecker {

    /**
     * @return always true: the program is restricted
     */
    public static boolean isRestricted() {
        return true;
    }

    /**
     * @return always false: no licensed module is available
     */
    public static boolean isModuleAvailable() {
        return false;
    }
}
