package chrriis.dj.nativeswing.swtimpl;

/**
 * Stand-in for DJ Native Swing's {@code chrriis.dj.nativeswing.swtimpl.NativeInterfaceListener}
 * (the library is not served): told when the native interface opens or closes.
 */
public interface NativeInterfaceListener {

    void nativeInterfaceInitialized();

    void nativeInterfaceOpened();

    void nativeInterfaceClosed();
}
