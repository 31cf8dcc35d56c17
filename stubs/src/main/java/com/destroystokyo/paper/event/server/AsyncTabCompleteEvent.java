// Stand-in for Paper's AsyncTabCompleteEvent: the completions offered to a sender, before they are shown.
package com.destroystokyo.paper.event.server;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;

public class AsyncTabCompleteEvent extends Event {

    private final CommandSender sender;
    private List<String> completions;

    public AsyncTabCompleteEvent(CommandSender sender, List<String> completions) {
        this.sender = sender;
        this.completions = completions;
    }

    public CommandSender getSender() {
        return sender;
    }

    public List<String> getCompletions() {
        return completions;
    }

    public void setCompletions(List<String> completions) {
        this.completions = completions;
    }
}
