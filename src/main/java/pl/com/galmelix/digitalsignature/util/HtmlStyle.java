/*
 * One shared static label style; the private constructor keeps the class from being instantiated.
 */
package pl.com.galmelix.digitalsignature.util;

import pl.com.galmelix.util.html.HTMLTextAttributes;

/**
 * Text styles of the certificate views.
 */
public final class HtmlStyle {

    /** Style of a field's label. */
    public static final HTMLTextAttributes LABEL = new HTMLTextAttributes(true);

    private HtmlStyle() {
    }
}
