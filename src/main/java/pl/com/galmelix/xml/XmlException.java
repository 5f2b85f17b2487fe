/*
 * Checked exception that carries a message together with the parser's own exception as its cause.
 */
package pl.com.galmelix.xml;

/**
 * An XML document could not be parsed.
 */
public class XmlException extends Exception {
    private static final long serialVersionUID = 1L;

    public XmlException(String message, Throwable cause) {
        super(message, cause);
    }
}
