// Stand-in for the Paper server's CommandExecutor.
package org.bukkit.command;

public interface CommandExecutor {

    /** Returns false when the command was misused, and the server then sends its usage. */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
