/*
 * Builds one row of a step list: a message label that widens with the panel, with a fixed-width
 * icon label to its right. Getters hand out the labels so callers can update them later.
 * SignOptionsPanel creates one row per step with numbered text.
 */
package pl.com.galmelix.crypto.library.gui.panels;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Klasa jednej pozycji listy opcji
 */
public class StatusPanel extends JPanel {

  private static final long serialVersionUID = 2363440946012054631L;
  private JLabel messageLabel = new JLabel();
  private JLabel iconLabel = new JLabel();
  /**
   * Returns the live label, so text set on it shows directly in this row.
   */
  public JLabel getMessageLabel() {
    return messageLabel;
  }

  public JLabel getIconLabel() {
    return iconLabel;
  }

  public StatusPanel(String text) {
    messageLabel.setText(text);
    iconLabel.setText("");
    // The message prefers width 184 and stretches to Short.MAX_VALUE, while the icon stays at 27;
    // vertically both prefer 22 and stretch.
    GroupLayout groupLayout = new GroupLayout(this);
    setLayout(groupLayout);
    groupLayout.setHorizontalGroup(
        groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING, groupLayout.createSequentialGroup()
            .addComponent(messageLabel, GroupLayout.DEFAULT_SIZE, 184, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(iconLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
    );
    groupLayout.setVerticalGroup(
        groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(iconLabel, GroupLayout.DEFAULT_SIZE, 22, Short.MAX_VALUE)
        .addComponent(messageLabel, GroupLayout.DEFAULT_SIZE, 22, Short.MAX_VALUE)
    );
  }
}
