/*
 * Refuses login to players with an active ban, showing the ban screen, and records each joining
 * player's name. The login check first asks PunishmentManager to clear expired punishments, then
 * looks up the ban. The join handler stores the UUID and name pair that MenuClickListener reads
 * when a player-list head is clicked.
 */
package com.aldelia.listeners;

import com.aldelia.Moderation;
import com.aldelia.models.Punishment;
import com.aldelia.utils.MessageUtil;
import com.aldelia.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;

public class PlayerJoinListener implements Listener {

    private final Moderation plugin;

    public PlayerJoinListener(Moderation plugin) {
        this.plugin = plugin;
    }

    /**
     * HIGHEST lets this decision come after lower-priority login handlers.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerLogin(PlayerLoginEvent event) {
        // Clean expired punishments
        plugin.getPunishmentManager().cleanExpired();

        // cleanExpired runs on every login attempt before this lookup.
        Punishment ban = plugin.getPunishmentManager().getActiveBan(event.getPlayer().getUniqueId());

        if (ban != null) {
            Map<String, String> placeholders = new HashMap<>();
            placeholders.put("{player}", ban.getPlayerName());
            placeholders.put("{reason}", ban.getReason());
            placeholders.put("{duration}", TimeUtil.formatDuration(ban.getDuration()));
            placeholders.put("{admin}", ban.getAdminName());
            placeholders.put("{expires}", TimeUtil.formatDate(ban.getExpiresAt()));
            placeholders.put("{discord}", plugin.getConfig().getString("messages.discord-link", "https://discord.gg/YOUR_INVITE_HERE"));

            // The ban screen uses the same message key as the kick applied when the ban is issued,
            // filled from the stored ban.
            event.disallow(
                    PlayerLoginEvent.Result.KICK_BANNED,
                    MessageUtil.getMessageNoPrefix("messages.ban-screen", placeholders));
        }
    }

    /**
     * MONITOR runs after other join handlers. The stored name is the first choice for
     * MenuClickListener's head lookup.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Store the player name for offline searching
        plugin.getKnownPlayerManager().addOrUpdatePlayer(
                event.getPlayer().getUniqueId(),
                event.getPlayer().getName());
    }
}
