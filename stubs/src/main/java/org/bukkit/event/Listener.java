// Stand-in for the Paper server's Listener: a class holding @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
