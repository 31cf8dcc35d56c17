// Stand-in for the Paper server's main scoreboard: teams by name, with options and entries.
package paperstub;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class StubScoreboard implements Scoreboard {

    private final Map<String, Team> teams = new HashMap<>();

    @Override
    public Team getTeam(String name) {
        return teams.get(name);
    }

    @Override
    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("Team " + name + " already exists");
        }
        Team team = new StubTeam(name);
        teams.put(name, team);
        return team;
    }

    private class StubTeam implements Team {

        private final String name;
        private final Map<Option, OptionStatus> options = new EnumMap<>(Option.class);
        private final Set<String> entries = new LinkedHashSet<>();

        StubTeam(String name) {
            this.name = name;
        }

        @Override
        public void setOption(Option option, OptionStatus status) {
            options.put(option, status);
        }

        @Override
        public void addEntry(String entry) {
            // Leaves the entry on any other team here, whereas on a real scoreboard an entry
            // belongs to one team and joining another removes it from the first.
            entries.add(entry);
        }

        @Override
        public boolean removeEntry(String entry) {
            return entries.remove(entry);
        }

        @Override
        public Set<String> getEntries() {
            return Set.copyOf(entries);
        }

        @Override
        public void unregister() {
            teams.remove(name);
        }
    }
}
