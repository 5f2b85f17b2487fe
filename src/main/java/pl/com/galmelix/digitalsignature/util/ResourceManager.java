/*
 * Thin static bridge: getIcon wraps whatever ImageLoader.load returns for a path in a new
 * ImageIcon on every call, and getString looks keys up in MessageManager.
 */
package pl.com.galmelix.digitalsignature.util;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import pl.com.galmelix.crypto.library.gui.images.ImageLoader;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;

/**
 * Icons and texts of the certificate views.
 */
public final class ResourceManager {

    private ResourceManager() {
    }

    public static Icon getIcon(String path) {
        return new ImageIcon(ImageLoader.load(path));
    }

    public static String getString(String key) {
        return MessageManager.getMessage(key);
    }
}
