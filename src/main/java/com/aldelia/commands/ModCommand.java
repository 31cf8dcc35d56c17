/*
 * Handles /mod by opening the main moderation menu for the player who ran it; the console and
 * other non-player senders get the players-only message instead.
 */
package com.aldelia.commands;

import com.aldelia.Moderation;
import com.aldelia.utils.MessageUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /mod - opens the moderation menu.
 */
public class ModCommand implements CommandExecutor {

    private final Moderation plugin;

    public ModCommand(Moderation plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(MessageUtil.getMessage("messages.players-only"));
            // Returning true keeps the server from also printing the usage.
            return true;
        }
        plugin.getMainMenu().open(player);
        return true;
    }
}
