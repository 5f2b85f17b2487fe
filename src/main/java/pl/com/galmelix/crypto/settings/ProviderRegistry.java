/*
 * Reads the known libraries in three steps. The provider.list setting names a class-path resource,
 * DataReader reads its bytes, and a SAX handler turns each provider element into a
 * ProviderDescriptor in document order. Nothing is cached, so every call reads and parses the list
 * again. A missing resource or a bad URI becomes TransportException; XML parse and read errors
 * become XmlException.
 */
package pl.com.galmelix.crypto.settings;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import pl.com.galmelix.crypto.provider.ProviderDescriptor;
import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.transport.TransportException;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlParserConfig;

/**
 * The known PKCS#11 token libraries: the XML list named by the setting {@link Settings#PROVIDER_LIST},
 * {@code <providers><provider name="..." library="/path/to/library.so"/></providers>}.
 */
public class ProviderRegistry {

    private ProviderRegistry() {
    }

    public static List<ProviderDescriptor> getProviders() throws UnsupportedEncodingException, TransportException, XmlException {
        String list = Settings.getInstance().getProperty(Settings.PROVIDER_LIST);
        // As with Class.getResource, a name without a leading slash is resolved relative to this
        // class's package.
        URL resource = ProviderRegistry.class.getResource(list);
        if (resource == null) {
            // The message carries the setting's value, so the unresolved resource name is
            // reported.
            throw new TransportException(list);
        }
        byte[] data;
        try {
            data = DataReader.readData(resource.toURI());
        } catch (URISyntaxException e) {
            throw new TransportException(list, e);
        }
        final List<ProviderDescriptor> providers = new ArrayList<ProviderDescriptor>();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            XmlParserConfig.configure(factory);
            // The bytes are decoded as UTF-8 before parsing. The parser then reads characters, so
            // an encoding declared inside the XML does not change the decoding.
            factory.newSAXParser().parse(new InputSource(new StringReader(new String(data, "UTF-8"))), new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    // Matches provider elements at any depth. A missing name or library attribute
                    // gives a descriptor with null in that place.
                    if ("provider".equals(localName)) {
                        providers.add(new ProviderDescriptor(attributes.getValue("name"), attributes.getValue("library")));
                    }
                }
            });
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new XmlException(list, e);
        }
        return providers;
    }
}
