/*
 * Carries the menu state attached to each moderation inventory: a fixed menu type plus, depending
 * on the constructor, a punishment type, page, search filter or action string. Fields a
 * constructor does not set keep their defaults, which are null for objects and 0 for page.
 */
package com.aldelia.gui;

import com.aldelia.models.Punishment;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Holds interface data for mod menus for identification in click events.
 */
public class ModMenuHolder implements InventoryHolder {

    private final String menuType;
    /**
     * Only the punishment-type constructors set this, so it stays null for holders built with an
     * action string.
     */
    private Punishment.PunishmentType punishmentType;
    private String action;
    private int page;
    private String searchFilter;

    public ModMenuHolder(String menuType) {
        this.menuType = menuType;
    }

    public ModMenuHolder(String menuType, Punishment.PunishmentType punishmentType, int page) {
        this.menuType = menuType;
        this.punishmentType = punishmentType;
        this.page = page;
    }

    public ModMenuHolder(String menuType, Punishment.PunishmentType punishmentType, int page, String searchFilter) {
        this.menuType = menuType;
        this.punishmentType = punishmentType;
        this.page = page;
        this.searchFilter = searchFilter;
    }

    public ModMenuHolder(String menuType, String action, int page) {
        this.menuType = menuType;
        this.action = action;
        this.page = page;
    }

    @Override
    public Inventory getInventory() {
        // No inventory is returned, because the holder keeps no reference to the one it was
        // created with.
        return null;
    }

    public String getMenuType() {
        return menuType;
    }

    public Punishment.PunishmentType getPunishmentType() {
        return punishmentType;
    }

    public String getAction() {
        return action;
    }

    public int getPage() {
        return page;
    }

    public String getSearchFilter() {
        return searchFilter;
    }
}
