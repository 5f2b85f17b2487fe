/*
 * Holds a single file. getName returns only the last element of its path, from File.getName, not
 * the full path.
 */
package pl.com.galmelix.transport;

import java.io.File;

/**
 * A document handed to the previews: a file and its name.
 */
public class TransportDocument {

    private final File file;

    public TransportDocument(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return file.getName();
    }
}
