// Stand-in for the Paper server's Material: only the item types the plug-in uses.
package org.bukkit;

public enum Material {
    ANVIL,
    ARROW,
    BARRIER,
    BLUE_CONCRETE,
    BOOK,
    ENDER_EYE,
    GRAY_STAINED_GLASS_PANE,
    GREEN_CONCRETE,
    LIGHT_BLUE_CONCRETE,
    ORANGE_CONCRETE,
    PLAYER_HEAD,
    PURPLE_CONCRETE,
    RED_CONCRETE,
    YELLOW_CONCRETE
}
