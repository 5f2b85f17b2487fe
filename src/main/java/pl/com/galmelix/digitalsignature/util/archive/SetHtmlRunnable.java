/*
 * Wraps a single setHTMLContent call on the DocumentViewer's browser as a Runnable, holding the
 * HTML until it runs.
 */
package pl.com.galmelix.digitalsignature.util.archive;

class SetHtmlRunnable implements Runnable {
  final DocumentViewer viewer;
  private final String html;

  SetHtmlRunnable(DocumentViewer viewer, String html) {
    this.viewer = viewer;
    this.html = html;
  }

  public void run() {
    DocumentViewer.getBrowser(viewer).setHTMLContent(html);
  }
}
