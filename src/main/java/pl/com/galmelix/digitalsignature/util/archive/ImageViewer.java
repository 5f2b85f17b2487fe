/*
 * Shows one raster image in a scrollable label and rescales it on request. Loading from a path, a
 * file or a byte array always ends in show, which decodes the image with ImageIO, resets the scale
 * to 1 and installs the original icon. The three toolbar buttons reach the static fit, zoom-in and
 * zoom-out handlers through their listener classes, and each handler computes a new factor that
 * showScaled applies.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * Image viewer with fit, zoom in and zoom out. A new image is fitted to the view when it is larger, else
 * shown at its own size.
 */
public class ImageViewer extends AbstractSignaturePanel {

    private static final long serialVersionUID = 1L;

    private final JScrollPane scrollPane = new JScrollPane();
    private final JLabel label = new JLabel();
    /**
     * The original decoded image, from which every scaled view is made, so repeated zooms don't
     * add up resampling loss. It is null until the first successful load, and the zoom handlers
     * need it set.
     */
    private ImageIcon icon = null;
    /**
     * The current size relative to the original. Each zoom step multiplies or divides it by 1.25,
     * giving 1.0, 1.25, 1.5625 and so on.
     */
    private double scale = 1.0D;

    public ImageViewer(boolean compact) {
        super(compact);
        setLayout(new BorderLayout());
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        JButton fitButton = new JButton();
        fitButton.addActionListener(new ViewerAction1Listener(this));
        toolBar.add(fitButton);
        JButton zoomInButton = new JButton();
        zoomInButton.addActionListener(new ViewerAction2Listener(this));
        toolBar.add(zoomInButton);
        JButton zoomOutButton = new JButton();
        zoomOutButton.addActionListener(new ViewerAction3Listener(this));
        toolBar.add(zoomOutButton);
        add(toolBar, BorderLayout.NORTH);
        label.setHorizontalAlignment(JLabel.CENTER);
        scrollPane.setViewportView(label);
        add(scrollPane, BorderLayout.CENTER);
    }

    @Override
    public void loadPath(String path) throws Exception {
        loadFile(new File(path));
    }

    @Override
    public void loadData(byte[] data, String loadedFrom) throws Exception {
        show(ImageIO.read(new ByteArrayInputStream(data)));
    }

    @Override
    public void loadFile(File file) throws Exception {
        show(ImageIO.read(file));
    }

    private void show(Image image) throws IOException {
        // ImageIO returns null when no installed reader recognises the data. That case becomes an
        // IOException here, and the previous image stays on screen.
        if (image == null) {
            throw new IOException();
        }
        icon = new ImageIcon(image);
        scale = 1.0D;
        label.setIcon(icon);
        scrollPane.addComponentListener(new ViewerResizeListener(this, null));
    }

    private void showScaled(double newScale) {
        scale = newScale;
        // Clamped to at least one pixel because a small factor can round to zero: a 3-pixel width
        // at 0.1 gives 0, which becomes 1.
        int width = Math.max(1, (int) Math.round(icon.getIconWidth() * scale));
        int height = Math.max(1, (int) Math.round(icon.getIconHeight() * scale));
        label.setIcon(new ImageIcon(icon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH)));
    }

    @Override
    public void reset() {
    }

    @Override
    public void commit() {
    }

    static void fitActionPerformed(ImageViewer viewer, ActionEvent e) {
        // For an 800x600 viewport and a 1600x900 image, the factor is min(0.5, 0.667) = 0.5, so
        // the whole image is shown at 800x450.
        Dimension size = viewer.scrollPane.getViewport().getSize();
        viewer.showScaled(Math.min(size.getWidth() / viewer.icon.getIconWidth(),
                size.getHeight() / viewer.icon.getIconHeight()));
    }

    static void zoomInActionPerformed(ImageViewer viewer, ActionEvent e) {
        viewer.showScaled(viewer.scale * 1.25D);
    }

    static void zoomOutActionPerformed(ImageViewer viewer, ActionEvent e) {
        viewer.showScaled(viewer.scale / 1.25D);
    }

    static JScrollPane getScrollPaneOf(ImageViewer viewer) {
        return viewer.scrollPane;
    }

    static Icon getIconOf(ImageViewer viewer) {
        return viewer.icon;
    }

    static JLabel getLabelOf(ImageViewer viewer) {
        return viewer.label;
    }
}
