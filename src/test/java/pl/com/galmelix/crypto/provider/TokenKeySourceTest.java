/*
 * Runs TokenKeySource against the test token from a logged-out state. The key is listed locked,
 * with no private key and not signable. A wrong PIN keeps it locked and the right one unlocks it.
 * The key then signs data that verifies with its certificate under the default provider.
 */
package pl.com.galmelix.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.Signature;

import org.junit.jupiter.api.Test;

class TokenKeySourceTest {

    @Test
    void listsTheTokenLockedAndUnlocksItWithTheRightPinOnly() throws Exception {
        // Logs out first, so the key is locked even if an earlier test in this JVM logged in.
        TestToken.logout();
        TokenKeySource source = new TokenKeySource();
        assertTrue(source.loadTokens(false));
        KeyCertInfo[] keys = source.getKeys(true, null);
        assertEquals(1, keys.length);
        KeyCertInfo token = keys[0];
        assertTrue(token.isLocked());
        assertNull(token.getPrivateKey());
        assertFalse(source.isSignable(token));

        assertFalse(token.unLock("0000".toCharArray()));
        assertTrue(token.isLocked());
        assertTrue(token.unLock(TestToken.PIN.toCharArray()));

        // The keys are fetched again after unlocking; the test relies on the new entry, not the
        // old one.
        keys = source.getKeys(true, null);
        assertEquals(1, keys.length);
        KeyCertInfo key = keys[0];
        assertFalse(key.isLocked());
        assertTrue(source.isSignable(key));
        assertEquals(TestToken.SUBJECT, key.getExtendedSubject());
        // Signs through the key's own provider because the private key stays on the token.
        // Verification uses the default provider with the certificate's public key.
        Signature signer = Signature.getInstance("SHA256withRSA", key.getProvider());
        signer.initSign(key.getPrivateKey());
        signer.update(new byte[] {1, 2, 3});
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(key.getCert());
        verifier.update(new byte[] {1, 2, 3});
        assertTrue(verifier.verify(signer.sign()));
    }
}
