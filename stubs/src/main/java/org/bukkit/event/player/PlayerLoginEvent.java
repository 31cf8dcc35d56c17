// Stand-in for the Paper server's PlayerLoginEvent: a listener may refuse the login with a message.
package org.bukkit.event.player;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {

    public enum Result {
        ALLOWED,
        KICK_BANNED
    }

    private Result result = Result.ALLOWED;
    private Component kickMessage;

    public PlayerLoginEvent(Player player) {
        super(player);
    }

    public void disallow(Result result, Component message) {
        this.result = result;
        this.kickMessage = message;
    }

    public Result getResult() {
        return result;
    }

    public Component kickMessage() {
        return kickMessage;
    }
}
