/*
 * Shows one head per reported player, 45 per page, each with today's report count and up to the
 * last five reports in its lore. The order and page count come from the reported-UUID list, while
 * names, reports and counts are fetched per head from ReportManager. The inventory is tagged with
 * a "reportlist" holder carrying the clamped page. Its title and buttons use fixed text rather
 * than configuration.
 */
package com.aldelia.gui;

import com.aldelia.Moderation;
import com.aldelia.models.Report;
import com.aldelia.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Opens a paginated inventory showing all players who have been reported,
 * displayed as player heads.
 */
public class ReportMenu {

    private final Moderation plugin;
    private static final int PAGE_SIZE = 45;

    public ReportMenu(Moderation plugin) {
        this.plugin = plugin;
    }

    public void open(Player admin, int page) {
        // This list is the only input to paging; each page shows its slice from start to end.
        List<UUID> reportedUUIDs = plugin.getReportManager().getReportedPlayerUUIDs();

        // With no reported players, the admin gets a fixed message and no inventory opens.
        if (reportedUUIDs.isEmpty()) {
            admin.sendMessage(MessageUtil.colorize("&cNo active reports found!"));
            return;
        }

        // 90 reported players give 2 pages, and a requested page 7 becomes 1.
        int totalPages = Math.max(1, (int) Math.ceil((double) reportedUUIDs.size() / PAGE_SIZE));
        page = Math.max(0, Math.min(page, totalPages - 1));

        Component title = MessageUtil.colorize("&8✦ &c&lReport Panel &8✦");

        Inventory inv = Bukkit.createInventory(
                new ModMenuHolder("reportlist", "reports", page), 54, title);

        // Fill bottom row with glass panes
        ItemStack border = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta borderMeta = border.getItemMeta();
        // An empty component hides the pane's default item name.
        borderMeta.displayName(Component.empty());
        border.setItemMeta(borderMeta);
        for (int i = 45; i < 54; i++) {
            inv.setItem(i, border);
        }

        // Populate head items
        int start = page * PAGE_SIZE;
        // On page 1 of 90, start is 45 and end is 90, which fills slots 0 to 44.
        int end = Math.min(start + PAGE_SIZE, reportedUUIDs.size());

        for (int i = start; i < end; i++) {
            UUID reportedUUID = reportedUUIDs.get(i);
            List<Report> playerReports = plugin.getReportManager().getReportsFor(reportedUUID);
            String playerName = plugin.getReportManager().getReportedPlayerName(reportedUUID);
            // Each head makes three lookups, so a full page makes 135 ReportManager calls.
            long todayCount = plugin.getReportManager().getTodayReportCount(reportedUUID);

            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta skullMeta = (SkullMeta) head.getItemMeta();
            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(reportedUUID);
            skullMeta.setOwningPlayer(offlinePlayer);
            skullMeta.displayName(MessageUtil.colorize("&e&lPlayer: &f" + playerName));

            List<Component> lore = new ArrayList<>();
            lore.add(MessageUtil.colorize("&7Dynamic"));
            lore.add(Component.empty());
            lore.add(MessageUtil.colorize("&c&lToday's Reports: &f" + todayCount));
            lore.add(Component.empty());
            lore.add(MessageUtil.colorize("&6&lRecent Reports:"));

            // Show the last 5 reports
            int showCount = Math.min(5, playerReports.size());
            // With 8 reports, showCount is 5 and j runs from 3 to 7, listing the last five entries
            // of the list; with 2 reports, both are shown from index 0.
            for (int j = playerReports.size() - showCount; j < playerReports.size(); j++) {
                Report r = playerReports.get(j);
                lore.add(MessageUtil.colorize("&7- " + r.getReporterName() + ": " + r.getReason()));
            }

            // Reports beyond the five shown are only counted, so 8 reports add "... and 3 more".
            if (playerReports.size() > 5) {
                lore.add(MessageUtil.colorize("&8... and " + (playerReports.size() - 5) + " more"));
            }

            lore.add(Component.empty());
            // These lines only describe the clicks; this method installs no click handling.
            lore.add(MessageUtil.colorize("&a▸ Left Click &8| &7Teleport to player"));
            lore.add(MessageUtil.colorize("&c▸ Right Click &8| &7Clear reports"));
            lore.add(MessageUtil.colorize("&b▸ Middle / Shift Click &8| &7Spectate mode"));

            skullMeta.lore(lore);
            head.setItemMeta(skullMeta);
            inv.setItem(i - start, head);
        }

        // Navigation buttons
        if (page > 0) {
            // Shown only after the first page, replacing the pane at 45.
            ItemStack prev = new ItemStack(Material.ARROW);
            ItemMeta prevMeta = prev.getItemMeta();
            prevMeta.displayName(MessageUtil.colorize("&e◀ Previous Page"));
            prev.setItemMeta(prevMeta);
            inv.setItem(45, prev);
        }

        // Back button
        ItemStack back = new ItemStack(Material.BARRIER);
        ItemMeta backMeta = back.getItemMeta();
        backMeta.displayName(MessageUtil.colorize("&c✖ Go Back"));
        back.setItemMeta(backMeta);
        // The back button always sits at the centre of the bottom row.
        inv.setItem(49, back);

        // Next appears only when a later page exists, replacing the pane at 53.
        if (page < totalPages - 1) {
            ItemStack next = new ItemStack(Material.ARROW);
            ItemMeta nextMeta = next.getItemMeta();
            nextMeta.displayName(MessageUtil.colorize("&eNext Page ▶"));
            next.setItemMeta(nextMeta);
            inv.setItem(53, next);
        }

        admin.openInventory(inv);
    }
}
