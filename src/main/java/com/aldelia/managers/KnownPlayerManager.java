/*
 * Keeps a map from player UUID to last seen name, loaded from known-players.yml in the data folder
 * when the manager is built and written back whole whenever a name is added or changes. The map
 * keeps insertion order, so the list of players follows the order of the file, then of first
 * sightings.
 */
package com.aldelia.managers;

import com.aldelia.Moderation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Every player who joined, by UUID and last name, so offline players can be punished and searched.
 */
public class KnownPlayerManager {

    public record KnownPlayer(UUID uuid, String name) {
    }

    private final Moderation plugin;
    private final File knownPlayersFile;
    private final Map<UUID, String> knownPlayers = new LinkedHashMap<>();

    public KnownPlayerManager(Moderation plugin) {
        this.plugin = plugin;
        this.knownPlayersFile = new File(plugin.getDataFolder(), "known-players.yml");
        load();
    }

    public void addOrUpdatePlayer(UUID uuid, String name) {
        // put returns the previous name, or null for a new UUID, so the file is rewritten only for
        // a new player or a changed name; name must not be null here.
        if (!name.equals(knownPlayers.put(uuid, name))) {
            save();
        }
    }

    public List<KnownPlayer> getAllKnownPlayers() {
        List<KnownPlayer> players = new ArrayList<>();
        knownPlayers.forEach((uuid, name) -> players.add(new KnownPlayer(uuid, name)));
        return players;
    }

    public String getName(UUID uuid) {
        return knownPlayers.get(uuid);
    }

    private void load() {
        ConfigurationSection section = YamlConfiguration.loadConfiguration(knownPlayersFile)
                .getConfigurationSection("players");
        if (section == null) return;

        for (String uuid : section.getKeys(false)) {
            // UUID.fromString throws on a key that is not a UUID, which ends the load and the
            // constructor.
            knownPlayers.put(UUID.fromString(uuid), section.getString(uuid));
        }
    }

    private void save() {
        YamlConfiguration config = new YamlConfiguration();
        knownPlayers.forEach((uuid, name) -> config.set("players." + uuid, name));
        try {
            config.save(knownPlayersFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Failed to save known-players.yml: " + e.getMessage());
        }
    }
}
