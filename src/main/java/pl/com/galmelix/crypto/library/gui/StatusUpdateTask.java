/*
 * Runnable that puts one option panel forward and writes a matching status line into the dialog.
 * It bolds that panel's message label and shows the panel alone in the dialog's preview panel. It
 * then builds the status text from whichever dialog field is set: with a signature present, the
 * branch follows the index among the signature options; otherwise, with a result message present,
 * among the sign, encrypt, decrypt, check and key options. Text pieces come from the MESSAGES
 * table, filled once in the static initializer, and some are looked up through
 * MessageManager.getMessage. It touches Swing components, which Swing expects to be used on the
 * event dispatch thread.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Font;

import javax.swing.JLabel;

import pl.com.galmelix.crypto.common.utils.DateFormatter;
import pl.com.galmelix.crypto.library.gui.panels.SignOptionsPanel;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.crypto.library.wrappers.TimeStampWrapper;

/**
 * Task for updating status of given file at given index.
 */
class StatusUpdateTask implements Runnable {
    /**
     * Reference to result panel with statuses.
     */
    final DigitalSignatureDialog panel;

    /**
     * Index of current status to update.
     */
    final int index;

    /**
     * Creates task with given reference to result panel and a status index.
     *
     * @param panel reference to result panel.
     * @param index index of current status to update.
     */
    StatusUpdateTask(DigitalSignatureDialog panel, int index) {
        // The index must be a valid position in session.getOptionPanels(); run reads that array
        // with it and throws ArrayIndexOutOfBoundsException otherwise.
        this.panel = panel;
        this.index = index;
    }

    /**
     * Marks current status in bold, shows it as the active status and
     * sets the status text describing the operation.
     */
    @Override
    public void run() {
        JLabel statusLabel = panel.session.getOptionPanels()[index].getMessageLabel();
        // deriveFont(Font.BOLD) keeps the family and size and changes only the style; revalidate
        // then queues a layout pass so the label's new size is used.
        statusLabel.setFont(statusLabel.getFont().deriveFont(Font.BOLD));
        statusLabel.setText(statusLabel.getText());
        statusLabel.revalidate();
        // The preview panel is emptied first so only this index's panel is shown; Swing's add also
        // removes the component from any earlier parent.
        DigitalSignatureDialog.getPreviewPanel(panel).removeAll();
        DigitalSignatureDialog.getPreviewPanel(panel).add(panel.session.getOptionPanels()[index]);
        DigitalSignatureDialog.getPreviewPanel(panel).repaint();
        panel.session.repaint();
        // Every branch's text sits between the prefix MESSAGES[8] and the suffix MESSAGES[7]; if
        // no branch matches, only these two are set.
        String status = "";
        status += MESSAGES[8];
        // The signature takes priority, so resultMessage is read only when signature is null. In
        // each if/else chain only the first matching index constant adds text.
        if (panel.signature != null) {
            if (index == SignOptionsPanel.sealIndex) {
                status += MessageManager.getMessage(MESSAGES[15]) +
                        MESSAGES[12] + panel.signature.getCertificateSubject();
            } else if (index == SignOptionsPanel.verifyIndex) {
                // A non-null signature buffer picks a message without a path; otherwise
                // getSignatureFile() is read and must be non-null.
                if (panel.signature.getSignatureBuffer() != null) {
                    status += MessageManager.getMessage(MESSAGES[17]);
                } else {
                    String signedFile =
                            panel.signature.getSignatureFile().getPath();
                    if (signedFile.startsWith("")) {
                        signedFile = signedFile.substring(1, signedFile.length());
                    }
                    status += MessageManager.getMessage(MESSAGES[19]) +
                            MESSAGES[1] + signedFile;
                }
            } else if (index == SignOptionsPanel.checkIndex) {
                if (panel.signature.getSignatureBuffer() != null) {
                    status += MessageManager.getMessage(MESSAGES[18]);
                } else {
                    String signedFile =
                            panel.signature.getSignatureFile().getPath();
                    if (signedFile.startsWith("")) {
                        signedFile = signedFile.substring(1, signedFile.length());
                    }
                    status += MessageManager.getMessage(MESSAGES[0]) +
                            MESSAGES[20] + signedFile;
                }
            } else if (index == SignOptionsPanel.optionalIndex) {
                TimeStampWrapper timeStamp =
                        panel.signature.getSignatureTimeStamp();
                // With no timestamp this branch adds nothing between prefix and suffix.
                if (timeStamp != null) {
                    status += MESSAGES[14] +
                            DateFormatter.format(timeStamp.getTimeStampTime());
                }
            } else if (index == SignOptionsPanel.keyIndex) {
                status += MessageManager.getMessage(MESSAGES[3]) +
                        MESSAGES[4] + panel.signature.getSignatureFile();
            }
        } else if (panel.resultMessage != null) {
            if (index == SignOptionsPanel.signIndex) {
                // Only the sign branch starts the controller, and a null controller is skipped;
                // ClearStatusTask stops it for keyIndex.
                if (panel.controller != null) {
                    panel.controller.start();
                }
                // An empty result picks the message with no detail; otherwise a result "x" yields
                // getMessage(MESSAGES[9]) + MESSAGES[20] + "x".
                if (panel.resultMessage.length() == 0) {
                    status += MessageManager.getMessage(MESSAGES[13]);
                } else {
                    status += MessageManager.getMessage(MESSAGES[9]) +
                            MESSAGES[20] + panel.resultMessage;
                }
            } else if (index == SignOptionsPanel.encryptIndex) {
                if (panel.resultMessage.length() == 0) {
                    status += MessageManager.getMessage(MESSAGES[21]);
                } else {
                    status += MessageManager.getMessage(MESSAGES[11]) +
                            MESSAGES[20] + panel.resultMessage;
                }
            } else if (index == SignOptionsPanel.decryptIndex) {
                if (panel.resultMessage.length() == 0) {
                    status += MessageManager.getMessage(MESSAGES[5]);
                } else {
                    status += MessageManager.getMessage(MESSAGES[2]) +
                            MESSAGES[20] + panel.resultMessage;
                }
            } else if (index == SignOptionsPanel.checkIndex) {
                if (panel.resultMessage.length() == 0) {
                    status += MessageManager.getMessage(MESSAGES[6]);
                } else {
                    status += MessageManager.getMessage(MESSAGES[16]) +
                            MESSAGES[20] + panel.resultMessage;
                }
            } else if (index == SignOptionsPanel.keyIndex) {
                // The key branch appends resultDetails rather than resultMessage and has no
                // variant for an empty result.
                status += MessageManager.getMessage(MESSAGES[10]) +
                        MESSAGES[20] + panel.resultDetails;
            }
        }
        status += MESSAGES[7];
        panel.setStatusText(status);
    }

    /**
     * String constants, decoded when the class is loaded.
     */
    private static final String[] MESSAGES;

    static {
        // All 22 slots are prefilled so that slots the loops never reach are not null.
        String[] decoded = new String[22];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        // The first part's length is the initial partLength; each later length is the char right
        // after a part. With 16: position goes from -1 to 0, chars 0 to 15 are decoded, position
        // becomes 16, charAt(16) gives the next length, and the next pass starts at 17.
        String data = "";
        int dataLength = data.length();
        int partLength = 16;
        int position = -1;
        // each further part length is stored in the char following a part
        while (dataLength > 0) {
            position++;
            decoded[count++] = decode(data.substring(position, position + partLength), 113);
            position += partLength;
            if (position >= dataLength) {
                break;
            }
            partLength = data.charAt(position);
        }
        // The second table starts with part length 4 and mask 110, and count carries on so its
        // entries follow those of the first.
        data = "";
        dataLength = data.length();
        partLength = 4;
        position = -1;
        while (dataLength > 0) {
            position++;
            decoded[count++] = decode(data.substring(position, position + partLength), 110);
            position += partLength;
            if (position >= dataLength) {
                break;
            }
            partLength = data.charAt(position);
        }
        MESSAGES = decoded;
    }

    /**
     * Each char is XORed with mask ^ key, where key cycles through seven values by charIndex % 7;
     * XOR undoes itself, so the same routine both encodes and decodes.
     */
    private static String decode(String part, int mask) {
        char[] chars = part.toCharArray();
        int charIndex = 0;
        do {
            int key;
            switch (charIndex % 7) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 117;
                    break;
                case 4:
                    key = 51;
                    break;
                case 5:
                    key = 25;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[charIndex] = (char) (chars[charIndex] ^ (mask ^ key));
        } while (++charIndex < chars.length);
        return new String(chars).intern();
    }
}
