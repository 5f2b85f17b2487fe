/*
 * Lists the events the audit log writes, each logged by its name.
 */
package pl.com.galmelix.audit;

/**
 * Events written to the audit log.
 */
public enum AuditEvent {
    CERTIFICATE_SET_CANCEL
}
