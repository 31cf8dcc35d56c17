/*
 * Holds one punishment record: who was punished, which of kick, ban, mute or warn, why, by whom,
 * when and for how long, with createdAt and duration in milliseconds. Only the active flag can
 * change after construction, and the end time is worked out from createdAt plus duration rather
 * than stored.
 */
package com.aldelia.models;

import java.util.UUID;

public class Punishment {

    public enum PunishmentType {
        KICK,
        BAN,
        MUTE,
        WARN
    }

    private final String id;
    private final UUID playerUUID;
    private final String playerName;
    private final PunishmentType type;
    private final String reason;
    private final long duration;
    private final String adminName;
    private final long createdAt;
    private boolean active;

    public Punishment(String id, UUID playerUUID, String playerName, PunishmentType type, String reason,
                      long duration, String adminName, long createdAt, boolean active) {
        this.id = id;
        this.playerUUID = playerUUID;
        this.playerName = playerName;
        this.type = type;
        this.reason = reason;
        this.duration = duration;
        this.adminName = adminName;
        this.createdAt = createdAt;
        this.active = active;
    }

    public String getId() {
        return id;
    }

    public UUID getPlayerUUID() {
        return playerUUID;
    }

    public String getPlayerName() {
        return playerName;
    }

    public PunishmentType getType() {
        return type;
    }

    public String getReason() {
        return reason;
    }

    public long getDuration() {
        return duration;
    }

    public String getAdminName() {
        return adminName;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * When the punishment ends, or -1 when it is permanent (a duration that is not positive)
     */
    public long getExpiresAt() {
        // E.g. createdAt 1,000,000 and duration 60,000 give 1,060,000; a duration of 0 or less
        // gives -1.
        return duration > 0 ? createdAt + duration : -1;
    }

    public boolean isExpired() {
        // A permanent punishment is never expired, and neither method reads or changes the active
        // flag.
        return duration > 0 && System.currentTimeMillis() >= getExpiresAt();
    }
}
