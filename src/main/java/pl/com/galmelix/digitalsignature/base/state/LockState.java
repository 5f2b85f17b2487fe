/*
 * Static flag whose two accessors are synchronized on the class, so a reader on any thread sees
 * the latest value set.
 */
package pl.com.galmelix.digitalsignature.base.state;

/**
 * A program-wide lock flag.
 */
public class LockState {

    private static boolean locked = false;

    public static synchronized boolean isLocked() {
        return locked;
    }

    public static synchronized void setLocked(boolean locked) {
        LockState.locked = locked;
    }
}
