/*
 * Writes audit events to one java.util.logging logger, one record per event that holds only the
 * event's name at the given level.
 */
package pl.com.galmelix.audit;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The audit log: a java.util.logging logger named after this class.
 */
public class AuditLog {
    private static final Logger LOGGER = Logger.getLogger(AuditLog.class.getName());

    private AuditLog() {
    }

    public static void log(Level level, AuditEvent event) {
        LOGGER.log(level, event.name());
    }
}
