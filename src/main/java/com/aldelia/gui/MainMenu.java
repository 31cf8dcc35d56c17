/*
 * Builds and shows the main moderation menu: a six-row chest tagged with a ModMenuHolder of type
 * "main". Every slot is first filled with a blank gray pane, and then nine fixed slots are
 * overwritten with action buttons. Each button depends on one permission check. With the
 * permission it gets its configured material, name and lore; without it, it becomes a barrier with
 * the same configured name and a fixed no-permission lore. open is the only public entry point,
 * and the three private helpers only build item stacks.
 */
package com.aldelia.gui;

import com.aldelia.Moderation;
import com.aldelia.utils.MessageUtil;

import java.util.List;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MainMenu {

    /**
     * Config values are looked up from this plugin on every open call rather than cached in this
     * object.
     */
    private final Moderation plugin;

    public MainMenu(Moderation plugin) {
        this.plugin = plugin;
    }

    public void open(Player player) {
        // The literal after each key is the fallback used when the key is missing; the string is
        // passed through MessageUtil.colorize to become the title component.
        Component title = MessageUtil.colorize(plugin.getConfig().getString("menu.main-title", "&c&lModeration Menu"));
        // 54 slots is six rows of nine, with slot i at row i / 9 and column i % 9, so slot 13 is
        // row 1, column 4.
        Inventory inv = Bukkit.createInventory(new ModMenuHolder("main"), 54, title);

        // Fill with gray stained glass panes for background
        ItemStack border = createItem(Material.GRAY_STAINED_GLASS_PANE, " ");
        // The panes must go in before the buttons, or they would cover them; any slot not set
        // below stays as background.
        for (int i = 0; i < 54; i++) {
            inv.setItem(i, border);
        }

        // Add main buttons based on permissions
        // Top row - main actions
        inv.setItem(13, player.hasPermission("moderation.kick") ?
                createMenuItem(Material.PURPLE_CONCRETE,
                        plugin.getConfig().getString("menu.kick-name", "&5&lKick"),
                        plugin.getConfig().getStringList("menu.kick-lore")) :
                createLockedItem(plugin.getConfig().getString("menu.kick-name", "&5&lKick")));

        // Ban at 11 and mute at 15 flank kick at 13 on row 1, with warn at 22 centred below them.
        inv.setItem(11, player.hasPermission("moderation.ban") ?
                createMenuItem(Material.RED_CONCRETE,
                        plugin.getConfig().getString("menu.ban-name", "&c&lBan"),
                        plugin.getConfig().getStringList("menu.ban-lore")) :
                createLockedItem(plugin.getConfig().getString("menu.ban-name", "&c&lBan")));

        inv.setItem(15, player.hasPermission("moderation.mute") ?
                createMenuItem(Material.ORANGE_CONCRETE,
                        plugin.getConfig().getString("menu.mute-name", "&6&lMute"),
                        plugin.getConfig().getStringList("menu.mute-lore")) :
                createLockedItem(plugin.getConfig().getString("menu.mute-name", "&6&lMute")));

        inv.setItem(22, player.hasPermission("moderation.warn") ?
                createMenuItem(Material.BLUE_CONCRETE,
                        plugin.getConfig().getString("menu.warn-name", "&1&lWarn"),
                        plugin.getConfig().getStringList("menu.warn-lore")) :
                createLockedItem(plugin.getConfig().getString("menu.warn-name", "&1&lWarn")));

        // Second row - pardon actions
        inv.setItem(29, player.hasPermission("moderation.unban") ?
                createMenuItem(Material.GREEN_CONCRETE,
                        plugin.getConfig().getString("menu.unban-name", "&a&lUnban"),
                        plugin.getConfig().getStringList("menu.unban-lore")) :
                createLockedItem(plugin.getConfig().getString("menu.unban-name", "&a&lUnban")));

        // This button is gated by moderation.unwarn, but its name and lore come from the warn-list
        // keys, so a player without unwarn sees a locked Warned Players button.
        inv.setItem(31, player.hasPermission("moderation.unwarn") ?
                createMenuItem(Material.LIGHT_BLUE_CONCRETE,
                        plugin.getConfig().getString("menu.warn-list-name", "&b&lWarned Players"),
                        plugin.getConfig().getStringList("menu.warn-list-lore")) :
                createLockedItem(plugin.getConfig().getString("menu.warn-list-name", "&b&lWarned Players")));

        inv.setItem(33, player.hasPermission("moderation.unmute") ?
                createMenuItem(Material.YELLOW_CONCRETE,
                        plugin.getConfig().getString("menu.unmute-name", "&e&lUnmute"),
                        plugin.getConfig().getStringList("menu.unmute-lore")) :
                createLockedItem(plugin.getConfig().getString("menu.unmute-name", "&e&lUnmute")));

        // Third row - other actions
        inv.setItem(40, player.hasPermission("moderation.seereports") ?
                createMenuItem(Material.BOOK,
                        plugin.getConfig().getString("menu.reports-name", "&6&lReports"),
                        plugin.getConfig().getStringList("menu.reports-lore")) :
                createLockedItem(plugin.getConfig().getString("menu.reports-name", "&6&lReports")));

        // Slot 49 is row 5, column 4, the centre of the bottom row.
        inv.setItem(49, player.hasPermission("moderation.vanish") ?
                createMenuItem(Material.ENDER_EYE,
                        plugin.getConfig().getString("menu.vanish-name", "&3&lVanish"),
                        plugin.getConfig().getStringList("menu.vanish-lore")) :
                createLockedItem(plugin.getConfig().getString("menu.vanish-name", "&3&lVanish")));

        player.openInventory(inv);
    }

    /**
     * A denied action is always shown as a barrier that keeps the configured button name, so the
     * layout reads the same for everyone; its fixed two-line lore ignores any configured lore.
     */
    private ItemStack createLockedItem(String originalName) {
        ItemStack item = new ItemStack(Material.BARRIER);
        ItemMeta meta = item.getItemMeta();
        
        meta.displayName(MessageUtil.colorize(originalName));
        meta.lore(List.of(
                MessageUtil.colorize("&c&lNo Permission"),
                MessageUtil.colorize("&7You do not have access to this action.")
        ));
        
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Lore is attached only when the list has entries, so a missing or empty lore key leaves the
     * button with just its name.
     */
    private ItemStack createMenuItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(MessageUtil.colorize(name));
        if (lore != null && !lore.isEmpty()) {
            meta.lore(lore.stream()
                    .map(MessageUtil::colorize)
                    .collect(Collectors.toList()));
        }
        item.setItemMeta(meta);
        return item;
    }

    /**
     * The background pane passes a single space here, so it shows a blank name instead of the
     * material's default name.
     */
    private ItemStack createItem(Material material, String name) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(MessageUtil.colorize(name));
        item.setItemMeta(meta);
        return item;
    }
}
