// Stand-in for the Paper server's GameMode: only the modes the plug-in and the stand-in use.
package org.bukkit;

public enum GameMode {
    SURVIVAL,
    SPECTATOR
}
