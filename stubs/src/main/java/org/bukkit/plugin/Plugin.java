// Stand-in for the Paper server's Plugin: the plug-in that asks the server for something.
package org.bukkit.plugin;

public interface Plugin {
}
