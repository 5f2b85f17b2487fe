/*
 * The constructor marks the panel busy. run then loops: it reads the panel's data, builds and
 * loads a viewer, and queues either the viewer or the innermost error to the event thread. Under
 * the panel's lock it then checks whether the data object is still the one it loaded. If so, it
 * clears busy and ends; if not, it picks up the new name and loads again.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import javax.swing.SwingUtilities;

import pl.com.galmelix.transport.TransportDocument;

/**
 * Loads the data of a {@link MessagePanel} into the viewer that its registry chooses by name (the default
 * viewer for data without a name), shows it in the panel, or shows the error it met. Data given to the
 * panel while it loads is loaded next.
 */
class ContentLoader extends Thread {

    private final MessagePanel panel;
    /**
     * Not final because it is updated for each later load.
     */
    private String sourceName;

    /**
     * @param outer the panel (the loader's outer instance)
     * @param panel the panel to load into
     * @param rotate page rotation asked for; no viewer takes one
     * @param sourceName name of the document, or null
     */
    ContentLoader(MessagePanel outer, MessagePanel panel, int rotate, String sourceName) {
        this.panel = panel;
        this.sourceName = sourceName;
        // Busy is set here, before the thread starts, so the panel reads as busy from the moment
        // the loader exists.
        MessagePanel.getBusy(panel).set(true);
    }

    public void run() {
        while (true) {
            Object loaded = MessagePanel.getData(panel);
            try {
                show(load(loaded));
            } catch (Exception | LinkageError e) {
                Throwable cause = e;
                // Only the innermost cause is shown; a wrapper around a FileNotFoundException, for
                // example, shows the FileNotFoundException's text.
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                showError(cause.toString());
            }
            synchronized (panel) {
                Object next = MessagePanel.getData(panel);
                // Compared by identity, so new data with the same content but a different object
                // still triggers another load.
                if (next == loaded) {
                    MessagePanel.getBusy(panel).set(false);
                    return;
                }
                // Only a TransportDocument keeps the panel's name; raw bytes get null, and load
                // then passes null as their name.
                sourceName = next instanceof TransportDocument ? MessagePanel.getSourceName(panel) : null;
            }
        }
    }

    private AbstractSignaturePanel load(Object data) throws Exception {
        TransportDocument document = data instanceof TransportDocument ? (TransportDocument) data : null;
        // An explicit source name wins; with sourceName null and a document named a.pdf, the name
        // is a.pdf.
        String name = sourceName == null && document != null ? document.getName() : sourceName;
        boolean compact = MessagePanel.isCompact(panel);
        ExtensionRegistry registry = ExtensionRegistry.getInstance();
        AbstractSignaturePanel viewer = null;
        // Only a name the registry knows picks a specific viewer, and a null result from
        // createInstance also falls back to the default.
        if (name != null && registry.getClassName(name) != null) {
            viewer = registry.createInstance(registry.loadClass(name), compact);
        }
        if (viewer == null) {
            viewer = registry.createDefault(compact);
        }
        if (document != null) {
            viewer.loadFile(document.getFile());
        } else {
            // Anything other than a TransportDocument is cast to byte[], and a different type
            // throws here, which run reports as an error.
            viewer.loadData((byte[]) data, name);
        }
        return viewer;
    }

    private void show(final AbstractSignaturePanel viewer) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The same lock as run's end check, so swapping viewers does not interleave with
                // the data check.
                synchronized (panel) {
                    AbstractSignaturePanel old = MessagePanel.getViewer(panel);
                    if (old != null) {
                        // The previous viewer is reset before it is replaced, so it can release
                        // what it holds.
                        old.reset();
                    }
                    MessagePanel.setViewer(panel, viewer);
                    panel.removeAll();
                    panel.add(viewer);
                    panel.updateUI();
                    panel.validate();
                    // commit runs only after the viewer is added and validated.
                    viewer.commit();
                }
            }
        });
    }

    private void showError(final String message) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                panel.showError(message);
            }
        });
    }
}
