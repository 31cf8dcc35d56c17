/*
 * Immutable value object for one report against a player, holding an id, the reported player's
 * UUID and name, the reporter's name, a reason and a timestamp. All fields are final, so they are
 * fixed at construction and only read back through getters.
 */
package com.aldelia.models;

import java.util.UUID;

public class Report {

    private final String id;
    private final UUID reportedUUID;
    private final String reportedName;
    private final String reporterName;
    private final String reason;
    private final long timestamp;

    /**
     * Stores each argument exactly as given, without null checks or validation.
     */
    public Report(String id, UUID reportedUUID, String reportedName, String reporterName, String reason, long timestamp) {
        this.id = id;
        this.reportedUUID = reportedUUID;
        this.reportedName = reportedName;
        this.reporterName = reporterName;
        this.reason = reason;
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public UUID getReportedUUID() {
        return reportedUUID;
    }

    public String getReportedName() {
        return reportedName;
    }

    public String getReporterName() {
        return reporterName;
    }

    public String getReason() {
        return reason;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
