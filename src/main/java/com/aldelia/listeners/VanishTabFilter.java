package com.aldelia.listeners;

import com.destroystokyo.paper.event.server.AsyncTabCompleteEvent;
import com.aldelia.Moderation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * Filters vanished players from the tab completion list for senders who are not vanished.
 */
public class VanishTabFilter implements Listener {

    private final Moderation plugin;

    public VanishTabFilter(Moderation plugin) {
        this.plugin = plugin;
    }

    /**
     * HIGHEST makes the filter apply to completions added by lower-priority handlers.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onAsyncTabComplete(AsyncTabCompleteEvent event) {
        CommandSender sender = event.getSender();

        // Only filter for non-vanished senders
        if (sender instanceof Player player) {
            if (plugin.getVanishManager().isVanished(player.getUniqueId())) {
                return; // Vanished players see everyone
            }
        }

        // Build set of vanished player names for fast lookup
        Set<UUID> vanished = plugin.getVanishManager().getVanishedPlayers();
        if (vanished.isEmpty()) {
            return;
        }

        Set<String> vanishedNames = new HashSet<>();
        for (UUID uuid : vanished) {
            Player p = plugin.getServer().getPlayer(uuid);
            // Vanished players who are offline are skipped; their names are not removed.
            if (p != null && p.isOnline()) {
                // Both sides are lower-cased, so a completion that differs only in case is still
                // removed.
                vanishedNames.add(p.getName().toLowerCase());
            }
        }

        if (vanishedNames.isEmpty()) {
            return;
        }

        // Filter out vanished players from the completions
        List<String> completions = new ArrayList<>(event.getCompletions());
        // Only whole-completion matches are removed; a completion that merely contains a vanished
        // name stays.
        completions.removeIf(c -> vanishedNames.contains(c.toLowerCase()));
        event.setCompletions(completions);
    }
}
