package chrriis.dj.nativeswing.swtimpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DJ Native Swing's {@code chrriis.dj.nativeswing.swtimpl.NativeInterface} (the library is not
 * served). No native process is started: opening and closing only tell the listeners.
 */
public class NativeInterface {

    private static final List<NativeInterfaceListener> listeners = new ArrayList<NativeInterfaceListener>();

    private static boolean open = false;

    public static synchronized void open() {
        if (open) {
            return;
        }
        open = true;
        // This stub only ever sends opened and closed; nativeInterfaceInitialized, which DJ Native
        // Swing sends on initialization, is never called.
        for (NativeInterfaceListener listener : listeners) {
            listener.nativeInterfaceOpened();
        }
    }

    public static synchronized void close() {
        if (!open) {
            return;
        }
        open = false;
        for (NativeInterfaceListener listener : listeners) {
            listener.nativeInterfaceClosed();
        }
    }

    public static synchronized void addNativeInterfaceListener(NativeInterfaceListener listener) {
        listeners.add(listener);
    }
}
