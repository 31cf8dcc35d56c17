// Stand-in for the Paper server's PotionEffectType: only the effect the plug-in uses.
package org.bukkit.potion;

public enum PotionEffectType {
    INVISIBILITY
}
