/*
 * Declares an empty public class with no members beyond the implicit constructor.
 */
package pl.com.galmelix.digitalsignature.util.archive;

public class EmptyHolder {
}
