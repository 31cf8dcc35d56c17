/*
 * Stores punishments in a YAML file named punishments.yml in the plugin's data folder and converts
 * them to and from Punishment objects. The constructor opens the file, creating it if it is
 * missing, and keeps its parsed contents in punishmentsConfig. loadPunishments reads entries from
 * that in-memory configuration. savePunishments replaces the configuration with the given list and
 * writes it to disk, so a later load sees exactly the last saved list.
 */
package com.aldelia.managers;

import com.aldelia.Moderation;
import com.aldelia.models.Punishment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class DataManager {

    private final Moderation plugin;
    private File punishmentsFile;
    private FileConfiguration punishmentsConfig;

    public DataManager(Moderation plugin) {
        this.plugin = plugin;
        loadFile();
    }

    /**
     * Creating the file first means a first run starts from an empty file with no "punishments"
     * section, so loadPunishments returns an empty list. A creation failure is only logged, and
     * loading still goes ahead.
     */
    private void loadFile() {
        punishmentsFile = new File(plugin.getDataFolder(), "punishments.yml");
        if (!punishmentsFile.exists()) {
            try {
                plugin.getDataFolder().mkdirs();
                punishmentsFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().severe("Failed to create punishments.yml: " + e.getMessage());
            }
        }
        punishmentsConfig = YamlConfiguration.loadConfiguration(punishmentsFile);
    }

    public void savePunishments(List<Punishment> punishments) {
        // The configuration is rebuilt from scratch, so any punishment missing from the list is
        // dropped from the file rather than kept from an earlier save.
        punishmentsConfig = new YamlConfiguration();
        for (Punishment p : punishments) {
            // Each punishment becomes a subsection keyed by its id, for example
            // "punishments.ab12cd34.reason", so a duplicate id overwrites the earlier entry.
            String path = "punishments." + p.getId();
            punishmentsConfig.set(path + ".playerUUID", p.getPlayerUUID().toString());
            punishmentsConfig.set(path + ".playerName", p.getPlayerName());
            punishmentsConfig.set(path + ".type", p.getType().name());
            punishmentsConfig.set(path + ".reason", p.getReason());
            punishmentsConfig.set(path + ".duration", p.getDuration());
            punishmentsConfig.set(path + ".adminName", p.getAdminName());
            punishmentsConfig.set(path + ".createdAt", p.getCreatedAt());
            punishmentsConfig.set(path + ".expiresAt", p.getExpiresAt());
            punishmentsConfig.set(path + ".active", p.isActive());
        }
        try {
            // A failed write is only logged, so memory and disk can differ until the next
            // successful save.
            punishmentsConfig.save(punishmentsFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Failed to save punishments.yml: " + e.getMessage());
        }
    }

    public List<Punishment> loadPunishments() {
        List<Punishment> punishments = new ArrayList<>();
        ConfigurationSection section = punishmentsConfig.getConfigurationSection("punishments");
        // A missing or empty file gives no section, and the result is an empty list rather than
        // null.
        if (section == null) return punishments;

        for (String id : section.getKeys(false)) {
            // Each entry is parsed on its own. A missing UUID or an unknown type name throws, and
            // that one entry is logged and skipped while the rest still load.
            try {
                String path = "punishments." + id;
                // Missing numbers read as 0 and a missing active flag reads as false, using the
                // configuration's getter defaults.
                Punishment p = new Punishment(
                    id,
                    UUID.fromString(punishmentsConfig.getString(path + ".playerUUID")),
                    punishmentsConfig.getString(path + ".playerName"),
                    Punishment.PunishmentType.valueOf(punishmentsConfig.getString(path + ".type")),
                    punishmentsConfig.getString(path + ".reason"),
                    punishmentsConfig.getLong(path + ".duration"),
                    punishmentsConfig.getString(path + ".adminName"),
                    punishmentsConfig.getLong(path + ".createdAt"),
                    punishmentsConfig.getBoolean(path + ".active")
                );
                punishments.add(p);
            } catch (Exception e) {
                plugin.getLogger().warning("Failed to load punishment (ID: " + id + "): " + e.getMessage());
            }
        }
        return punishments;
    }
}
