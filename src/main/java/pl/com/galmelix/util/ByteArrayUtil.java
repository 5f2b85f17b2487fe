/*
 * Static helpers that turn bytes into hexadecimal text and copy part of an array.
 */
package pl.com.galmelix.util;

import java.util.Arrays;

/**
 * Byte array helpers.
 */
public final class ByteArrayUtil {

    private ByteArrayUtil() {
    }

    /**
     * @return the bytes as upper-case hexadecimal digits
     */
    public static String toHexString(byte[] data) {
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking to the range 0 to 255 keeps a negative byte at two digits: -1 prints as FF
            // rather than FFFFFFFF.
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }

    /**
     * @return a copy of at most {@code length} bytes from the offset, fewer where the array ends
     */
    public static byte[] getArray(byte[] data, int offset, int length) {
        // For a 10-byte array with offset 8 and length 5, the end is min(10, 13) = 10, so two
        // bytes are copied. An offset past the array's length makes copyOfRange throw.
        return Arrays.copyOfRange(data, offset, Math.min(data.length, offset + length));
    }
}
