/*
 * Wraps a single navigate call on the DocumentViewer's browser as a Runnable, so that it can be
 * run later.
 */
package pl.com.galmelix.digitalsignature.util.archive;

class NavigateUrlRunnable implements Runnable {
  final DocumentViewer viewer;
  private final String url;

  NavigateUrlRunnable(DocumentViewer viewer, String url) {
    this.viewer = viewer;
    this.url = url;
  }

  public void run() {
    DocumentViewer.getBrowser(viewer).navigate(url);
  }
}
