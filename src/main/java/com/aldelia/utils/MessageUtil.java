package com.aldelia.utils;

import com.aldelia.Moderation;

import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;

public class MessageUtil {

    /**
     * Reads '&' as the color code character, so "&c" selects a color.
     */
    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacyAmpersand();

    /**
     * Convert legacy color codes (&x) to Adventure Component
     */
    public static Component colorize(String message) {
        if (message == null || message.isEmpty()) {
            return Component.empty();
        }
        return LEGACY.deserialize(message);
    }

    /**
     * Replace placeholders and colorize
     */
    public static Component format(String message, Map<String, String> placeholders) {
        if (message == null) {
            return Component.empty();
        }
        // Runs before colorizing, so color codes inside placeholder values take effect. Keys are
        // replaced in map order, so a value containing another key may be replaced again. A null
        // map throws.
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            message = message.replace(entry.getKey(), entry.getValue());
        }
        return colorize(message);
    }

    /**
     * Get a raw message string from the config
     */
    public static String getConfigMessage(String path) {
        // A missing path yields visible fallback text naming the path.
        return Moderation.getInstance().getConfig().getString(path, "&cMessage not found: " + path);
    }

    /**
     * Get a colored Component from the config with prefix
     */
    public static Component getMessage(String path) {
        String prefix = getPrefix();
        String message = getConfigMessage(path);
        return colorize(prefix + message);
    }

    /**
     * Get a colored Component from the config with prefix and placeholders
     */
    public static Component getMessage(String path, Map<String, String> placeholders) {
        String prefix = getPrefix();
        String message = getConfigMessage(path);
        // Placeholders also apply to the prefix text.
        return format(prefix + message, placeholders);
    }

    /**
     * Get a colored Component from the config without prefix
     */
    public static Component getMessageNoPrefix(String path) {
        return colorize(getConfigMessage(path));
    }

    /**
     * Get a colored Component from the config without prefix, with placeholders
     */
    public static Component getMessageNoPrefix(String path, Map<String, String> placeholders) {
        return format(getConfigMessage(path), placeholders);
    }

    /**
     * Broadcast a punishment message to all players
     */
    public static void broadcastPunishment(String type, Map<String, String> placeholders) {
        Moderation plugin = Moderation.getInstance();
        // Broadcasting stays on when the key is absent.
        if (!plugin.getConfig().getBoolean("broadcast.enabled", true)) {
            return;
        }

        String template = plugin.getConfig().getString("broadcast." + type);
        // Unlike getConfigMessage there is no fallback: a missing or empty template sends nothing,
        // and broadcasts carry no prefix.
        if (template == null || template.isEmpty()) {
            return;
        }

        Component message = format(template, placeholders);
        Bukkit.getServer().sendMessage(message);
    }

    private static String getPrefix() {
        return Moderation.getInstance().getConfig().getString("prefix", "&c&lModeration &8» &7");
    }
}
