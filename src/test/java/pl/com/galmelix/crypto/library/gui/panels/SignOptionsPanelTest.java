/*
 * Counts the option panels that SignOptionsPanel builds for each operation mode and set of three
 * flags, matching the steps listed beside each case.
 */
package pl.com.galmelix.crypto.library.gui.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SignOptionsPanelTest {

    @Test
    void listsOneStepForEachOptionThatAddsOne() {
        // signing: the steps, the check of the first option and the extra step of the second
        assertEquals(5, new SignOptionsPanel(OperationMode.SIGN, true, true, false).getOptionPanels().length);
        // encrypting: the third option adds no step and the first only its check
        assertEquals(4, new SignOptionsPanel(OperationMode.ENCRYPT, true, false, true).getOptionPanels().length);
        // verifying: the first option adds its check and its key step, the third its optional step
        assertEquals(7, new SignOptionsPanel(OperationMode.VERIFY, true, true, true).getOptionPanels().length);
    }
}
