// Stand-in for the Paper server's Server interface; paperstub.StubServer implements it.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(UUID uuid);

    Player getPlayer(String name);

    OfflinePlayer getOfflinePlayer(UUID uuid);

    Inventory createInventory(InventoryHolder owner, int size, Component title);

    /** Sends the message to every online player and the console. */
    void sendMessage(Component message);

    BukkitScheduler getScheduler();

    ScoreboardManager getScoreboardManager();

    PluginManager getPluginManager();
}
