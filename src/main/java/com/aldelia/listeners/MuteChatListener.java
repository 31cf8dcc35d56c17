/*
 * Blocks chat from players with an active mute and tells them the reason and expiry. Events
 * already cancelled, such as ChatInputListener's captured answers at LOWEST, are skipped.
 */
package com.aldelia.listeners;

import com.aldelia.Moderation;
import com.aldelia.models.Punishment;
import com.aldelia.utils.MessageUtil;
import com.aldelia.utils.TimeUtil;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class MuteChatListener implements Listener {

    private final Moderation plugin;

    public MuteChatListener(Moderation plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onChat(AsyncChatEvent event) {
        if (event.isCancelled()) return;

        Player player = event.getPlayer();
        // A null result means no active mute, and chat passes through.
        Punishment mute = plugin.getPunishmentManager().getActiveMute(player.getUniqueId());

        if (mute != null) {
            event.setCancelled(true);

            Map<String, String> placeholders = new HashMap<>();
            // Expiry and duration come from the stored mute, formatted the same way as the mute
            // notice sent when it was applied.
            placeholders.put("{expires}", TimeUtil.formatDate(mute.getExpiresAt()));
            placeholders.put("{reason}", mute.getReason());
            placeholders.put("{duration}", TimeUtil.formatDuration(mute.getDuration()));

            player.sendMessage(MessageUtil.getMessage("messages.mute-chat-blocked", placeholders));
        }
    }
}
