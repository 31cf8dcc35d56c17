package com.aldelia.listeners;

import com.aldelia.Moderation;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Handles vanish-related events:
 * - Hide vanished players when someone new joins
 * - Suppress quit messages for vanished players
 * - Prevent mob targeting of vanished players
 * - Prevent item pickup by vanished players
 */
public class VanishListener implements Listener {

    private final Moderation plugin;

    public VanishListener(Moderation plugin) {
        this.plugin = plugin;
    }

    /**
     * When a player joins, hide all vanished players from them.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player joiner = event.getPlayer();
        // This hides vanished players from the newcomer only. Hiding a newly joined vanished
        // player from others is not done here.
        plugin.getVanishManager().hideVanishedFrom(joiner);
    }

    /**
     * When a vanished player quits, suppress the quit message.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player quitter = event.getPlayer();
        // Non-vanished players keep the default quit message.
        if (plugin.getVanishManager().isVanished(quitter.getUniqueId())) {
            event.quitMessage(null);
            // The manager is told about the quit only for vanished players.
            plugin.getVanishManager().handleQuit(quitter.getUniqueId());
        }
    }

    /**
     * Prevent mobs from targeting vanished players.
     */
    @EventHandler
    public void onEntityTarget(EntityTargetLivingEntityEvent event) {
        // Only player targets are checked; targeting of other entities is left alone.
        if (event.getTarget() instanceof Player target) {
            if (plugin.getVanishManager().isVanished(target.getUniqueId())) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * Prevent vanished players from picking up items.
     */
    @EventHandler
    public void onItemPickup(EntityPickupItemEvent event) {
        // Only player pickups are checked; other entities still pick up items.
        if (event.getEntity() instanceof Player player) {
            if (plugin.getVanishManager().isVanished(player.getUniqueId())) {
                event.setCancelled(true);
            }
        }
    }
}
