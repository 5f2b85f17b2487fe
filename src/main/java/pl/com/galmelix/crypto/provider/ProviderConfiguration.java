/*
 * Holds a display name and the URL of a PKCS#11 library file; ProviderSettings compares these URLs
 * as text to reject duplicates.
 */
package pl.com.galmelix.crypto.provider;

import java.net.URL;

/**
 * A PKCS#11 token library the user named.
 */
public class ProviderConfiguration {
    private final String name;
    private final URL url;

    public ProviderConfiguration(String name, URL url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public URL getUrl() {
        return url;
    }
}
