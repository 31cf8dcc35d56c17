// Stand-in for the Paper server's ScoreboardManager.
package org.bukkit.scoreboard;

public interface ScoreboardManager {

    Scoreboard getMainScoreboard();
}
