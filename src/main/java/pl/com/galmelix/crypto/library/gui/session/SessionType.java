/*
 * Names the session kinds as aliases of OperationMode constants, so they compare equal to SIGN and
 * VERIFY.
 */
package pl.com.galmelix.crypto.library.gui.session;

import pl.com.galmelix.crypto.library.gui.panels.OperationMode;

/**
 * Kinds of signing sessions; each is the operation whose steps are listed.
 */
public final class SessionType {

    public static final OperationMode SIGN = OperationMode.SIGN;
    public static final OperationMode VERIFY = OperationMode.VERIFY;

    private SessionType() {
    }
}
