/*
 * Creates the SoftHSM2 token that the provider and dialog tests sign with. It can also log the
 * JVM's PKCS#11 session out again, so a test can start from a locked key.
 */
package pl.com.galmelix.crypto.provider;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.AuthProvider;
import java.security.Provider;
import java.security.Security;

import javax.security.auth.login.LoginException;

/**
 * The SoftHSM2 token of the tests: made once per test JVM by stubs/softhsm-token.sh in a new
 * directory next to $SOFTHSM2_CONF (the pom sets it to target/softhsm/softhsm2.conf), which is then
 * pointed at it. It holds one RSA key pair with a self-signed certificate ({@link #SUBJECT}).
 * Call {@link #create()} before the library is used in the JVM: SoftHSM2 reads its tokens when it
 * is loaded. A login holds for the whole JVM; {@link #logout()} locks the token again.
 */
public final class TestToken {
    public static final String LIBRARY = "/usr/lib/softhsm/libsofthsm2.so";
    public static final String LABEL = "test";
    public static final String SO_PIN = "12345678";
    public static final String PIN = "1234";
    public static final String SUBJECT = "CN=Test Signer";
    /**
     * Guarded by the synchronized methods. It is set only after the script succeeded and the
     * config was copied, so a failed creation is retried on the next call.
     */
    private static boolean created = false;
    /**
     * Configured on first logout and then reused, so every logout acts on the same provider
     * instance.
     */
    private static Provider provider = null;

    private TestToken() {
    }

    public static synchronized void create() throws IOException, InterruptedException {
        if (created) {
            return;
        }
        // SOFTHSM2_CONF must be set, or Paths.get fails.
        Path conf = Paths.get(System.getenv("SOFTHSM2_CONF"));
        Files.createDirectories(conf.getParent());
        // Each creation gets a new directory next to the config, leaving earlier tokens untouched.
        Path dir = Files.createTempDirectory(conf.getParent(), "token");
        // The script path is relative to the working directory. Stderr is merged so that the
        // exception below carries the script's whole output.
        ProcessBuilder builder = new ProcessBuilder("sh", "stubs/softhsm-token.sh", dir.toString()).redirectErrorStream(true);
        builder.environment().put("TOKEN_LABEL", LABEL);
        builder.environment().put("TOKEN_SO_PIN", SO_PIN);
        builder.environment().put("TOKEN_PIN", PIN);
        builder.environment().put("TOKEN_DN", SUBJECT);
        Process process = builder.start();
        // Output is read before waitFor, so a full pipe cannot stall the script.
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new IOException(output);
        }
        // The script's config replaces the shared one, which is what points SoftHSM2 at the new
        // token.
        Files.copy(dir.resolve("softhsm2.conf"), conf, StandardCopyOption.REPLACE_EXISTING);
        created = true;
    }

    public static synchronized void logout() throws IOException, InterruptedException, LoginException {
        create();
        if (provider == null) {
            // SunPKCS11 takes an inline configuration when the argument starts with "--". Slot
            // index 0 selects the first slot. The logout that follows locks the token for every
            // later user in the JVM.
            provider = Security.getProvider("SunPKCS11").configure("--name = TestToken\nlibrary = " + LIBRARY + "\nslotListIndex = 0\n");
        }
        ((AuthProvider) provider).logout();
    }
}
