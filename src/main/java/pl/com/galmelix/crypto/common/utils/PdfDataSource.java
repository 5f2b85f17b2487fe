package pl.com.galmelix.crypto.common.utils;

/**
 * Source of the data of a PDF document being signed, given to its preview.
 */
public interface PdfDataSource {
}
