/*
 * Each load builds a RowTableModel over the given bytes or file, closes the previous model through
 * reset, and installs renderers on the first two columns. Column 0 renders cells in hex and column
 * 1 as text.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import pl.com.galmelix.util.ByteArrayUtil;

/**
 * Default viewer: the bytes of a document, 32 to a row, as hexadecimal digits and as text.
 */
public class Document extends AbstractSignaturePanel {

    private static final long serialVersionUID = 1L;

    private final JTable table = new JTable();
    private RowTableModel model = null;

    public Document(boolean compact) {
        super(compact);
        setLayout(new GridLayout(1, 1));
        // A monospaced font keeps hex digits and text characters lined up across rows.
        table.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        add(new JScrollPane(table));
    }

    @Override
    public void loadPath(String path) throws Exception {
        loadFile(new File(path));
    }

    @Override
    public void loadData(byte[] data, String loadedFrom) throws Exception {
        // The source name is not used by this viewer.
        show(new RowTableModel(this, data));
    }

    @Override
    public void loadFile(File file) throws Exception {
        show(new RowTableModel(this, file));
    }

    private void show(RowTableModel rows) {
        // The previous model is closed before it is replaced.
        reset();
        model = rows;
        table.setModel(rows);
        // Renderers are set after setModel because a new model rebuilds the table's columns and
        // would drop renderers set earlier.
        table.getColumnModel().getColumn(0).setCellRenderer(new RowRenderer(true));
        table.getColumnModel().getColumn(1).setCellRenderer(new RowRenderer(false));
    }

    @Override
    public void reset() {
        // model is null until the first load, so reset does nothing then.
        if (model != null) {
            model.close();
        }
    }

    @Override
    public void commit() {
    }

    /** Shows a row's bytes as hexadecimal digits, or as text with a dot for each unprintable byte. */
    private static class RowRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        private final boolean hex;

        RowRenderer(boolean hex) {
            this.hex = hex;
        }

        @Override
        protected void setValue(Object value) {
            // A null cell renders as empty text in both columns.
            if (value == null || hex) {
                super.setValue(value == null ? null : ByteArrayUtil.toHexString((byte[]) value));
                return;
            }
            StringBuilder text = new StringBuilder();
            for (byte b : (byte[]) value) {
                // Only printable ASCII 32 to 126 is shown. Java bytes are signed, so 0x80 to 0xFF
                // are negative and also become dots; 0x41 gives A, 0x0A gives a dot.
                text.append(b >= 32 && b < 127 ? (char) b : '.');
            }
            super.setValue(text);
        }
    }
}
