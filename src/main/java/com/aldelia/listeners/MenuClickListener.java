/*
 * Routes clicks in the plugin's own menus, recognised by a ModMenuHolder on the inventory, to a
 * handler chosen by the holder's menu type. The main menu checks permissions, then opens a
 * punishment list, an unpunish list or the report list, or toggles vanish. The player list turns a
 * clicked head into a ChatInputListener session, and the punished list lifts every active
 * punishment of one type for the clicked player. The report list teleports, clears reports or
 * starts spectating depending on the click type. Paging reopens the same menu with page minus or
 * plus one and the holder's filter or action, so the holder carries the state between clicks.
 */
package com.aldelia.listeners;

import com.aldelia.Moderation;
import com.aldelia.gui.ModMenuHolder;
import com.aldelia.models.Punishment;
import com.aldelia.models.Punishment.PunishmentType;
import com.aldelia.utils.MessageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Handles all GUI inventory click events.
 */
public class MenuClickListener implements Listener {

    private final Moderation plugin;

    public MenuClickListener(Moderation plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;

        Inventory inv = event.getInventory();
        // Inventories without this holder belong to other plugins or vanilla and are left alone.
        if (!(inv.getHolder() instanceof ModMenuHolder holder)) return;

        // ALWAYS cancel clicks in our menus
        event.setCancelled(true);

        Player player = (Player) event.getWhoClicked();
        // Raw slots number the top inventory from 0 and the player's own inventory after it, so
        // the handlers' slot tests refer to the menu itself.
        int slot = event.getRawSlot();
        ItemStack clickedItem = event.getCurrentItem();

        // The event is already cancelled, so clicks on empty slots do nothing at all.
        if (clickedItem == null) return;

        // An unknown menu type matches no case, leaving the click cancelled and otherwise ignored.
        switch (holder.getMenuType()) {
            case "main" -> handleMainMenuClick(player, slot);
            case "playerlist" -> handlePlayerListClick(player, holder, event);
            case "punishedlist" -> handlePunishedListClick(player, holder, event);
            case "reportlist" -> handleReportListClick(player, holder, event);
        }
    }

    /**
     * Slot numbers must match the main menu layout built elsewhere. Each action checks its own
     * permission, and operators always pass.
     */
    private void handleMainMenuClick(Player player, int slot) {
        // Punishment actions require specific permissions
        String punishPerm = switch (slot) {
            case 11 -> "moderation.ban";
            case 13 -> "moderation.kick";
            case 15 -> "moderation.mute";
            case 22 -> "moderation.warn";
            default -> null;
        };

        if (punishPerm != null) {
            if (!player.isOp() && !player.hasPermission(punishPerm)) {
                player.sendMessage(MessageUtil.getMessage("messages.no-permission"));
                return;
            }

            // Covers the same four slots as the permission switch, so type is non-null whenever
            // this runs.
            PunishmentType type = switch (slot) {
                case 11 -> PunishmentType.BAN;
                case 13 -> PunishmentType.KICK;
                case 15 -> PunishmentType.MUTE;
                case 22 -> PunishmentType.WARN;
                default -> null;
            };
            if (type != null) {
                // Starts at page 0 with no search filter.
                plugin.getPlayerListMenu().open(player, type, 0);
            }
            return;
        }

        // Unpunish actions require specific permissions
        String unpunishPerm = switch (slot) {
            case 29 -> "moderation.unban";
            case 31 -> "moderation.unwarn";
            case 33 -> "moderation.unmute";
            default -> null;
        };
        
        if (unpunishPerm != null) {
             String action = switch (slot) {
                 case 29 -> "unban";
                 case 31 -> "unwarn";
                 case 33 -> "unmute";
                 default -> null;
             };
             
             // "moderation." plus action gives the same string as unpunishPerm, for example slot
             // 31 checks "moderation.unwarn".
             if (!player.isOp() && !player.hasPermission("moderation." + action)) {
                 player.sendMessage(MessageUtil.getMessage("messages.no-permission"));
                 return;
             }
             
             // The action string is stored by the menu and read back by handlePunishedListClick to
             // pick the punishment type to lift.
             plugin.getPlayerListMenu().openPunished(player, action, 0);
             return;
        }

        if (slot == 40) {
            if (!player.isOp() && !player.hasPermission("moderation.seereports")) {
                player.sendMessage(MessageUtil.getMessage("messages.no-permission"));
                return;
            }
            plugin.getReportMenu().open(player, 0);
            return;
        }

        if (slot == 49) {
            // Vanish toggle
            if (!player.isOp() && !player.hasPermission("moderation.vanish")) {
                 player.sendMessage(MessageUtil.getMessage("messages.no-permission"));
                 return;
            }
            // The menu is closed before vanish is toggled.
            player.closeInventory();
            plugin.getVanishManager().toggleVanish(player);
        }
    }

    private void handlePlayerListClick(Player player, ModMenuHolder holder, InventoryClickEvent event) {
        int slot = event.getRawSlot();

        // Back button -> return to main menu
        if (slot == 47) {
            plugin.getMainMenu().open(player);
            return;
        }

        // Search button -> clear the search filter, or start a search
        if (slot == 49) {
            // An active non-empty filter makes this button clear it by reopening page 0
            // unfiltered. Otherwise the menu closes so the moderator can type the query in chat.
            if (holder.getSearchFilter() != null && !holder.getSearchFilter().isEmpty()) {
                plugin.getPlayerListMenu().open(player, holder.getPunishmentType(), 0);
                return;
            }
            player.closeInventory();
            ChatInputListener.startSearch(player, holder.getPunishmentType());
            return;
        }

        // Previous page
        if (slot == 45 && holder.getPage() > 0) {
            plugin.getPlayerListMenu().open(player, holder.getPunishmentType(), holder.getPage() - 1, holder.getSearchFilter());
            return;
        }

        // Next page
        if (slot == 53) {
            // The search filter is carried along so paging stays within the search results.
            plugin.getPlayerListMenu().open(player, holder.getPunishmentType(), holder.getPage() + 1, holder.getSearchFilter());
            return;
        }

        // Player head click
        if (slot >= 0 && slot < 45) {
            ItemStack clicked = event.getCurrentItem();
            if (clicked == null || !(clicked.getItemMeta() instanceof SkullMeta skullMeta)) return;
            if (skullMeta.getOwningPlayer() == null) return;

            UUID targetUUID = skullMeta.getOwningPlayer().getUniqueId();
            // The stored name from KnownPlayerManager is preferred, and the head's owner name is
            // the fallback. When both are null the click is ignored.
            String targetName = plugin.getKnownPlayerManager().getName(targetUUID);
            if (targetName == null) targetName = skullMeta.getOwningPlayer().getName();
            if (targetName == null) return;

            // For kick, check if player is still online
            if (holder.getPunishmentType() == PunishmentType.KICK) {
                Player target = Bukkit.getPlayer(targetUUID);
                if (target == null) {
                    player.sendMessage(MessageUtil.getMessage("messages.kick-offline"));
                    return;
                }
            }

            // Close inventory and start chat input
            player.closeInventory();
            // The menu must be closed first so the moderator can type in chat; the session then
            // drives the prompts.
            ChatInputListener.startInput(player, targetUUID, targetName, holder.getPunishmentType());
        }
    }

    /**
     * Lifts punishments of the type implied by the holder's action for the clicked head, then
     * reopens the same page.
     */
    private void handlePunishedListClick(Player player, ModMenuHolder holder, InventoryClickEvent event) {
        int slot = event.getRawSlot();

        // Back button
        if (slot == 49) {
            plugin.getMainMenu().open(player);
            return;
        }

        // Previous page
        if (slot == 45 && holder.getPage() > 0) {
            plugin.getPlayerListMenu().openPunished(player, holder.getAction(), holder.getPage() - 1);
            return;
        }

        // Next page
        if (slot == 53) {
            plugin.getPlayerListMenu().openPunished(player, holder.getAction(), holder.getPage() + 1);
            return;
        }

        // Player head click
        if (slot >= 0 && slot < 45) {
            ItemStack clicked = event.getCurrentItem();
            if (clicked == null || !(clicked.getItemMeta() instanceof SkullMeta skullMeta)) return;
            if (skullMeta.getOwningPlayer() == null) return;

            UUID targetUUID = skullMeta.getOwningPlayer().getUniqueId();
            String targetName = skullMeta.getOwningPlayer().getName();

            String action = holder.getAction(); // unban, unmute, unwarn
            // Maps the action back to the punishment type it lifts; an unknown action ends the
            // click here.
            PunishmentType targetType = switch (action) {
                case "unban" -> PunishmentType.BAN;
                case "unwarn" -> PunishmentType.WARN;
                case "unmute" -> PunishmentType.MUTE;
                default -> null;
            };

            if (targetType == null) return;

            // Get the active punishments of this type for this player
            List<Punishment> activePunishments = plugin.getPunishmentManager().getActivePunishments(targetUUID, targetType);

            // Deactivate all punishments of this type for this player
            for (Punishment p : activePunishments) {
                // Every active punishment of that type is deactivated, for example two active
                // mutes are both lifted. An empty list still sends the success messages below.
                plugin.getPunishmentManager().deactivatePunishment(p.getId());
            }

            // The key is built from the action, for example "unmute" gives
            // "messages.unmute-success".
            String successKey = "messages." + action + "-success";
            Map<String, String> placeholders = new HashMap<>();
            placeholders.put("{player}", targetName);
            placeholders.put("{admin}", player.getName());
            
            player.sendMessage(MessageUtil.getMessage(successKey, placeholders));
            MessageUtil.broadcastPunishment(action, placeholders);
            
            Player target = Bukkit.getPlayer(targetUUID);
            if (target != null) {
                 // An online target receives the same message the moderator gets.
                 target.sendMessage(MessageUtil.getMessage(successKey, placeholders));
            }

            // Refresh list
            plugin.getPlayerListMenu().openPunished(player, action, holder.getPage());
        }
    }

    /**
     * Handles the report list, where the click type on a head selects the action.
     */
    private void handleReportListClick(Player player, ModMenuHolder holder, InventoryClickEvent event) {
        int slot = event.getRawSlot();

        // Back button
        if (slot == 49) {
            plugin.getMainMenu().open(player);
            return;
        }

        // Previous page
        if (slot == 45 && holder.getPage() > 0) {
            plugin.getReportMenu().open(player, holder.getPage() - 1);
            return;
        }

        // Next page
        if (slot == 53) {
            plugin.getReportMenu().open(player, holder.getPage() + 1);
            return;
        }

        // Player head click
        if (slot >= 0 && slot < 45) {
            ItemStack clicked = event.getCurrentItem();
            if (clicked == null || !(clicked.getItemMeta() instanceof SkullMeta skullMeta)) return;
            if (skullMeta.getOwningPlayer() == null) return;

            UUID targetUUID = skullMeta.getOwningPlayer().getUniqueId();
            String targetName = skullMeta.getOwningPlayer().getName();
            Player target = Bukkit.getPlayer(targetUUID);

            // LEFT teleports, RIGHT clears reports, and MIDDLE or any shift click spectates. A
            // shift-left click is not LEFT, so it reaches the spectate branch.
            if (event.getClick() == ClickType.LEFT) {
                // Teleport to player
                if (target != null && target.isOnline()) {
                    player.closeInventory();
                    player.teleport(target.getLocation());
                    player.sendMessage(MessageUtil.colorize("&aTeleported to &f" + targetName + "&a."));
                } else {
                    // Both the teleport and spectate branches need the reported player online.
                    player.sendMessage(MessageUtil.colorize("&cPlayer is not online!"));
                }
            } else if (event.getClick() == ClickType.RIGHT) {
                // Clear reports
                plugin.getReportManager().clearReports(targetUUID);
                // The menu is reopened on the same page afterwards so the cleared entry
                // disappears.
                player.sendMessage(MessageUtil.colorize("&aAll reports for &f" + targetName + " &ahave been cleared."));
                // Refresh the menu
                plugin.getReportMenu().open(player, holder.getPage());
            } else if (event.getClick() == ClickType.MIDDLE || event.getClick().isShiftClick()) {
                // Spectate mode: vanish + spectator + teleport to reported player
                if (target != null && target.isOnline()) {
                    player.closeInventory();
                    // Auto-vanish if not vanished
                    if (!plugin.getVanishManager().isVanished(player.getUniqueId())) {
                        // Vanish is applied only when not already active, so a moderator who is
                        // already vanished is not toggled back.
                        plugin.getVanishManager().vanish(player);
                    }
                    // Update saved GM so /vanish can restore it
                    plugin.getVanishManager().savePreviousGameMode(player.getUniqueId(), player.getGameMode());
                    // Set spectator mode and teleport
                    player.setGameMode(GameMode.SPECTATOR);
                    // The teleport happens after switching to spectator mode.
                    player.teleport(target.getLocation());
                    player.sendMessage(MessageUtil.colorize(
                            "&bSpectating &f" + targetName + "&b. Use &f/vanish &bto exit and restore your game mode."));
                } else {
                    player.sendMessage(MessageUtil.colorize("&cPlayer is not online!"));
                }
            }
        }
    }
}
