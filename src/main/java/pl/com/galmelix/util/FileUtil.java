/*
 * Small helpers that take the extension of a file name and read a whole stream as text.
 */
package pl.com.galmelix.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * @return the text after the last dot of the file name, empty when there is none
     */
    public static String getExtension(String filename) {
        int dot = filename.lastIndexOf('.');
        // The whole string is searched, so "a.tar.gz" gives "gz", ".bashrc" gives "bashrc", and
        // "dir.v2/file" gives "v2/file".
        return dot < 0 ? "" : filename.substring(dot + 1);
    }

    /**
     * Reads a whole stream as text and closes it.
     */
    public static String loadTextFile(InputStream in, String charset) throws IOException {
        // try-with-resources closes the stream even when reading fails. An unknown charset name
        // throws UnsupportedEncodingException.
        try (InputStream input = in) {
            return new String(input.readAllBytes(), charset);
        }
    }
}
