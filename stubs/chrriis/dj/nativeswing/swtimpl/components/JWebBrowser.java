package chrriis.dj.nativeswing.swtimpl.components;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import chrriis.dj.nativeswing.NSOption;

/**
 * Stand-in for DJ Native Swing's {@code chrriis.dj.nativeswing.swtimpl.components.JWebBrowser} (the library is
 * not served): a Swing panel that shows HTML in a {@link JEditorPane} instead of a native browser. It has no
 * bars, so hiding them does nothing.
 */
public class JWebBrowser extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JEditorPane editorPane = new JEditorPane();

    /**
     * The options are ignored here; in DJ Native Swing they configure the native browser being
     * created.
     */
    public JWebBrowser(NSOption... options) {
        super(new BorderLayout());
        editorPane.setEditable(false);
        add(new JScrollPane(editorPane), BorderLayout.CENTER);
    }

    public static NSOption destroyOnFinalization() {
        return new NSOption();
    }

    public static NSOption proxyComponentHierarchy() {
        return new NSOption();
    }

    public void setBarsVisible(boolean visible) {
    }

    public void setStatusBarVisible(boolean visible) {
    }

    /**
     * Shows the page at a URL or a file path.
     *
     * @return false when it cannot be read
     */
    public boolean navigate(String resourceLocation) {
        try {
            URL url;
            try {
                url = new URL(resourceLocation);
            } catch (MalformedURLException e) {
                url = new File(resourceLocation).toURI().toURL();
            }
            editorPane.setPage(url);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean setHTMLContent(String html) {
        // JEditorPane renders only simple HTML and runs no scripts, unlike DJ Native Swing's
        // native browser; here true is returned for any content.
        editorPane.setContentType("text/html");
        editorPane.setText(html);
        return true;
    }
}
