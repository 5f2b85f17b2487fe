package chrriis.dj.nativeswing;

/**
 * Stand-in for DJ Native Swing's {@code chrriis.dj.nativeswing.NativeSwing} (the library is not served).
 * Its components are plain Swing, so there is nothing to set up.
 */
public class NativeSwing {

    /**
     * Empty in this stub; DJ Native Swing's initialize prepares the library before native
     * components are made.
     */
    public static void initialize() {
    }
}
