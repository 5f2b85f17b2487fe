package pl.com.galmelix.digitalsignature.util.archive;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Resizes the panel's text component whenever the size slider changes, deriving the new font from
 * the current one.
 */
class FontSizeChangeListener implements ChangeListener {

  final FontSizePanel parent;

  FontSizeChangeListener(FontSizePanel parent) {
    this.parent = parent;
  }

  public void stateChanged(ChangeEvent event) {
    // The int slider value is cast to float so deriveFont changes the point size rather than the
    // style.
    FontSizePanel.getTextComponent(parent).setFont(
        FontSizePanel.getTextComponent(parent).getFont().deriveFont(
            (float) FontSizePanel.getSizeSlider(parent).getValue()));
  }

}
