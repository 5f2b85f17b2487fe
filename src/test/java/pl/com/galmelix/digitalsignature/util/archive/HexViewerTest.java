package pl.com.galmelix.digitalsignature.util.archive;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class HexViewerTest {

    private static String cell(JTable table, int row, int column) {
        return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText();
    }

    @Test
    void showsBytesAsHexAndTextInRowsOf32() throws Exception {
        byte[] data = "0123456789abcdefghijklmnopqrstuvWXYZ\n\u0001AB".getBytes("US-ASCII");
        Document viewer = new Document(false);
        viewer.loadData(data, null);

        JTable table = ViewerTestSupport.find(viewer, JTable.class);
        assertEquals(2, table.getRowCount());
        assertEquals("30313233343536373839" + "6162636465666768696A6B6C6D6E6F" + "70717273747576", cell(table, 0, 0));
        assertEquals("0123456789abcdefghijklmnopqrstuv", cell(table, 0, 1));
        assertEquals("5758595A0A014142", cell(table, 1, 0));
        assertEquals("WXYZ..AB", cell(table, 1, 1));
    }
}
