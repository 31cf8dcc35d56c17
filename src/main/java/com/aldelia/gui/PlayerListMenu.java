/*
 * Builds paged player-head menus for choosing a target. open lists known players for a punishment
 * type, and openPunished lists live punishments of the kind named by an action. Both derive a page
 * count from 45 heads per page, clamp the requested page, put heads in slots 0 to 44 and panes
 * plus navigation items in the bottom row. They then attach a ModMenuHolder recording the menu
 * kind, clamped page and the filter or action. When the filtered list is empty a configured
 * message is sent and no inventory opens.
 */
package com.aldelia.gui;

import com.aldelia.Moderation;
import com.aldelia.managers.KnownPlayerManager;
import com.aldelia.models.Punishment;
import com.aldelia.utils.MessageUtil;
import com.aldelia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class PlayerListMenu {

    private final Moderation plugin;
    /**
     * These are slots 0 to 44, the first five rows; the sixth row is reserved for navigation.
     */
    private static final int PLAYERS_PER_PAGE = 45;

    public PlayerListMenu(Moderation plugin) {
        this.plugin = plugin;
    }

    /**
     * Opens the list with no search filter.
     */
    public void open(Player admin, Punishment.PunishmentType type, int page) {
        open(admin, type, page, null);
    }

    public void open(Player admin, Punishment.PunishmentType type, int page, String searchFilter) {
        List<KnownPlayerManager.KnownPlayer> allKnown = plugin.getKnownPlayerManager().getAllKnownPlayers();
        
        // Apply search filter
        if (searchFilter != null && !searchFilter.isEmpty()) {
            // Matching is a case-insensitive substring test, so "ste" matches a name such as
            // "Steve".
            String q = searchFilter.toLowerCase();
            allKnown = allKnown.stream()
                    .filter(p -> p.name().toLowerCase().contains(q))
                    .collect(Collectors.toList());
        }

        // Filter out the admin themselves
        allKnown.removeIf(p -> p.uuid().equals(admin.getUniqueId()));

        // Hide vanished players unless the admin is also vanished
        boolean adminVanished = plugin.getVanishManager().isVanished(admin.getUniqueId());
        // The admin has just been removed, so they are never offered as a target. A vanished admin
        // still sees vanished players, while a visible admin has them removed.
        if (!adminVanished) {
            allKnown.removeIf(p -> plugin.getVanishManager().isVanished(p.uuid()));
        }

        // This check runs after all filtering, so a search that matches nobody, or a list holding
        // only the admin, ends here without an inventory.
        if (allKnown.isEmpty()) {
            admin.sendMessage(MessageUtil.getMessage("messages.no-players"));
            return;
        }

        // Separate online & offline players
        Set<UUID> onlineUUIDs = Bukkit.getOnlinePlayers().stream()
                .map(OfflinePlayer::getUniqueId)
                .collect(Collectors.toSet());

        // Splitting and then concatenating keeps the manager's order within each group while
        // placing every online player ahead of every offline one.
        List<KnownPlayerManager.KnownPlayer> online = new ArrayList<>();
        List<KnownPlayerManager.KnownPlayer> offline = new ArrayList<>();

        for (KnownPlayerManager.KnownPlayer kp : allKnown) {
            if (onlineUUIDs.contains(kp.uuid())) {
                online.add(kp);
            } else {
                offline.add(kp);
            }
        }

        // Combining online first, offline after
        List<KnownPlayerManager.KnownPlayer> sorted = new ArrayList<>();
        sorted.addAll(online);
        sorted.addAll(offline);

        // There is at least one page. For 100 players this is ceil(100 / 45) = 3 pages; a
        // requested page of 5 is clamped to 2, and a negative page becomes 0.
        int totalPages = Math.max(1, (int) Math.ceil((double) sorted.size() / PLAYERS_PER_PAGE));
        page = Math.max(0, Math.min(page, totalPages - 1));

        // A switch expression over the enum with no default compiles only while these four are its
        // only constants, so a new punishment type needs a case here.
        String actionName = switch (type) {
            case KICK -> "Kick";
            case BAN -> "Ban";
            case MUTE -> "Mute";
            case WARN -> "Warn";
        };

        // {page} is shown one-based, so internal page 0 reads as Page 1.
        String titleStr = plugin.getConfig()
                .getString("menu.player-list-title", "&e&lSelect Player &7- &f{action} &7(Page {page})")
                .replace("{action}", actionName)
                .replace("{page}", String.valueOf(page + 1));

        Component title = MessageUtil.colorize(titleStr);
        // The holder stores the clamped page, not the requested one, together with the type and
        // filter.
        Inventory inv = Bukkit.createInventory(new ModMenuHolder("playerlist", type, page, searchFilter), 54, title);

        // Background
        ItemStack border = createItem(Material.GRAY_STAINED_GLASS_PANE, " ");
        // Only the bottom row gets panes, so head slots past the last player on a short page stay
        // empty.
        for (int i = 45; i < 54; i++) {
            inv.setItem(i, border);
        }

        // On page 2 of 100 players, start is 90 and end is 100, so i - start places the ten heads
        // in slots 0 to 9.
        int start = page * PLAYERS_PER_PAGE;
        int end = Math.min(start + PLAYERS_PER_PAGE, sorted.size());

        for (int i = start; i < end; i++) {
            KnownPlayerManager.KnownPlayer kp = sorted.get(i);
            // Online status comes from the same UUID snapshot used for ordering: online players
            // get a green name and an Online line, others gray and Offline.
            boolean isOnline = onlineUUIDs.contains(kp.uuid());

            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta skullMeta = (SkullMeta) head.getItemMeta();
            // The skin is looked up by UUID, while the shown name comes from the known-player
            // record.
            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(kp.uuid());
            skullMeta.setOwningPlayer(offlinePlayer);

            // Name color based on online/offline
            if (isOnline) {
                skullMeta.displayName(MessageUtil.colorize("&a" + kp.name()));
            } else {
                skullMeta.displayName(MessageUtil.colorize("&7" + kp.name()));
            }

            List<Component> lore = new ArrayList<>();
            if (isOnline) {
                lore.add(MessageUtil.colorize("&a● Online"));
            } else {
                lore.add(MessageUtil.colorize("&8● Offline"));
            }
            lore.add(MessageUtil.colorize("&7Click to &e" + actionName));

            skullMeta.lore(lore);
            head.setItemMeta(skullMeta);
            inv.setItem(i - start, head);
        }

        // Navigation buttons
        addNavigationButtons(inv, page, totalPages, searchFilter);

        admin.openInventory(inv);
    }

    /**
     * Only unban, unmute and unwarn map to a type; any other action returns with neither a message
     * nor an inventory.
     */
    public void openPunished(Player admin, String action, int page) {
        var type = switch (action) {
            case "unban" -> Punishment.PunishmentType.BAN;
            case "unmute" -> Punishment.PunishmentType.MUTE;
            case "unwarn" -> Punishment.PunishmentType.WARN;
            default -> null;
        };

        if (type == null) return;

        // A punishment is kept only if it matches the type, is active and is not expired. Each one
        // gets its own head, so a player with two such punishments appears twice, and no self or
        // vanish filtering is applied here.
        List<Punishment> punishments = plugin.getPunishmentManager().getAllPunishments().stream()
                .filter(p -> p.getType() == type && p.isActive() && !p.isExpired())
                .collect(Collectors.toList());

        if (punishments.isEmpty()) {
            admin.sendMessage(MessageUtil.getMessage("messages.no-punished-players"));
            return;
        }

        // 46 punishments give 2 pages, and the second holds one head in slot 0.
        int totalPages = Math.max(1, (int) Math.ceil((double) punishments.size() / PLAYERS_PER_PAGE));
        page = Math.max(0, Math.min(page, totalPages - 1));

        String actionName = switch (action) {
            case "unban" -> "Banned Players";
            case "unmute" -> "Muted Players";
            case "unwarn" -> "Warned Players";
            default -> "Players";
        };

        String titleStr = plugin.getConfig()
                .getString("menu.punished-list-title", "&e&l{action} &7(Page {page})")
                .replace("{action}", actionName)
                .replace("{page}", String.valueOf(page + 1));

        Component title = MessageUtil.colorize(titleStr);
        // The holder stores the action string, so its punishment type stays null.
        Inventory inv = Bukkit.createInventory(new ModMenuHolder("punishedlist", action, page), 54, title);

        ItemStack border = createItem(Material.GRAY_STAINED_GLASS_PANE, " ");
        for (int i = 45; i < 54; i++) {
            inv.setItem(i, border);
        }

        int start = page * PLAYERS_PER_PAGE;
        int end = Math.min(start + PLAYERS_PER_PAGE, punishments.size());

        for (int i = start; i < end; i++) {
            Punishment p = punishments.get(i);
            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta skullMeta = (SkullMeta) head.getItemMeta();
            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(p.getPlayerUUID());
            skullMeta.setOwningPlayer(offlinePlayer);

            skullMeta.displayName(MessageUtil.colorize("&c" + p.getPlayerName()));

            List<Component> lore = new ArrayList<>();
            lore.add(MessageUtil.colorize("&7Reason: &f" + p.getReason()));
            lore.add(MessageUtil.colorize("&7Duration: &f" + TimeUtil.formatDuration(p.getDuration())));
            lore.add(MessageUtil.colorize("&7Expires: &f" + TimeUtil.formatDate(p.getExpiresAt())));
            lore.add(MessageUtil.colorize("&7Punished by: &f" + p.getAdminName()));
            lore.add(Component.empty());

            // Only the first three branches can be taken, because any other action returned
            // earlier.
            String clickAction = switch (action) {
                case "unban" -> "Unban";
                case "unmute" -> "Unmute";
                case "unwarn" -> "Remove Warning";
                default -> "Remove";
            };
            lore.add(MessageUtil.colorize("&aClick to " + clickAction));

            skullMeta.lore(lore);
            head.setItemMeta(skullMeta);
            inv.setItem(i - start, head);
        }

        // This footer has no search button and puts Go Back at 49.
        addPunishedNavigationButtons(inv, page, totalPages);
        admin.openInventory(inv);
    }

    /**
     * Overwrites bottom-row panes: previous at 45 only after the first page, back at 47, search at
     * 49, and next at 53 only before the last page. On a single page only back and search appear.
     */
    private void addNavigationButtons(Inventory inv, int page, int totalPages, String searchFilter) {
        // Previous page
        if (page > 0) {
            inv.setItem(45, createItem(Material.ARROW, plugin.getConfig().getString("messages.previous-page", "&e◀ Previous Page")));
        }

        // Search button
        ItemStack searchItem = new ItemStack(Material.ANVIL);
        ItemMeta searchMeta = searchItem.getItemMeta();
        searchMeta.displayName(MessageUtil.colorize("&e&l🔍 Search Player"));
        List<Component> searchLore = new ArrayList<>();
        // When a filter is set, the lore shows it and offers to clear it; otherwise it offers a
        // new search.
        if (searchFilter != null && !searchFilter.isEmpty()) {
            searchLore.add(MessageUtil.colorize("&7Current filter: &e" + searchFilter));
            searchLore.add(MessageUtil.colorize("&cClick to clear search"));
        } else {
            searchLore.add(MessageUtil.colorize("&7Click to search by player name"));
        }
        searchMeta.lore(searchLore);
        searchItem.setItemMeta(searchMeta);
        inv.setItem(49, searchItem);

        // Back button
        inv.setItem(47, createItem(Material.BARRIER, plugin.getConfig().getString("messages.back-to-menu", "&c✖ Go Back")));

        // Next page
        if (page < totalPages - 1) {
            inv.setItem(53, createItem(Material.ARROW, plugin.getConfig().getString("messages.next-page", "&eNext Page ▶")));
        }
    }

    /**
     * Uses the same page tests as addNavigationButtons for the previous and next arrows.
     */
    private void addPunishedNavigationButtons(Inventory inv, int page, int totalPages) {
        // Previous page
        if (page > 0) {
            inv.setItem(45, createItem(Material.ARROW, plugin.getConfig().getString("messages.previous-page", "&e◀ Previous Page")));
        }

        // Back button
        inv.setItem(49, createItem(Material.BARRIER, plugin.getConfig().getString("messages.back-to-menu", "&c✖ Go Back")));

        // Next page
        if (page < totalPages - 1) {
            inv.setItem(53, createItem(Material.ARROW, plugin.getConfig().getString("messages.next-page", "&eNext Page ▶")));
        }
    }

    /**
     * Builds a named item with no lore for panes, arrows and the back button.
     */
    private ItemStack createItem(Material material, String name) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(MessageUtil.colorize(name));
        item.setItemMeta(meta);
        return item;
    }
}
