/*
 * Shows a byte array or a file as read-only plain text, with a slider above it that controls the
 * font size. Paths and files are read fully into memory and all end in loadData, which replaces
 * the whole text.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;

/**
 * Plain text viewer with a slider for the font size.
 */
public class FontSizePanel extends AbstractSignaturePanel {

    private static final long serialVersionUID = 1L;

    private final JTextArea textArea = new JTextArea();
    private final JSlider sizeSlider;

    public FontSizePanel(boolean compact) {
        super(compact);
        setLayout(new BorderLayout());
        textArea.setEditable(false);
        // The slider covers 6 to 36 points and starts at the text area's current font size.
        sizeSlider = new JSlider(6, 36, textArea.getFont().getSize());
        sizeSlider.addChangeListener(new FontSizeChangeListener(this));
        add(sizeSlider, BorderLayout.NORTH);
        add(new JScrollPane(textArea), BorderLayout.CENTER);
    }

    @Override
    public void loadPath(String path) throws Exception {
        loadFile(new File(path));
    }

    @Override
    public void loadData(byte[] data, String loadedFrom) throws Exception {
        // The bytes are decoded with the platform's default charset.
        textArea.setText(new String(data));
        // The caret goes back to the start so that a newly loaded text is shown from its first
        // line.
        textArea.setCaretPosition(0);
    }

    @Override
    public void loadFile(File file) throws Exception {
        loadData(Files.readAllBytes(file.toPath()), file.getPath());
    }

    @Override
    public void reset() {
    }

    @Override
    public void commit() {
    }

    /**
     * The two static getters give other code in the package access to the private text area and
     * slider.
     */
    static JComponent getTextComponent(FontSizePanel panel) {
        return panel.textArea;
    }

    static JSlider getSizeSlider(FontSizePanel panel) {
        return panel.sizeSlider;
    }
}
