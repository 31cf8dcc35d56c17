/*
 * Handles /vanish by toggling the sender's vanish through the vanish manager, for operators and
 * holders of moderation.vanish; the console and players with neither get a message instead.
 */
package com.aldelia.commands;

import com.aldelia.Moderation;
import com.aldelia.utils.MessageUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /vanish - toggles vanish, as the menu's vanish button does.
 */
public class VanishCommand implements CommandExecutor {

    private final Moderation plugin;

    public VanishCommand(Moderation plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(MessageUtil.getMessage("messages.players-only"));
        } else if (!player.isOp() && !player.hasPermission("moderation.vanish")) {
            player.sendMessage(MessageUtil.getMessage("messages.no-permission"));
        } else {
            plugin.getVanishManager().toggleVanish(player);
        }
        // Every branch returns true, so the usage text is never shown.
        return true;
    }
}
