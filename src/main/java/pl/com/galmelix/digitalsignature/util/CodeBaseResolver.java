/*
 * Derives a folder from the location of this class's code source. For a jar at
 * file:/app/lib/x.jar, resolving "." gives file:/app/lib/. A class folder such as
 * file:/app/classes/ stays the same.
 */
package pl.com.galmelix.digitalsignature.util;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.CodeSource;

/**
 * Finds the program's code base: the folder its classes were loaded from.
 */
public class CodeBaseResolver {

    /**
     * @return the code base, or null when it is not known
     */
    public static URI getCodeBase() {
        CodeSource source = CodeBaseResolver.class.getProtectionDomain().getCodeSource();
        if (source == null || source.getLocation() == null) {
            return null;
        }
        try {
            return source.getLocation().toURI().resolve(".");
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
