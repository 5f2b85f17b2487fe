/*
 * Wraps a single navigate call to the stored path on the DocumentViewer's browser as a Runnable.
 */
package pl.com.galmelix.digitalsignature.util.archive;

class ReloadUrlRunnable implements Runnable {
  final DocumentViewer viewer;
  private final String path;

  ReloadUrlRunnable(DocumentViewer viewer, String path) {
    this.viewer = viewer;
    this.path = path;
  }

  public void run() {
    DocumentViewer.getBrowser(viewer).navigate(path);
  }
}
