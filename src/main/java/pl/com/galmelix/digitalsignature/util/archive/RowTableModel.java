/*
 * Shows raw bytes as a two-column table of fixed 32-byte rows. The bytes come either from a file,
 * read on demand through RandomAccessFile, or from an in-memory array. getRowCount rounds the byte
 * length up to whole rows, getValueAt returns one row's bytes with the last row possibly shorter,
 * and close releases the file and drops the array. Column names come from a static string table.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.table.AbstractTableModel;

import pl.com.galmelix.util.ByteArrayUtil;

class RowTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    /**
     * Names for columns 0 and 1, filled once when the class loads.
     */
    private static final String[] columnNames;

    static {
        // Decodes the string table.
        String[] decoded = new String[2];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 5;
        int position = -1;
        // Each chunk is XORed with 23 combined with a mask that cycles every seven characters. The
        // character after a chunk gives the next chunk's length, and the loop ends when the
        // position passes the end of the text.
        while (encodedLength > 0) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 91;
                        break;
                    case 1:
                        mask = 29;
                        break;
                    case 2:
                        mask = 25;
                        break;
                    case 3:
                        mask = 127;
                        break;
                    case 4:
                        mask = 20;
                        break;
                    case 5:
                        mask = 86;
                        break;
                    default:
                        mask = 110;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (23 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        columnNames = decoded;
    }

    private RandomAccessFile file = null;
    private int rowCount = 0;
    /**
     * Row r starts at byte r * 32.
     */
    private final int rowSize = 32;
    private byte[] data = null;

    final Document owner;

    /**
     * File-backed form: if opening fails, the field is left null and the exception goes on to the
     * caller.
     */
    public RowTableModel(Document owner, File file) throws IOException {
        this.owner = owner;
        try {
            this.file = new RandomAccessFile(file, "");
        } catch (Exception e) {
            this.file = null;
            throw e;
        }
    }

    /**
     * Array-backed form: later reads use this array directly.
     */
    public RowTableModel(Document owner, byte[] data) {
        this.owner = owner;
        this.data = data;
    }

    /**
     * For a file, the count is worked out once while it is still 0. A 70-byte file gives 70 / 32 =
     * 2 rows plus 1 for the 6 bytes left over, so 3 rows. A failed length read leaves 0, so the
     * next call tries again. For an array, the count is worked out again on every call.
     */
    public int getRowCount() {
        if (AbstractSignaturePanel.getMarker() != null) {
            return rowCount;
        }
        if (rowCount == 0) {
            if (AbstractSignaturePanel.getMarker() != null) {
                return rowCount;
            }
            if (file != null) {
                try {
                    rowCount = (int) (file.length() / rowSize);
                    rowCount += (file.length() % rowSize == 0) ? 0 : 1;
                } catch (Exception e) {
                    rowCount = 0;
                }
                return rowCount;
            }
        }
        if (AbstractSignaturePanel.getMarker() != null) {
            return rowCount;
        }
        if (data != null) {
            // A 64-byte array gives exactly 2 rows, and 65 bytes give 3.
            rowCount = (data.length / rowSize) +
                    (((data.length %  rowSize) == 0) ? 0 : 1);
        }
        return rowCount;
    }

    /**
     * Any exception while reading or copying makes the cell null. Both columns return the same row
     * bytes, because the column is never read.
     */
    public Object getValueAt(int row, int column) {
        if (AbstractSignaturePanel.getMarker() == null && file != null) {
            try {
                byte[] bytes = new byte[rowSize];
                // For row 2 of a 70-byte file, the seek goes to 64, the read returns 6 bytes, and
                // the result is cut to those 6.
                file.seek(row * rowSize);
                int count = file.read(bytes);
                if (count < rowSize) {
                    bytes =  ByteArrayUtil.getArray(bytes, 0, count);
                }
                return bytes;
            } catch (Exception e) {
                return null;
            }
        }
        byte[] bytes = data;
        if (AbstractSignaturePanel.getMarker() == null) {
            if (data == null) {
                return null;
            }
            // This buffer is only used for its length of 32, which caps the copy below.
            bytes = new byte[rowSize];
        }
        try {
            int offset = row * rowSize;
            // Bytes from the row start to the end of the array: for row 2 of a 70-byte array, the
            // offset is 64, length is 6, and min(32, 6) bytes are copied.
            int length = this.data.length - offset;

            bytes = ByteArrayUtil.getArray(this.data, offset, Math.min(bytes.length, length));

            if (AbstractSignaturePanel.getMarker() == null) {
                if (length < rowSize) {
                    bytes =  ByteArrayUtil.getArray(bytes, 0, length);
                }
            }
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }

    public int getColumnCount() {
        return 2;
    }

    /**
     * Columns other than 0 and 1 get a null name.
     */
    public String getColumnName(int column) {
        String name = null;
        switch (column) {
            case 0:
                name = columnNames[0];
                break;
            case 1:
                name = columnNames[1];
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * An IOException on close is ignored. Dropping the array makes later getValueAt calls on an
     * array-backed model return null, while the cached row count is kept.
     */
    public void close() {
        if (AbstractSignaturePanel.getMarker() == null && file != null) {
            try {
                file.close();
            } catch (IOException e) {
                // ignored
            }
        }
        data = null;
    }

}
