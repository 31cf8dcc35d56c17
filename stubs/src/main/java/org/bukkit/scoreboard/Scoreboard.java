// Stand-in for the Paper server's Scoreboard: its teams by name; paperstub.StubScoreboard implements it.
package org.bukkit.scoreboard;

public interface Scoreboard {

    /** The team of that name, or null. */
    Team getTeam(String name);

    Team registerNewTeam(String name);
}
