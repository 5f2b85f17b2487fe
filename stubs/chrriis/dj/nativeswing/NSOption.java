package chrriis.dj.nativeswing;

/**
 * Stand-in for DJ Native Swing's {@code chrriis.dj.nativeswing.NSOption} (the library is not served):
 * an option given to a native component when it is created. This stand-in has no options to act on.
 */
public class NSOption {
}
