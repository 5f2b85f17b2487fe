/*
 * A Swing panel that keeps a reference to its owning PdfViewerPanel and paints only the default
 * JPanel background.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.Graphics;

import javax.swing.JPanel;

class CanvasPanel extends JPanel {

    final PdfViewerPanel owner;

    CanvasPanel(PdfViewerPanel pdf) {
        owner = pdf;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
    }

}
