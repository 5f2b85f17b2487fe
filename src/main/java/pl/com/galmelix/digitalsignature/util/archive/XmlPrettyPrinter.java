package pl.com.galmelix.digitalsignature.util.archive;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

import pl.com.galmelix.util.StringUtil;

/** SAX handler that renders the parsed document as indented text lines. */
class XmlPrettyPrinter extends DefaultHandler implements LexicalHandler {

    private static final int STATE_UNKNOWN = -1;
    private static final int STATE_IN_TAG = 0;
    private static final int STATE_AFTER_CLOSE = 1;
    private static final int STATE_INSIDE_SHORT_TEXT = 2;
    private static final int STATE_INSIDE_LONG_TEXT = 3;

    private int indent = 4;
    private ChunkCollector output;
    private int state;
    private int linePosition;
    private String lastElement;
    private int depth;

    private String declaration;

    final SignatureXmlParser parser;

    private static final String[] TEXTS;

    static {
        String[] texts = new String[8];
        java.util.Arrays.fill(texts, "");
        int count = decodeBlock("", '\u0002', 50, texts, 0);
        decodeBlock("", '\u0004', 7, texts, count);
        TEXTS = texts;
    }

    /** Decodes a block of length-prefixed chunks into {@code texts}, starting at {@code count}. */
    private static int decodeBlock(String data, int length, int seed, String[] texts, int count) {
        if (data.length() == 0) return count;
        int position = 0;
        while (true) {
            texts[count++] = decode(data.substring(position, position + length), seed);
            position += length;
            if (position >= data.length()) {
                return count;
            }
            length = data.charAt(position);
            position++;
        }
    }

    private static String decode(String chunk, int seed) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ (seed ^ mask(index)));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 20;
            case 1:
                return 77;
            case 2:
                return 99;
            case 3:
                return 79;
            case 4:
                return 10;
            case 5:
                return 98;
            default:
                return 122;
        }
    }

    public XmlPrettyPrinter(SignatureXmlParser parser) {
        this.parser = parser;
        output = new ChunkCollector(this.parser);
        declaration = null;
        state = STATE_UNKNOWN;
        lastElement = null;
        linePosition = 0;
        depth = 0;
    }

    public void setDeclaration(String declaration) {
        if (AbstractSignaturePanel.getMarker() == null) {
            this.declaration = declaration == null ? null : declaration.trim();
        }
    }

    @Override public void startDocument()
            throws SAXException {
        if (declaration == null) {
            return;
        }
        output.appendText(declaration);
        output.flushChunk();
    }

    @Override public void endDocument()
            throws SAXException {
    }

    @Override public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
            throws SAXException {
        if (state == STATE_IN_TAG) {
            output.appendText("");
            depth += indent;
        }
        if (state != STATE_UNKNOWN) {
            output.flushChunk();
        }
        output.appendText(StringUtil.fillRight("", depth, ' '));
        output.appendText("");
        output.appendText(qName);
        for (int index = 0; index < atts.getLength(); index++) {
            String attribute = atts.getQName(index);
            String value = atts.getValue(index);
            output.appendText(" ");
            output.appendText(attribute);
            output.appendText(TEXTS[2]);
            output.appendText(value);
            output.appendText("");
        }
        state = STATE_IN_TAG;
        lastElement = qName;
    }

    @Override public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        if (state == STATE_IN_TAG) {
            if (qName.equals(lastElement)) {
                output.appendText(TEXTS[4]);
            } else {
                output.appendText("");
            }
        } else if (state == STATE_INSIDE_LONG_TEXT) {
            output.flushChunk();
        }
        // an element closed right after its own start tag is already complete
        if (state != STATE_IN_TAG || !qName.equals(lastElement)) {
            if (state == STATE_AFTER_CLOSE) {
                output.flushChunk();
                depth -= indent;
                output.appendText(StringUtil.fillRight("", depth, ' '));
            } else if (state == STATE_INSIDE_LONG_TEXT) {
                output.appendText(StringUtil.fillRight("", depth, ' '));
            }
            output.appendText(TEXTS[7]);
            output.appendText(qName);
            output.appendText("");
        }
        state = STATE_AFTER_CLOSE;
        lastElement = qName;
    }

    @Override public void characters(char[] ch, int start, int length)
            throws SAXException {
        String text = new String(ch, start, length);
        text = text.trim();
        if (text.length() > 0) {
            if (state == STATE_IN_TAG) {
                output.appendText("");
            }
            if (state != STATE_INSIDE_LONG_TEXT && text.length() <= 80) {
                output.appendText(text);
                state = STATE_INSIDE_SHORT_TEXT;
            } else {
                // long text is wrapped into indented lines of 80 characters
                depth += indent;
                int column = state == STATE_INSIDE_LONG_TEXT ? linePosition : 0;
                for (int index = 0; index < text.length(); index++) {
                    char character = text.charAt(index);
                    if (character >= ' ') {
                        if ((column % 80) == 0
                                && !(state == STATE_INSIDE_LONG_TEXT && column <= 0)) {
                            output.flushChunk();
                            output.appendText(StringUtil.fillRight("", depth, ' '));
                        }
                        output.appendChar(character);
                        column++;
                    }
                }
                depth -= indent;
                state = STATE_INSIDE_LONG_TEXT;
                linePosition = column;
            }
        }
        lastElement = null;
    }

    @Override public void processingInstruction(String target, String data)
            throws SAXException {
        output.appendText(TEXTS[0]);
        output.appendText(target);
        output.appendText(" ");
        output.appendText(data);
        output.appendText(TEXTS[3]);
        output.flushChunk();
    }

    @Override public void warning(SAXParseException exception)
            throws SAXException {
        throw exception;
    }

    @Override public void error(SAXParseException exception)
            throws SAXException {
        throw exception;
    }

    @Override public void fatalError(SAXParseException exception)
            throws SAXException {
        throw exception;
    }

    @Override public void comment(char[] ch, int start, int length)
            throws SAXException {
        String text = new String(ch, start, length);
        text = text.trim();
        if (text.length() <= 0) return;

        if (state == STATE_IN_TAG) {
            output.appendText("");
            depth += indent;
        }

        output.flushChunk();
        output.appendText(StringUtil.fillRight("", depth, ' '));
        output.appendText(TEXTS[6]);
        String[] lines = StringUtil.toTokenArray(text, "\n");
        if (lines.length == 1) {
            output.appendText(" ");
            output.appendText(text);
            output.appendText(" ");
        } else {
            for (int index = 0; index < lines.length; index++) {
                output.flushChunk();
                output.appendText(StringUtil.fillRight("", depth + indent, ' '));
                output.appendText(lines[index].trim());
            }
            output.flushChunk();
            output.appendText(StringUtil.fillRight("", depth, ' '));
        }
        output.appendText(TEXTS[1]);

        state = STATE_AFTER_CLOSE;
        lastElement = TEXTS[5];
    }

    @Override public void startDTD(String name, String publicId, String systemId)
            throws SAXException {
    }

    @Override public void endDTD()
            throws SAXException {
    }

    @Override public void startEntity(String name)
            throws SAXException {
    }

    @Override public void endEntity(String name)
            throws SAXException {
    }

    @Override public void startCDATA()
            throws SAXException {
    }

    @Override public void endCDATA()
            throws SAXException {
    }

    public List getLines() {
        return output.getChunks();
    }

}
