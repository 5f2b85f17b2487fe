/*
 * A SAX handler that picks a quoted value out of processing instructions. When an instruction's
 * target matches a table token, ignoring case, the text inside the first pair of double quotes
 * after another token in its data is stored in href. Read it with getHref once parsing is done. A
 * later matching instruction overwrites an earlier value.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import org.xml.sax.helpers.DefaultHandler;

class StylesheetHandler extends DefaultHandler {
    /**
     * Null until a matching processing instruction has been parsed.
     */
    String href = null;

    final DocumentViewer owner;

    /**
     * Two strings: slot 1 is compared with the instruction target and slot 0 is searched for in
     * its data.
     */
    private static final String[] tokens;

    static {
        // Decodes the string table.
        String[] decoded = new String[2];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 4;
        int position = -1;
        // Each chunk is XORed with 7 combined with a mask that cycles every seven characters. The
        // character after a chunk gives the next chunk's length, and the loop ends at the end of
        // the text.
        while (encodedLength > 0) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 22;
                        break;
                    case 1:
                        mask = 9;
                        break;
                    case 2:
                        mask = 93;
                        break;
                    case 3:
                        mask = 39;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 87;
                        break;
                    default:
                        mask = 16;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (7 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        tokens = decoded;
    }

    StylesheetHandler(DocumentViewer owner) {
        this.owner = owner;
    }

    /**
     * Any other target returns at once. Otherwise the search finds tokens[0] in the data, then the
     * first double quote at or after it, and keeps the text between that quote and the next one.
     */
    public void processingInstruction(String target, String data) {
        int index = target.equalsIgnoreCase(tokens[1]) ? 1 : 0;
        if (AbstractSignaturePanel.getMarker() == null) {
            if (index == 0) {
                return;
            }
            index = data.indexOf(tokens[0]);
        }

        if (AbstractSignaturePanel.getMarker() == null) {
            if (index == -1) {
                return;
            }
            // If tokens[0] sits at index 10 and the next quote is at 15, the value is taken from
            // 16 up to the following quote. With no quote at all, index becomes -1 and href is
            // left unchanged.
            index = data.indexOf('"', index);
        }

        if (index != -1) {
            String s = data.substring(index + 1);
            // With no closing quote, indexOf returns -1 and substring throws
            // StringIndexOutOfBoundsException, which goes back to the parser.
            s = s.substring(0, s.indexOf('"'));
            this.href = s;
        }
    }

    public String getHref() {
        return href;
    }

}
