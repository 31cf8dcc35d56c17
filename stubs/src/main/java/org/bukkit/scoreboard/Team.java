// Stand-in for the Paper server's Team: its options and entries (player names).
package org.bukkit.scoreboard;

import java.util.Set;

public interface Team {

    enum Option {
        COLLISION_RULE
    }

    enum OptionStatus {
        NEVER
    }

    void setOption(Option option, OptionStatus status);

    void addEntry(String entry);

    boolean removeEntry(String entry);

    Set<String> getEntries();

    void unregister();
}
