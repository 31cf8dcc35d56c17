// Stand-in for the Paper server's CommandSender.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public interface CommandSender {

    void sendMessage(Component message);

    String getName();

    boolean isOp();

    boolean hasPermission(String permission);
}
