/*
 * Text builds up in a buffer through appendText and appendChar and becomes one byte array each
 * time flushChunk runs. getChunks flushes first and returns the live list, not a copy.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.util.ArrayList;
import java.util.List;

/** Collects text into lines; each line is kept as the bytes of its text. */
class ChunkCollector {

    private final List<byte[]> chunks = new ArrayList<byte[]>();
    private final StringBuilder current = new StringBuilder();

    final SignatureXmlParser parser;

    ChunkCollector(SignatureXmlParser parser) {
        this.parser = parser;
    }

    public void appendText(String text) {
        current.append(text);
    }

    public void appendChar(char c) {
        current.append(c);
    }

    /** Ends the current line; an empty line is dropped. */
    public void flushChunk() {
        if (current.length() > 0) {
            // getBytes encodes with the platform's default charset.
            chunks.add(current.toString().getBytes());
            // Clearing the buffer means a second flush with nothing appended adds no line.
            current.setLength(0);
        }
    }

    /** @return the lines, the unfinished one included */
    public List<byte[]> getChunks() {
        flushChunk();
        return chunks;
    }
}
