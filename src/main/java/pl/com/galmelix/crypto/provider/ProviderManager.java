/*
 * Merges the libraries from ProviderRegistry with those added at run time. Each library URI maps
 * to one HardwareProvider instance, which stays for the rest of the program. getProviders rebuilds
 * the wanted list on every call, but a library seen before reuses its cached instance, so a
 * library named twice is loaded once. Both static collections are touched only inside methods
 * synchronized on the class.
 */
package pl.com.galmelix.crypto.provider;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.com.galmelix.crypto.settings.ProviderRegistry;
import pl.com.galmelix.transport.TransportException;
import pl.com.galmelix.xml.XmlException;

/**
 * The token libraries whose tokens the program shows: the known ones ({@link ProviderRegistry})
 * and those added while it runs. Each library file is loaded once.
 */
public class ProviderManager {
    /**
     * Insertion-ordered cache keyed by library file URI; this code only adds entries and never
     * removes them.
     */
    private static final Map<URI, HardwareProvider> LOADED = new LinkedHashMap<URI, HardwareProvider>();
    /**
     * Libraries added through addExtraProvider; they are appended after the registry ones on every
     * call, and repeats are kept here.
     */
    private static final List<HardwareProvider> EXTRA = new ArrayList<HardwareProvider>();

    private ProviderManager() {
    }

    public static synchronized void addExtraProvider(HardwareProvider provider) {
        EXTRA.add(provider);
    }

    static synchronized List<HardwareProvider> getProviders() throws ProviderException, IOException {
        List<HardwareProvider> wanted = new ArrayList<HardwareProvider>();
        try {
            for (ProviderDescriptor descriptor : ProviderRegistry.getProviders()) {
                wanted.add(new HardwareProvider(descriptor.getName(), new File(descriptor.getLibrary()).toURI()));
            }
        } catch (TransportException | XmlException e) {
            // Registry read and parse errors become ProviderException; an IOException such as an
            // unsupported encoding passes through unchanged.
            throw new ProviderException(e.getMessage(), e);
        }
        wanted.addAll(EXTRA);
        List<HardwareProvider> providers = new ArrayList<HardwareProvider>();
        for (HardwareProvider provider : wanted) {
            // The first provider seen for a URI wins. If an extra entry names a registry library,
            // the new object is dropped and the cached one is used instead.
            LOADED.putIfAbsent(provider.getLibrary(), provider);
            HardwareProvider loaded = LOADED.get(provider.getLibrary());
            // Two wanted entries with the same URI resolve to the same cached object, which is
            // listed once.
            if (!providers.contains(loaded)) {
                providers.add(loaded);
            }
        }
        return providers;
    }
}
