/*
 * A tree label for one archive entry. It shows the given text left-aligned with
 * ArchiveBrowserPanel's shared file icon, and it keeps the entry, returned by getItem, together
 * with the owning panel.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** Tree label of an archive file entry. */
class ItemLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    private final ArchiveEntry item;

    final ArchiveBrowserPanel owner;

    ItemLabel(ArchiveBrowserPanel owner, String text, ArchiveEntry item) {
        super(text, ArchiveBrowserPanel.getFileIcon(), SwingConstants.LEFT);
        this.owner = owner;
        this.item = item;
    }

    public ArchiveEntry getItem() {
        return item;
    }

}
