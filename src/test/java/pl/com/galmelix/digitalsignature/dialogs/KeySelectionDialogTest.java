/*
 * Walks a key selection dialog through a whole session from the test thread, running Swing reads
 * and writes on the event thread through onEdt, which waits for their result. find locates a
 * component by its class or by the class of one of its action or item listeners. window polls the
 * open windows for a new one. Presses go through click and enterPin, which post doClick with
 * invokeLater, so a press that opens a modal window cannot hold the test thread. Each next step
 * therefore waits with waitUntil or window before it reads state.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.EventListener;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.TestToken;
import pl.com.galmelix.crypto.provider.TokenKeySource;
import pl.com.galmelix.crypto.settings.Settings;

/**
 * The key selection as a user goes through it: no token library known, one added through
 * KeySelectionPanel and ProviderDialog, its token unlocked (a wrong PIN first), the certificate
 * viewed, the key chosen.
 */
class KeySelectionDialogTest {

    @Test
    void addsALibraryUnlocksItsKeyAndReturnsIt() throws Exception {
        // Logs the token out first, so the key found later is still locked when isLocked is
        // checked.
        TestToken.logout();
        // Set before the dialog is built, which then lists no key; the finally block clears it so
        // later tests do not see it.
        System.setProperty(Settings.PROVIDER_LIST, "/pl/com/galmelix/digitalsignature/dialogs/missing-library.xml");
        JDialog owner = onEdt(() -> new JDialog());
        try {
            KeySelectionDialog dialog = onEdt(() -> SignatureDialogs.createTokenSelector(owner, 1, new TokenKeySource()));
            // Posted rather than called: if the dialog is modal, setVisible would not return until
            // the dialog closed.
            SwingUtilities.invokeLater(() -> dialog.setVisible(true));
            JComboBox<?> keys = (JComboBox<?>) find(dialog, TopComboListener.class);
            AbstractButton view = (AbstractButton) find(dialog, ViewListener.class);
            waitUntil(() -> dialog.isShowing());
            waitUntil(() -> view.isEnabled());
            assertEquals(0, onEdt(() -> keys.getItemCount()));

            // ClearListener's button opens the KeySelectionPanel window, and that window's
            // KeySelectionFourthActionForwarder button opens the ProviderDialog.
            click(dialog, ClearListener.class);
            KeySelectionPanel panel = window(KeySelectionPanel.class, null);
            click(panel, KeySelectionFourthActionForwarder.class);
            ProviderDialog library = window(ProviderDialog.class, null);
            onEdt(() -> {
                ProviderDialog.getNameField(library).setText("SoftHSM2");
                ProviderDialog.getPathField(library).setText(TestToken.LIBRARY);
                return null;
            });
            click(library, OkActionListener.class);
            JComboBox<?> libraries = (JComboBox<?>) find(panel, KeySelectionFirstActionForwarder.class);
            // The library combo box is the one listening with a KeySelectionFirstActionForwarder;
            // OK is done once it reaches two entries.
            waitUntil(() -> libraries.getItemCount() == 2);
            click(panel, KeySelectionSecondActionForwarder.class);

            waitUntil(() -> keys.getItemCount() == 1 && view.isEnabled());
            KeyCertInfo locked = onEdt(() -> (KeyCertInfo) keys.getSelectedItem());
            assertTrue(locked.isLocked());
            click(dialog, TopActionListener.class);
            // A wrong PIN first, so the PIN dialog must open again as a different window before
            // the right PIN is typed.
            CertificateDialog wrong = enterPin(null, "0000");
            CertificateDialog right = enterPin(wrong, TestToken.PIN);
            assertNotSame(wrong, right);
            waitUntil(() -> !((KeyCertInfo) keys.getSelectedItem()).isLocked() && find(dialog, OkListener.class).isEnabled());

            click(dialog, TopButtonListener.class);
            CertificateViewer viewer = window(CertificateViewer.class, null);
            // The viewer's first content is a scroll pane whose view is a JLabel holding the
            // certificate text.
            String details = onEdt(() -> ((JLabel) ((javax.swing.JScrollPane) viewer.getContentPane().getComponent(0)).getViewport().getView()).getText());
            assertTrue(details.contains(TestToken.SUBJECT), details);
            // The next step waits until the viewer is gone before OK is pressed on the dialog.
            click(viewer, CertificateViewerActionForwarder.class);
            waitUntil(() -> !viewer.isShowing());

            click(dialog, OkListener.class);
            waitUntil(() -> !dialog.isShowing());
            assertFalse(dialog.isCancelled());
            KeyCertInfo key = dialog.getSelectedKey();
            assertNotNull(key.getPrivateKey());
            assertEquals(TestToken.SUBJECT, key.getExtendedSubject());
        } finally {
            System.clearProperty(Settings.PROVIDER_LIST);
            onEdt(() -> {
                // Disposing a window also disposes the windows it owns.
                owner.dispose();
                return null;
            });
        }
    }

    /** Waits for the PIN dialog after {@code previous}, types the PIN and confirms it. */
    private static CertificateDialog enterPin(CertificateDialog previous, String pin) throws Exception {
        // previous keeps the last PIN dialog from being taken again when the same dialog is shown
        // anew; null accepts any showing one.
        CertificateDialog pinDialog = window(CertificateDialog.class, previous);
        onEdt(() -> {
            ((JPasswordField) find(pinDialog, JPasswordField.class)).setText(pin);
            return null;
        });
        SwingUtilities.invokeLater(() -> pinDialog.getRootPane().getDefaultButton().doClick());
        return pinDialog;
    }

    /** Clicks, later on the event thread, the button that has a listener of the given class. */
    private static void click(Container root, Class<?> listener) throws Exception {
        // The button is found on the event thread, but the press is posted, so control returns to
        // the test at once.
        AbstractButton button = onEdt(() -> (AbstractButton) find(root, listener));
        SwingUtilities.invokeLater(() -> button.doClick());
    }

    /** The component that has a listener of the given class, or is of that class. */
    private static JComponent find(Container root, Class<?> type) {
        // Depth first in component order, each component before its children, first match wins.
        // Only action and item listeners are compared; listeners of other kinds are never looked
        // at.
        for (Component c : root.getComponents()) {
            if (c instanceof JComponent) {
                JComponent component = (JComponent) c;
                if (type.isInstance(component)) {
                    return component;
                }
                for (Class<? extends EventListener> kind : java.util.List.of(ActionListener.class, ItemListener.class)) {
                    for (EventListener l : component.getListeners(kind)) {
                        if (type.isInstance(l)) {
                            return component;
                        }
                    }
                }
            }
            if (c instanceof Container) {
                JComponent found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a showing window of the given class other than {@code other}. */
    private static <T extends Window> T window(Class<T> type, T other) throws Exception {
        // Polls 400 times with 50 ms sleeps, about 20 seconds, before failing.
        for (int i = 0; i < 400; i++) {
            T found = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (type.isInstance(w) && w.isShowing() && w != other) {
                        return type.cast(w);
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type.getSimpleName() + " did not open");
    }

    /**
     * Same 20-second poll as window. The condition runs on the event thread and must not return
     * null, since the if unboxes it.
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            if (onEdt(condition)) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * get returns the call's result or rethrows its exception wrapped in an ExecutionException.
     * invokeAndWait throws an Error when it is called from the event thread itself, so this is for
     * the test thread only.
     */
    private static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }
}
