/*
 * Lets tests run Swing code on the event thread from the test thread, and poll for state there.
 * onEdt is the base of it all: every component read or change goes through it, waitUntil polls
 * through it, and click finds a button with find and presses it through it. show and key prepare a
 * dialog and the token key that the dialog works with.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.TestToken;
import pl.com.galmelix.crypto.provider.TokenKeySource;

/**
 * Drives the signing dialogs in tests as a user would: shows them, finds their widgets by the
 * listeners the dialogs register, clicks on the event thread and waits for the worker.
 */
final class DialogDriver {

    private DialogDriver() {
    }

    /**
     * Shows a modal dialog later on the event thread, so that its modal loop runs before any later
     * event, and waits until it is on screen.
     */
    static <T extends SignatureDialogBase> T show(Callable<T> create) throws Exception {
        // The dialog is built through onEdt, so its constructor runs on the event thread.
        T dialog = onEdt(create);
        // setVisible blocks in the modal loop until the dialog closes. It is therefore queued,
        // because invokeAndWait would hold the test thread for that whole time.
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        waitUntil(dialog::isShowing);
        // An empty round trip through the event queue, so that events queued while the dialog
        // opened are handled before the caller goes on.
        onEdt(() -> null);
        return dialog;
    }

    /** The token's key, unlocked, as the key selection hands it to a dialog. */
    static KeyCertInfo key() throws Exception {
        // Makes the token if this JVM has not made it yet; later calls return at once.
        TestToken.create();
        TokenKeySource source = new TokenKeySource();
        source.loadTokens(false);
        source.getKeys(false, null)[0].unLock(TestToken.PIN.toCharArray());
        // Asks for the keys again after unlocking, as TokenKeySourceTest does, and returns that
        // entry. The result of unLock is not checked here.
        return source.getKeys(false, null)[0];
    }

    /**
     * FutureTask keeps the result or the exception, and get rethrows an exception wrapped in
     * ExecutionException. Must not be called from the event thread, because invokeAndWait throws
     * there.
     */
    static <T> T onEdt(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<T>(work);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /**
     * Checks the condition on the event thread every 50 ms, and fails with an AssertionError once
     * 30 seconds have passed without it holding.
     */
    static void waitUntil(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!onEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && test.test((T) component)) {
                return (T) component;
            }
            if (component instanceof Container) {
                T found = find((Container) component, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The button whose action listener is of the given class. */
    static AbstractButton button(Container container, Class<?> listener) {
        // Only the first action listener is compared, and buttons with no listeners are skipped.
        // When several buttons match, the first in find's order is returned.
        return find(container, AbstractButton.class,
                b -> b.getActionListeners().length > 0 && listener.isInstance(b.getActionListeners()[0]));
    }

    /**
     * doClick runs the listeners synchronously on the event thread, and this call waits for them.
     * A listener that opens a modal window would therefore hold the test thread, so callers queue
     * such clicks with invokeLater instead. If no button matches, the failure surfaces from onEdt.
     */
    static void click(Container container, Class<?> listener) throws Exception {
        AbstractButton button = button(container, listener);
        onEdt(() -> {
            button.doClick();
            return null;
        });
    }
}
