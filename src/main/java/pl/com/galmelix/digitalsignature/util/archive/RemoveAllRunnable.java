/*
 * Runnable that empties the panel field of the given ViewerContainer when it runs.
 */
package pl.com.galmelix.digitalsignature.util.archive;

class RemoveAllRunnable implements Runnable {
  final ViewerContainer parent;

  RemoveAllRunnable(ViewerContainer parent) {
    this.parent = parent;
  }

  public void run() {
    parent.panel.removeAll();
  }
}
