// Stand-in for the Paper server's SkullMeta: a player head's meta, naming the player it shows.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

public interface SkullMeta extends ItemMeta {

    boolean setOwningPlayer(OfflinePlayer owner);

    OfflinePlayer getOwningPlayer();
}
