/*
 * Hides the tab strip entirely. Zero tab-area height and width leave no room for tabs, the empty
 * paintTabArea draws nothing, and zero content insets remove the border, so the selected component
 * fills the whole pane.
 */
package pl.com.galmelix.util.swing;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Tabbed pane look without the tab strip: the program switches the tabs itself.
 */
public class ExtBasicTabbedPaneUI extends BasicTabbedPaneUI {

    @Override
    protected int calculateTabAreaHeight(int tabPlacement, int horizRunCount, int maxTabHeight) {
        return 0;
    }

    @Override
    protected int calculateTabAreaWidth(int tabPlacement, int vertRunCount, int maxTabWidth) {
        return 0;
    }

    @Override
    protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
    }

    @Override
    protected Insets getContentBorderInsets(int tabPlacement) {
        return new Insets(0, 0, 0, 0);
    }
}
