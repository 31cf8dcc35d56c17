/*
 * Handles /report: finds the named player among those online, joins the remaining arguments into
 * the reason, stores a new report stamped with the sender's name and the current time, then
 * confirms to the sender using the target's own name.
 */
package com.aldelia.commands;

import com.aldelia.Moderation;
import com.aldelia.managers.ReportManager;
import com.aldelia.models.Report;
import com.aldelia.utils.MessageUtil;

import java.util.Arrays;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /report <player> <reason...> - reports an online player to the staff.
 */
public class ReportCommand implements CommandExecutor {

    private final Moderation plugin;

    public ReportCommand(Moderation plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A name and at least one reason word are needed, so "/report Steve" alone, with one
        // argument, is refused.
        if (args.length < 2) {
            return false; // The server sends the usage
        }

        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(MessageUtil.getMessage("messages.report-player-offline", Map.of("{player}", args[0])));
            return true;
        }

        // Arguments from index 1 on, joined by single spaces: ["Steve", "spam", "in", "chat"]
        // gives "spam in chat".
        String reason = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
        ReportManager reportManager = plugin.getReportManager();
        reportManager.addReport(new Report(reportManager.generateId(), target.getUniqueId(), target.getName(),
                sender.getName(), reason, System.currentTimeMillis()));
        sender.sendMessage(MessageUtil.getMessage("messages.report-sent", Map.of("{player}", target.getName())));
        return true;
    }
}
