/*
 * Immutable pair of a display name and a library file path. toString returns the name, so a combo
 * box such as the one in KeySelectionPanel shows the name directly.
 */
package pl.com.galmelix.crypto.provider;

/**
 * A known PKCS#11 token library: its name and the path of its file.
 */
public class ProviderDescriptor {
    private final String name;
    private final String library;

    public ProviderDescriptor(String name, String library) {
        this.name = name;
        this.library = library;
    }

    public String getName() {
        return name;
    }

    public String getLibrary() {
        return library;
    }

    @Override
    public String toString() {
        return name;
    }
}
