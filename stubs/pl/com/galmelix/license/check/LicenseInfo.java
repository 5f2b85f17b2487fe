package pl.com.galmelix.license.check;

/**
 * Stand-in for the licence service's licence information (not part of this project). It always refuses: this
 * is never the full version.
 */
public class LicenseInfo {

    /**
     * @return always false
     */
    public static boolean isFullVersion() {
        return false;
    }
}
