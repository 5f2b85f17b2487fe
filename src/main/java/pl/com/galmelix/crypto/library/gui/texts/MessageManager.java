/*
 * Supplies the user-facing texts from one bundle, loaded once for the default locale.
 */
package pl.com.galmelix.crypto.library.gui.texts;

import java.util.ResourceBundle;

/**
 * Texts of the program, looked up by key in the bundle {@code messages} of this package.
 */
public final class MessageManager {

    private static final ResourceBundle BUNDLE =
            ResourceBundle.getBundle(MessageManager.class.getPackage().getName() + ".messages");

    private MessageManager() {
    }

    /**
     * @return the text for the key, or the key itself when the bundle has no such text
     */
    public static String getMessage(String key) {
        // containsKey also searches parent bundles, so a text found only in the base bundle is
        // still returned rather than the key.
        return BUNDLE.containsKey(key) ? BUNDLE.getString(key) : key;
    }
}
