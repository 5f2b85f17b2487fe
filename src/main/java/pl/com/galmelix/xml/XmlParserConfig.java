/*
 * Applies the program's shared SAX settings to a factory, so that every parser made from that
 * factory behaves the same way.
 */
package pl.com.galmelix.xml;

import javax.xml.parsers.SAXParserFactory;

/**
 * Sets up the SAX parsers of the program: namespace aware, not validating.
 * Processing instructions reach the handler as usual.
 */
public class XmlParserConfig {

    private XmlParserConfig() {
    }

    public static void configure(SAXParserFactory factory) {
        factory.setNamespaceAware(true);
        factory.setValidating(false);
    }
}
