/*
 * Writes its width as an attribute with a leading space: new HTMLSizeAttributes(50) gives '
 * width="50"' for openTD.
 */
package pl.com.galmelix.util.html;

/**
 * Width of a table cell written by {@link HTMLBuilder}.
 */
public class HTMLSizeAttributes {

    private final int width;

    public HTMLSizeAttributes(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return " width=\"" + width + "\"";
    }
}
