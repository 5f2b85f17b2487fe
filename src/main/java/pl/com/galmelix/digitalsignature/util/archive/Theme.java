/*
 * Shows an XML document as a scrollable list, one row per line produced by SignatureXmlParser.
 * Paths and files are read fully and passed to loadData, and HtmlListCellRenderer draws the rows.
 * The static getters expose the shared monospaced font and the three text styles, of which only
 * the name style is bold.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JList;
import javax.swing.JScrollPane;

import pl.com.galmelix.util.html.HTMLTextAttributes;

/**
 * XML viewer: the document as indented lines, with names in bold.
 */
public class Theme extends AbstractSignaturePanel {

    private static final long serialVersionUID = 1L;

    private static final Font cellFont = new Font(Font.MONOSPACED, Font.PLAIN, 12);
    private static final HTMLTextAttributes symbolStyle = new HTMLTextAttributes(false);
    private static final HTMLTextAttributes nameStyle = new HTMLTextAttributes(true);
    private static final HTMLTextAttributes valueStyle = new HTMLTextAttributes(false);

    private final JList list = new JList();

    public Theme(boolean compact) {
        super(compact);
        // A one-by-one grid makes the single scroll pane fill the whole panel.
        setLayout(new GridLayout(1, 1));
        list.setCellRenderer(new HtmlListCellRenderer(this));
        add(new JScrollPane(list));
    }

    @Override
    public void loadPath(String path) throws Exception {
        loadFile(new File(path));
    }

    @Override
    public void loadData(byte[] data, String loadedFrom) throws Exception {
        // Parsing finishes before setListData runs, so on a parse error the exception propagates
        // and the previous rows stay.
        list.setListData(new SignatureXmlParser().getLines(data).toArray());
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

    static Font getCellFont() {
        return cellFont;
    }

    static HTMLTextAttributes getSymbolStyle() {
        return symbolStyle;
    }

    static HTMLTextAttributes getNameStyle() {
        return nameStyle;
    }

    static HTMLTextAttributes getValueStyle() {
        return valueStyle;
    }
}
