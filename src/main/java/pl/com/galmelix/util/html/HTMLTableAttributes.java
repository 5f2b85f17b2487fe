/*
 * Table attributes that HTMLBuilder appends directly after the tag name.
 */
package pl.com.galmelix.util.html;

/**
 * Attributes of a table written by {@link HTMLBuilder}.
 */
public class HTMLTableAttributes {

    private final String width;
    private final String other;

    /**
     * @param width width of the table, or null
     * @param other further attributes as written in the tag, or null
     */
    public HTMLTableAttributes(String width, String other) {
        this.width = width;
        this.other = other;
    }

    @Override
    public String toString() {
        // Each part brings its own leading space: ("100%", "border=1") gives ' width="100%"
        // border=1', and (null, null) gives an empty string. The other text is written as given,
        // unescaped.
        StringBuilder builder = new StringBuilder();
        if (width != null) {
            builder.append(" width=\"").append(width).append('"');
        }
        if (other != null) {
            builder.append(' ').append(other);
        }
        return builder.toString();
    }
}
