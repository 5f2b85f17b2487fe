/*
 * Static string helpers for emptiness checks, tokenising, literal replacement, padding and array
 * search.
 */
package pl.com.galmelix.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * String helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * @return true when the string is null or has no characters
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Splits a string at any of the delimiter characters; empty tokens are skipped.
     *
     * @return the tokens, as a list that may be changed
     */
    public static List<String> toTokenList(String s, String delim) {
        List<String> tokens = new ArrayList<String>();
        // Each character of delim is a separator, and runs of separators are skipped: "a,,b" with
        // "," gives [a, b]. A null string throws NullPointerException.
        StringTokenizer tokenizer = new StringTokenizer(s, delim);
        while (tokenizer.hasMoreTokens()) {
            tokens.add(tokenizer.nextToken());
        }
        return tokens;
    }

    /**
     * Splits a string at any of the delimiter characters; empty tokens are skipped.
     */
    public static String[] toTokenArray(String s, String delim) {
        // Builds the list first, then copies it into a new array of exactly the token count.
        return toTokenList(s, delim).toArray(new String[0]);
    }

    /**
     * Replaces every occurrence of a text.
     */
    public static String replace(String s, String from, String to) {
        // The replacement is literal, not a regular expression, so replacing "." with "-" in "a.b"
        // gives "a-b".
        return s.replace(from, to);
    }

    /**
     * Pads a string on the right with a character up to the given length.
     */
    public static String fillRight(String s, int length, char c) {
        StringBuilder builder = new StringBuilder(s);
        // A string already at or over the target length is returned unchanged and never cut:
        // fillRight("ab", 4, '*') gives "ab**".
        while (builder.length() < length) {
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * @return index of the first element equal to the value, or -1
     */
    public static int search(String[] array, String value) {
        for (int i = 0; i < array.length; i++) {
            // equals is called on each element, so the array must not contain null. A null value
            // simply matches nothing and gives -1.
            if (array[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
