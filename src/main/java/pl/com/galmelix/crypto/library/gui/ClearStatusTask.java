package pl.com.galmelix.crypto.library.gui;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import pl.com.galmelix.crypto.library.gui.panels.SignOptionsPanel;
import pl.com.galmelix.crypto.library.gui.images.ImageLoader;

/**
 * Task for clearing existing status of given index for given file.
 */
class ClearStatusTask implements Runnable {
    /**
     * Reference to result panel with statuses.
     */
    final DigitalSignatureDialog panel;

    /**
     * Index of current status to remove.
     */
    final int index;

    /**
     * Creates task with given reference to result panel and a status index.
     *
     * @param panel reference to result panel.
     * @param index index of current status to remove.
     */
    ClearStatusTask(DigitalSignatureDialog panel, int index) {
        this.panel = panel;
        this.index = index;
    }

    /**
     * Sets the icon of current status, resets its font and clears the
     * status text.
     */
    @Override
    public void run() {
        JLabel statusIconLabel = panel.session.getOptionPanels()[index].getIconLabel();
        statusIconLabel.setIcon(new ImageIcon(ImageLoader.load(ICON_PATH)));
        JLabel statusLabel = panel.session.getOptionPanels()[index].getMessageLabel();
        statusLabel.setFont(statusLabel.getFont().deriveFont(Font.PLAIN));
        statusLabel.setText(statusLabel.getText());
        statusLabel.revalidate();
        panel.session.repaint();
        panel.setStatusText("");
        if (index == SignOptionsPanel.keyIndex) {
            if (panel.controller != null) {
                panel.controller.stop();
            }
        }
    }

    /**
     * Icon resource, decoded when the class is loaded.
     */
    private static final String ICON_PATH;

    static {
        char[] chars = "".toCharArray();
        int charIndex = 0;
        if (chars.length > 0) do {
            int key;
            switch (charIndex % 7) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 89;
                    break;
                case 4:
                    key = 93;
                    break;
                case 5:
                    key = 45;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[charIndex] = (char) (chars[charIndex] ^ (8 ^ key));
        } while (++charIndex < chars.length);
        ICON_PATH = new String(chars).intern();
    }
}
