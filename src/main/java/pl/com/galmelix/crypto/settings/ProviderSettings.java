/*
 * Keeps the library configurations the user added during this run, in the order they were added,
 * with access synchronized on the class. addProvider refuses a configuration whose URL text equals
 * one already stored. getEntries turns every stored configuration into a ProviderDescriptor.
 */
package pl.com.galmelix.crypto.settings;

import java.util.ArrayList;
import java.util.List;

import pl.com.galmelix.crypto.provider.ProviderConfiguration;
import pl.com.galmelix.crypto.provider.ProviderDescriptor;

/**
 * Token libraries the user added in this run of the program.
 */
public class ProviderSettings {
    private static final List<ProviderConfiguration> CONFIGURATIONS = new ArrayList<ProviderConfiguration>();

    private ProviderSettings() {
    }

    /**
     * @return false when a configuration of the same library is there already
     */
    public static synchronized boolean addProvider(ProviderConfiguration configuration) {
        for (ProviderConfiguration c : CONFIGURATIONS) {
            // Compares URL text, not files, so two spellings of the same path count as different
            // libraries.
            if (c.getUrl().toString().equals(configuration.getUrl().toString())) {
                return false;
            }
        }
        return CONFIGURATIONS.add(configuration);
    }

    /**
     * @param configuration the configuration just added
     * @return the libraries the user added, as list entries, the given one among them
     */
    public static synchronized List<ProviderDescriptor> getEntries(ProviderConfiguration configuration) {
        List<ProviderDescriptor> entries = new ArrayList<ProviderDescriptor>();
        for (ProviderConfiguration c : CONFIGURATIONS) {
            // The descriptor gets only the path part of the URL, without the scheme; escaped
            // characters stay escaped.
            entries.add(new ProviderDescriptor(c.getName(), c.getUrl().getPath()));
        }
        return entries;
    }
}
