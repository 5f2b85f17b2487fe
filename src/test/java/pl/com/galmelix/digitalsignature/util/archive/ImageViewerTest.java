/*
 * Checks that ImageViewer scales an 800 x 400 image down to its view's width and that the second
 * toolbar button enlarges it by a quarter. The PNG is written to a temporary folder and loaded
 * before the frame exists, and sizes are read only after the shown icon changes.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageViewerTest {

    @TempDir
    Path dir;

    @Test
    void fitsALargeImageToTheViewAndZooms() throws Exception {
        File png = dir.resolve("wide.png").toFile();
        ImageIO.write(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB), "png", png);
        ImageViewer viewer = new ImageViewer(false);
        viewer.loadFile(png);

        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.add(viewer);
            frame.setSize(300, 300);
            frame.setVisible(true);
        });
        try {
            int[] width = new int[2];
            // Waits up to 100 x 50 ms until the label no longer shows the icon getIconOf returns,
            // which the test takes as the fitted copy.
            for (int i = 0; i < 100 && ImageViewer.getLabelOf(viewer).getIcon() == ImageViewer.getIconOf(viewer); i++) {
                Thread.sleep(50);
            }
            SwingUtilities.invokeAndWait(() -> {
                JLabel label = ImageViewer.getLabelOf(viewer);
                width[0] = label.getIcon().getIconWidth();
                Dimension view = ImageViewer.getScrollPaneOf(viewer).getViewport().getSize();
                assertTrue(width[0] > view.width - 30 && width[0] <= view.width, width[0] + " in " + view);
                // The 2:1 ratio of the source is kept, within one pixel.
                assertEquals(width[0] / 2, label.getIcon().getIconHeight(), 1);
                ((JButton) ViewerTestSupport.find(viewer, JToolBar.class).getComponent(1)).doClick();
                width[1] = label.getIcon().getIconWidth();
            });
            // For example, a fitted width of 270 must become about 337.5 after zooming in.
            assertEquals(width[0] * 1.25, width[1], 1);
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
