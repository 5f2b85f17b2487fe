/*
 * Reads two key-selection flags from the shared Settings. Boolean.parseBoolean gives true only for
 * the text "true" in any letter case, so a missing property reads as false.
 */
package pl.com.galmelix.policy.keys;

import pl.com.galmelix.crypto.settings.Settings;

/**
 * Which keys may be chosen, from the settings.
 */
public class KeyPolicy {

    private KeyPolicy() {
    }

    public static boolean isSelectionRestricted() {
        return Boolean.parseBoolean(Settings.getInstance().getProperty(Settings.KEYS_RESTRICTED));
    }

    public static boolean isSingleKeyMode() {
        return Boolean.parseBoolean(Settings.getInstance().getProperty(Settings.KEYS_SINGLE));
    }
}
