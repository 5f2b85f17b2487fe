/*
 * Loads settings.properties from this class's package once, on the first getInstance call. Lookups
 * by key prefer a system property over the file value. The key constants name the entries, and
 * getTimestampUrl and getSigning are typed shortcuts over getProperty.
 */
package pl.com.galmelix.crypto.settings;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Settings of the program, read from {@code settings.properties} next to this class.
 * A system property of the same key takes the place of a value.
 */
public class Settings {
    /** URL of the time-stamp authority. */
    public static final String TIMESTAMP_URL = "timestamp.url";
    /** Class-path resource holding the list of known token libraries. */
    public static final String PROVIDER_LIST = "provider.list";
    /** Operation mode of the key provider settings. */
    public static final String PROVIDER_MODE = "provider.mode";
    /** true: only keys that {@code TokenCertSource.isSelectable} accepts may be chosen. */
    public static final String KEYS_RESTRICTED = "keys.restricted";
    /** true: the chosen key is also the result key. */
    public static final String KEYS_SINGLE = "keys.single";

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static Settings instance;
    private final Properties properties = new Properties();

    private Settings() {
        // A read error aborts construction with UncheckedIOException, so instance stays null and
        // the next getInstance call tries again.
        try (InputStream in = Settings.class.getResourceAsStream("settings.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    public String getProperty(String key) {
        // Returns null when neither a system property nor the file has the key.
        return System.getProperty(key, properties.getProperty(key));
    }

    public String getTimestampUrl() {
        return getProperty(TIMESTAMP_URL);
    }

    public SigningSettings getSigning() {
        // Builds new objects on every call. A missing or non-numeric provider.mode throws
        // NumberFormatException.
        return new SigningSettings(new CipherSettings(Integer.parseInt(getProperty(PROVIDER_MODE))));
    }
}
