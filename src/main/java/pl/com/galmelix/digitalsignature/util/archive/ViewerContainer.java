/*
 * clear only queues RemoveAllRunnable, so the panel keeps its children until the event thread runs
 * it.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A panel whose content is cleared on the event thread.
 */
class ViewerContainer {

    final Container panel = new JPanel();

    void clear() {
        SwingUtilities.invokeLater(new RemoveAllRunnable(this));
    }
}
