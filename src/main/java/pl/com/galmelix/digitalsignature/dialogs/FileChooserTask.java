package pl.com.galmelix.digitalsignature.dialogs;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.digitalsignature.gui.dialogs.common.ErrorDialogFactory;
import pl.com.galmelix.util.OSHelper;

class FileChooserTask implements Runnable {
    final ProviderDialog panel;
    final ProviderDialog parent;

    FileChooserTask(ProviderDialog panel, ProviderDialog parent) {
        this.panel = panel;
        this.parent = parent;
    }

    @Override
    public void run() {
        int flag = KeySelectionDialog.getFlag();

        try {
            JFileChooser dialog = new JFileChooser();
            dialog.setApproveButtonText(MessageManager.getMessage(strings[6]));
            dialog.setDialogTitle(MessageManager.getMessage(strings[0]));

            FileNameExtensionFilter filter;

            if (OSHelper.getOS() == null) {
                filter = new FileNameExtensionFilter(
                        strings[2], strings[10], strings[9], strings[5]);
            } else {
                boolean isWindows = OSHelper.isWindows();
                String extension = null;

                if (flag == 0) {
                    if (isWindows) {
                        extension = strings[8];
                    } else if (OSHelper.isUnix()) {
                        extension = strings[3];
                    } else if (OSHelper.isMac()) {
                        extension = strings[1];
                    }
                } else if (isWindows) {
                    extension = strings[1];
                }

                filter = new FileNameExtensionFilter(
                        strings[4] + extension + "", extension);
            }

            if (flag == 0) {
                dialog.setFileFilter(filter);

                if (ProviderDialog.getSelectedFile(panel) != null) {
                    dialog.setSelectedFile(new File(ProviderDialog.getSelectedFile(panel)));
                }
            }

            int result = dialog.showSaveDialog(parent);

            if (flag == 0) {
                if (result != JFileChooser.APPROVE_OPTION) {
                    return;
                }
                ProviderDialog.setSelectedFile(panel,
                        dialog.getSelectedFile().getAbsolutePath());
                ProviderDialog.getPathField(panel).setText(ProviderDialog.getSelectedFile(panel));
                ProviderDialog.getNameField(panel).setText(
                        ProviderDialog.extractName(panel, ProviderDialog.getSelectedFile(panel)));
            }

            panel.repaint();
        } catch (Exception ex) {
            ErrorDialogFactory.createErrorDialog(
                    parent,
                    MessageManager.getMessage(strings[7]),
                    ex.getMessage()
            ).setVisible(true);
            ex.printStackTrace();
        }
    }

    private static final String[] strings;

    // decodes the obfuscated string table
    static {
        String[] decrypted = new String[11];
        java.util.Arrays.fill(decrypted, "");
        int idx = 0;
        String line = "";
        int len = "".length();
        char c = '\u0015';  // length of the first chunk
        int i = -1;
        int nextXor = 2;
        boolean secondPart = false;
        while (len > 0) {
            i++;
            char[] arr = line.substring(i, i + c).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 113;
                        break;
                    case 1:
                        mask = 103;
                        break;
                    case 2:
                        mask = 108;
                        break;
                    case 3:
                        mask = 99;
                        break;
                    case 4:
                        mask = 83;
                        break;
                    case 5:
                        mask = 100;
                        break;
                    default:
                        mask = 120;
                        break;
                }
                arr[j] = (char) (arr[j] ^ (nextXor ^ mask));
                j++;
            } while (j < arr.length);
            decrypted[idx++] = new String(arr).intern();
            i += c;
            if (i < len) {
                c = line.charAt(i);
            } else if (secondPart) {
                break;
            } else {
                line = "";
                len = "".length();
                c = '\u0002';
                i = -1;
                nextXor = 115;
                secondPart = true;
            }
        }
        strings = decrypted;
    }
}
