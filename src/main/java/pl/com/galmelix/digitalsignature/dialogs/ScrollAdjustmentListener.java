/*
 * Calls checkScrollEnd on its SignDialog after every scrollbar value change; the event's contents
 * are never read, only the fact of the change.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollAdjustmentListener implements AdjustmentListener {
    final SignDialog target;

    ScrollAdjustmentListener(SignDialog target) {
        this.target = target;
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
        target.checkScrollEnd();
    }
}
