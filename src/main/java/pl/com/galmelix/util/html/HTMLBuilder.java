/*
 * Collects an HTML body in a StringBuilder and wraps it in html tags only when toHTMLString is
 * called. addText and addTD pass text through escape, while addHTMLText appends markup untouched.
 * The styled variants put the open and close tags of an HTMLTextAttributes around the content.
 * Table, row and cell tags come from separate open and close calls, and nothing checks that they
 * balance.
 */
package pl.com.galmelix.util.html;

/**
 * Builds an HTML document for Swing text components; texts are escaped, markup is written as given.
 */
public class HTMLBuilder {

    /**
     * Holds only the body. toHTMLString can be called repeatedly, and anything added afterwards
     * appears in the next result.
     */
    private final StringBuilder body = new StringBuilder();

    /**
     * Writes a text, escaped.
     */
    public void addText(String text) {
        body.append(escape(text));
    }

    /**
     * Writes a text, escaped, with the given look.
     */
    public void addText(String text, HTMLTextAttributes attributes) {
        // The text is escaped first and then passed on, so the attribute tags themselves are
        // written unescaped.
        addHTMLText(escape(text), attributes);
    }

    /**
     * Writes markup as it is.
     */
    public void addHTMLText(String html) {
        body.append(html);
    }

    /**
     * Writes markup as it is, with the given look.
     */
    public void addHTMLText(String html, HTMLTextAttributes attributes) {
        body.append(attributes.open()).append(html).append(attributes.close());
    }

    public void addBR() {
        addBR(1);
    }

    /**
     * A count of zero or less writes nothing.
     */
    public void addBR(int count) {
        for (int i = 0; i < count; i++) {
            body.append("<br>");
        }
    }

    public void addNBSP(int count) {
        for (int i = 0; i < count; i++) {
            body.append("&nbsp;");
        }
    }

    public void openTABLE() {
        body.append("<table>");
    }

    public void openTABLE(HTMLTableAttributes attributes) {
        // The attributes' toString supplies the leading space: new HTMLTableAttributes("100%",
        // null) gives <table width="100%">.
        body.append("<table").append(attributes).append('>');
    }

    public void closeTABLE() {
        body.append("</table>");
    }

    public void openTR() {
        body.append("<tr>");
    }

    public void closeTR() {
        body.append("</tr>");
    }

    public void openTD() {
        body.append("<td>");
    }

    public void openTD(HTMLSizeAttributes attributes) {
        body.append("<td").append(attributes).append('>');
    }

    public void closeTD() {
        body.append("</td>");
    }

    /**
     * Writes a whole cell holding an escaped text.
     */
    public void addTD(String text) {
        openTD();
        addText(text);
        closeTD();
    }

    /**
     * @return the whole document
     */
    public String toHTMLString() {
        return "<html>" + body + "</html>";
    }

    private static String escape(String text) {
        StringBuilder builder = new StringBuilder();
        // String.valueOf turns null into the text "null", so addText(null) writes that word
        // instead of throwing.
        for (char c : String.valueOf(text).toCharArray()) {
            // For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Apostrophes pass through
            // unchanged.
            switch (c) {
                case '<':
                    builder.append("&lt;");
                    break;
                case '>':
                    builder.append("&gt;");
                    break;
                case '&':
                    builder.append("&amp;");
                    break;
                case '"':
                    builder.append("&quot;");
                    break;
                default:
                    builder.append(c);
            }
        }
        return builder.toString();
    }
}
