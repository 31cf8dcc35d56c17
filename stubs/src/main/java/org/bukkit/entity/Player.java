// Stand-in for the Paper server's Player: the members the plug-in calls; paperstub.StubPlayer implements it.
package org.bukkit.entity;

import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {

    InventoryView openInventory(Inventory inventory);

    void closeInventory();

    void hidePlayer(Plugin plugin, Player player);

    void showPlayer(Plugin plugin, Player player);

    boolean addPotionEffect(PotionEffect effect);

    void removePotionEffect(PotionEffectType type);

    GameMode getGameMode();

    void setGameMode(GameMode mode);

    Location getLocation();

    boolean teleport(Location location);

    /** Disconnects the player with the message, who then leaves the server. */
    void kick(Component message);
}
