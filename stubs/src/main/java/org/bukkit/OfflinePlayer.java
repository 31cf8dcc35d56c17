// Stand-in for the Paper server's OfflinePlayer: a player known by UUID, online or not.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    UUID getUniqueId();

    /** The last known name, or null for a player who never joined. */
    String getName();

    boolean isOnline();
}
