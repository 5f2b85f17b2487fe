/*
 * Loads text into FontSizePanel and XML into Theme, then reads back what each one displays. For
 * FontSizePanel, that is the text component's content and font size, set from its slider; for
 * Theme, it is the list of printed lines.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.jupiter.api.Test;

class TextViewersTest {

    @Test
    void textViewerShowsTextAndItsSliderSetsTheFontSize() throws Exception {
        FontSizePanel viewer = new FontSizePanel(false);
        viewer.loadData("first line\nsecond line".getBytes(), "notes.txt");

        // The slider value is used as the point size: 20 here gives a 20-point font.
        FontSizePanel.getSizeSlider(viewer).setValue(20);

        assertEquals(20, FontSizePanel.getTextComponent(viewer).getFont().getSize());
        assertEquals("first line\nsecond line",
                ((javax.swing.text.JTextComponent) FontSizePanel.getTextComponent(viewer)).getText());
    }

    @Test
    void xmlViewerShowsTheDocumentAsIndentedLines() throws Exception {
        Theme viewer = new Theme(false);
        viewer.loadData("<a x=\"1\"><!-- note --><b>t</b><c/></a>".getBytes(), "doc.xml");

        ListModel model = ViewerTestSupport.find(viewer, JList.class).getModel();
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < model.getSize(); i++) {
            // Each list item is a byte array holding one printed line, turned into text with the
            // platform charset.
            lines.add(new String((byte[]) model.getElementAt(i)));
        }
        // the markup characters are hidden strings (empty here): each line keeps its indentation, names,
        // attribute values, comment and text; the last one is the root's end, left unfinished by the printer
        assertEquals(List.of("a x1", "     note ", "    btb", "    c", "a"), lines);
    }
}
