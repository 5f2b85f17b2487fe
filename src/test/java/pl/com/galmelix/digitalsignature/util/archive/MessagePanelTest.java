/*
 * Loads a file and then a byte array into a MessagePanel. It checks that each load's error reaches
 * the listener, and that the panel ends up showing the last error as its only component, a label.
 * A load counts as finished when getBusy's flag clears, so each load is awaited before the next
 * one starts.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galmelix.transport.TransportDocument;

class MessagePanelTest {

    @TempDir
    Path dir;

    private static void waitForLoader(MessagePanel panel) throws Exception {
        // At most 200 x 50 ms, about 10 seconds.
        for (int i = 0; i < 200 && MessagePanel.getBusy(panel).get(); i++) {
            Thread.sleep(50);
        }
        assertFalse(MessagePanel.getBusy(panel).get(), "the loader ends");
        // Event-thread work the loader posted runs before this empty task, so the panel's contents
        // are settled before they are checked.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void loadShowsTheErrorItsLoaderMeets() throws Exception {
        File file = dir.resolve("notes.txt").toFile();
        Files.write(file.toPath(), "text".getBytes());
        MessagePanel panel = new MessagePanel(false, false, null);
        List<String> messages = new CopyOnWriteArrayList<String>();
        panel.setListener(messages::add);

        panel.load(new TransportDocument(file), 0);
        waitForLoader(panel);
        panel.load("bytes".getBytes(), 0);
        waitForLoader(panel);

        // the viewer registry cannot load while its strings are hidden: each load shows
        // the error it met in the panel and passes it to the listener
        assertEquals(2, messages.size());
        assertTrue(messages.get(0).contains("IllegalArgumentException"), messages.get(0));
        assertEquals(1, panel.getComponentCount());
        assertEquals(messages.get(1), ((JLabel) panel.getComponent(0)).getText());
    }
}
