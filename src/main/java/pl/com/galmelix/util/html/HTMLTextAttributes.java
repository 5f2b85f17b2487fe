/*
 * Produces the opening and closing markup that HTMLBuilder puts around a styled text.
 */
package pl.com.galmelix.util.html;

/**
 * Look of a text written by {@link HTMLBuilder}: bold, or a CSS style.
 */
public class HTMLTextAttributes {

    private final boolean bold;
    private final String style;

    /**
     * @param bold whether the text is bold
     */
    public HTMLTextAttributes(boolean bold) {
        this.bold = bold;
        this.style = null;
    }

    /**
     * @param style CSS declarations of the text
     */
    public HTMLTextAttributes(String style) {
        this.bold = false;
        this.style = style;
    }

    String open() {
        // A style takes precedence over bold. With neither set, open and close return empty
        // strings, so the text is written plain.
        if (style != null) {
            return "<span style=\"" + style + "\">";
        }
        return bold ? "<b>" : "";
    }

    String close() {
        if (style != null) {
            return "</span>";
        }
        return bold ? "</b>" : "";
    }
}
