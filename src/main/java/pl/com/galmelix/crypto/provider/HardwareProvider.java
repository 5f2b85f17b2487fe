/*
 * Turns one PKCS#11 library into a list of token slots, each backed by its own SunPKCS11 provider
 * that is set up for one slot list index. The list is built on the first getTokens call and
 * cached, so later calls reuse it.
 */
package pl.com.galmelix.crypto.provider;

import java.io.File;
import java.net.URI;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

/**
 * A PKCS#11 token library, used through Java's SunPKCS11 provider: one provider per slot.
 */
public class HardwareProvider {
    private final String name;
    private final URI library;
    /**
     * Stays null until the first successful getTokens call, so a failed call is tried again on the
     * next one.
     */
    private List<TokenSlot> tokens;

    public HardwareProvider(String name, URI library) {
        this.name = name;
        this.library = library;
    }

    public URI getLibrary() {
        return library;
    }

    /**
     * The library's tokens, read once: slot list index 0, 1, ... up to the first slot
     * without a usable token.
     *
     * @throws ProviderException when the library gives no token at all
     */
    synchronized List<TokenSlot> getTokens() throws ProviderException {
        if (tokens == null) {
            String path = new File(library).getPath();
            List<TokenSlot> list = new ArrayList<TokenSlot>();
            for (int index = 0; ; index++) {
                Provider provider;
                try {
                    // The leading "--" makes configure read this text as the configuration itself;
                    // for example, name card at index 1 gives the provider name card-1.
                    provider = Security.getProvider("SunPKCS11").configure("--name = \"" + name + "-" + index
                            + "\"\nlibrary = \"" + path + "\"\nslotListIndex = " + index + "\n");
                } catch (java.security.ProviderException e) {
                    if (index == 0) {
                        throw new ProviderException(path, e);
                    }
                    // A failure after slot 0 ends the search and keeps the slots already found.
                    break;
                }
                list.add(new TokenSlot(provider, name));
            }
            tokens = list;
        }
        return tokens;
    }
}
