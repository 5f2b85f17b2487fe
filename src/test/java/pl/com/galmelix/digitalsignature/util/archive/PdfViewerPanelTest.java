/*
 * Exercises PdfViewerPanel on a two-page PDF built in memory with PDFBox. The first test covers
 * toolbar paging, rotation and zoom, measured by the PdfPageViewer's preferred size and its
 * painted pixels. The second covers the signer text a PdfWriter receives when a key is chosen.
 * Toolbar buttons are picked by index, so the tests depend on the order in which the panel fills
 * its JToolBar. paint renders a page off screen, so no window is shown.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.Test;

import com.itextpdf.text.Rectangle;

import pl.com.galmelix.crypto.library.gui.interfaces.PdfWriter;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.TestToken;
import pl.com.galmelix.crypto.provider.TokenKeySource;
import pl.com.galmelix.digitalsignature.util.PdfPageViewer;

class PdfViewerPanelTest {

    /** Two pages of 200 x 100 points; the left half of the second is black. */
    private static byte[] twoPages() throws Exception {
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(new PDRectangle(200, 100)));
            PDPage second = new PDPage(new PDRectangle(200, 100));
            document.addPage(second);
            try (PDPageContentStream content = new PDPageContentStream(document, second)) {
                // PDF coordinates start at the lower left, so this full-height rectangle 100 wide
                // covers the left half; it is filled in the default black.
                content.addRect(0, 0, 100, 100);
                content.fill();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    private static BufferedImage paint(PdfPageViewer page) {
        Dimension size = page.getPreferredSize();
        BufferedImage shot = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        // TYPE_INT_RGB starts all black, so any pixel the page leaves unpainted would read as
        // black in the checks.
        page.setSize(size);
        page.paint(shot.getGraphics());
        return shot;
    }

    private static PdfViewerPanel panel() {
        // BorderLayout refuses the panel's hidden (empty) position names, so here its
        // parts are added without them; the pages and the toolbar do not depend on them
        return new PdfViewerPanel(false) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void addImpl(Component comp, Object constraints, int index) {
                super.addImpl(comp, null, index);
            }
        };
    }

    @Test
    void navigationToolbarPagesRotatesAndZooms() throws Exception {
        PdfViewerPanel panel = panel();
        panel.loadData(twoPages(), "two.pdf");
        JToolBar bar = ViewerTestSupport.find(panel, JToolBar.class);
        PdfPageViewer page = ViewerTestSupport.find(panel, PdfPageViewer.class);
        JTextField pageField = (JTextField) bar.getComponent(8);
        assertEquals("2", ((JTextField) bar.getComponent(10)).getText());
        // 220 x 120 is the 200 x 100 page plus 20 each way, a margin the rotated and zoomed sizes
        // keep too.
        assertEquals(new Dimension(220, 120), page.getPreferredSize());

        ((JButton) bar.getComponent(11)).doClick(); // next page
        assertEquals("2", pageField.getText());
        BufferedImage shot = paint(page);
        // x 60 lies in the page's left half and x 160 in its right half, however the 20 extra
        // pixels are split between the sides.
        assertEquals(Color.BLACK.getRGB(), shot.getRGB(60, 60));
        assertEquals(Color.WHITE.getRGB(), shot.getRGB(160, 60));

        ((JButton) bar.getComponent(14)).doClick(); // rotate right: the black half comes on top
        shot = paint(page);
        assertEquals(new Dimension(120, 220), page.getPreferredSize());
        assertEquals(Color.BLACK.getRGB(), shot.getRGB(60, 60));
        assertEquals(Color.WHITE.getRGB(), shot.getRGB(60, 160));

        ((JButton) bar.getComponent(4)).doClick(); // zoom in
        // Zoom 1.25 on the rotated 100 x 200 page gives 125 x 250, plus the 20 margin gives 145 x
        // 270.
        assertEquals(new Dimension(145, 270), page.getPreferredSize());

        ((JButton) bar.getComponent(5)).doClick(); // first page
        assertEquals("1", pageField.getText());
    }

    @Test
    void signerIsDrawnAndHandedToTheWriterUntilTheSigningStarts() throws Exception {
        TestToken.logout();
        TokenKeySource source = new TokenKeySource();
        assertTrue(source.loadTokens(false));
        // getKeys is called again for the key used below, which must be the unlocked one.
        assertTrue(source.getKeys(true, null)[0].unLock(TestToken.PIN.toCharArray()));
        KeyCertInfo key = source.getKeys(true, null)[0];
        List<String> written = new ArrayList<>();
        PdfViewerPanel panel = panel();
        panel.loadData(twoPages(), "two.pdf");
        panel.setWriter(new PdfWriter() {
            public void writeText(String text, Rectangle area, int alignment) {
                written.add(text + " " + area.getLeft() + " " + area.getBottom() + " " + area.getRight() + " " + area.getTop());
            }

            public void writeTextSized(String text, Rectangle area, int alignment, Integer fontSize) {
                written.add("sized " + text);
            }

            public void writeImage(String file, BufferedImage image, Rectangle area, int alignment, Integer fontSize) {
                written.add("image " + file);
            }

            public void setEnabled(boolean enable) {
                written.add("enabled " + enable);
            }
        });
        PdfPageViewer page = ViewerTestSupport.find(panel, PdfPageViewer.class);
        panel.onKeyCertSelected(key, false);
        // In PDF points on the 200 x 100 page: an area 150 wide and 20 high, 10 points from the
        // bottom and right edges.
        assertEquals(List.of(TestToken.SUBJECT + " 40.0 10.0 190.0 30.0"), written);
        BufferedImage shot = paint(page);
        int dark = 0;
        // This band is the lower right of the 220 x 120 image, where that area is drawn; any
        // non-white pixel counts as text.
        for (int x = 50; x < 200; x++) {
            for (int y = 80; y < 100; y++) {
                dark += shot.getRGB(x, y) == Color.WHITE.getRGB() ? 0 : 1;
            }
        }
        assertTrue(dark > 0, "the subject is drawn in the lower right corner");

        panel.start();
        panel.onKeyCertSelected(key, false);
        // After start, a second selection adds no signer text; the only new entry is the writer
        // being disabled.
        assertEquals(List.of(TestToken.SUBJECT + " 40.0 10.0 190.0 30.0", "enabled false"), written);
    }
}
