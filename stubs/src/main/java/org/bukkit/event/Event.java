// Stand-in for the Paper server's Event: what the server hands to the listeners' @EventHandler methods.
// It keeps the cancelled state for the events that are Cancellable; the server reads it of those only.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
