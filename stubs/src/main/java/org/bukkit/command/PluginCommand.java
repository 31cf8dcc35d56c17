// Stand-in for the Paper server's PluginCommand: a command from plugin.yml, run by the executor the plug-in sets.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public class PluginCommand extends Command {

    private CommandExecutor executor;

    public PluginCommand(String name, String usage) {
        super(name, usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean success = executor != null && executor.onCommand(sender, this, label, args);
        if (!success) {
            sender.sendMessage(Component.text(getUsage().replace("<command>", label)));
        }
        return success;
    }
}
