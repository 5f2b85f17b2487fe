package pl.com.galmelix.digitalsignature.app.model;

/**
 * An open dialog of the application.
 */
public class DialogEntry {
}
