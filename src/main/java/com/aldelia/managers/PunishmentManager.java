/*
 * Keeps every punishment in one in-memory list, loaded once from the DataManager when the manager
 * is constructed, so the plugin's DataManager must exist first. Each mutating call rewrites the
 * whole list to disk through save. Queries filter the list by player UUID and type, and they count
 * a punishment as in force only when its active flag is set and it has not expired.
 */
package com.aldelia.managers;

import com.aldelia.Moderation;
import com.aldelia.models.Punishment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

public class PunishmentManager {

    private final Moderation plugin;
    private final List<Punishment> punishments;

    public PunishmentManager(Moderation plugin) {
        this.plugin = plugin;
        this.punishments = new ArrayList<>(plugin.getDataManager().loadPunishments());
    }

    public void addPunishment(Punishment punishment) {
        punishments.add(punishment);
        save();
    }

    /**
     * An id that matches nothing leaves the list unchanged, but the file is still rewritten.
     */
    public void removePunishment(String id) {
        punishments.removeIf(p -> p.getId().equals(id));
        save();
    }

    /**
     * Only the first punishment with the id is deactivated, and the record stays in the list for
     * history.
     */
    public void deactivatePunishment(String id) {
        for (Punishment p : punishments) {
            if (p.getId().equals(id)) {
                p.setActive(false);
                break;
            }
        }
        save();
    }

    public List<Punishment> getPunishments(UUID playerUUID) {
        return punishments.stream()
            .filter(p -> p.getPlayerUUID().equals(playerUUID))
            .collect(Collectors.toList());
    }

    public List<Punishment> getActivePunishments(UUID playerUUID, Punishment.PunishmentType type) {
        return punishments.stream()
            .filter(p -> p.getPlayerUUID().equals(playerUUID))
            .filter(p -> p.getType() == type)
            .filter(Punishment::isActive)
            .filter(p -> !p.isExpired())
            .collect(Collectors.toList());
    }

    /**
     * When several bans are in force, the earliest one in list order, meaning load or insertion
     * order, is returned.
     */
    public Punishment getActiveBan(UUID playerUUID) {
        return getActivePunishments(playerUUID, Punishment.PunishmentType.BAN).stream()
            .findFirst()
            .orElse(null);
    }

    public Punishment getActiveMute(UUID playerUUID) {
        return getActivePunishments(playerUUID, Punishment.PunishmentType.MUTE).stream()
            .findFirst()
            .orElse(null);
    }

    public boolean isPlayerBanned(UUID playerUUID) {
        return getActiveBan(playerUUID) != null;
    }

    public boolean isPlayerMuted(UUID playerUUID) {
        return getActiveMute(playerUUID) != null;
    }

    /**
     * The returned view is read-only but live, so it reflects later additions and removals.
     */
    public List<Punishment> getAllPunishments() {
        return Collections.unmodifiableList(punishments);
    }

    /**
     * The file is written only if at least one punishment was switched off, which avoids rewriting
     * it on every pass.
     */
    public void cleanExpired() {
        boolean changed = false;
        for (Punishment p : punishments) {
            if (p.isActive() && p.isExpired()) {
                p.setActive(false);
                changed = true;
            }
        }
        if (changed) save();
    }

    public void save() {
        plugin.getDataManager().savePunishments(punishments);
    }

    /**
     * Returns the first 8 characters of a random UUID string, which are 8 hex digits such as
     * "3f2a9c1e".
     */
    public String generateId() {
        return UUID.randomUUID().toString().substring(0, 8);
    }
}
