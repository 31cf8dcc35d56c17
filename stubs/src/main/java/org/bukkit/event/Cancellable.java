// Stand-in for the Paper server's Cancellable: an event whose action a listener can stop.
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
