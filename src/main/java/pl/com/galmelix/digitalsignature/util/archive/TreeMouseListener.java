/*
 * Forwards mouse releases on the archive tree to ArchiveBrowserPanel.handleClick; all other mouse
 * events are ignored.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TreeMouseListener extends MouseAdapter {

  final ArchiveBrowserPanel panel;

  TreeMouseListener(ArchiveBrowserPanel panel) {
    this.panel = panel;
  }

  public void mouseReleased(MouseEvent event) {
    ArchiveBrowserPanel.handleClick(panel, event);
  }

}
