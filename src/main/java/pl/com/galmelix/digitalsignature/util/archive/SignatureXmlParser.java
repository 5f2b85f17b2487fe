/*
 * Turns XML bytes into a list of display lines. A SAX parser, configured by XmlParserConfig, feeds
 * its events to an XmlPrettyPrinter, and the lines that printer collects are returned.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import pl.com.galmelix.xml.XmlParserConfig;

/** Parses an XML document into indented lines. */
class SignatureXmlParser {

    List getLines(byte[] data) throws Exception {
        XmlPrettyPrinter printer = new XmlPrettyPrinter(this);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        XmlParserConfig.configure(factory);
        SAXParser parser = factory.newSAXParser();
        // Registering the printer under the standard lexical-handler property also gives it
        // comments and CDATA boundaries, which a content handler alone never receives.
        parser.setProperty("http://xml.org/sax/properties/lexical-handler", printer);
        parser.parse(new ByteArrayInputStream(data), printer);
        return printer.getLines();
    }
}
