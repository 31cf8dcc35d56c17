/*
 * Tracks which players are vanished and hides them from players who are not vanished. Vanishing
 * also broadcasts a fake quit message, turns off collision through a shared scoreboard team and
 * applies invisibility. Unvanishing undoes each of these and can restore the game mode recorded by
 * savePreviousGameMode. All state lives in memory, is not saved, and is cleared for a player by
 * handleQuit.
 */
package com.aldelia.managers;

import com.aldelia.Moderation;
import com.aldelia.utils.MessageUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class VanishManager {

    private final Moderation plugin;
    private final Set<UUID> vanishedPlayers = new HashSet<>();
    /**
     * Game mode to go back to on unvanish, filled only through savePreviousGameMode and used once,
     * then removed.
     */
    private final Map<UUID, GameMode> previousGameModes = new HashMap<>();

    public VanishManager(Moderation plugin) {
        this.plugin = plugin;
    }

    public void savePreviousGameMode(UUID uuid, GameMode mode) {
        // SPECTATOR is never recorded, so unvanish never restores a player into spectator mode.
        if (mode != GameMode.SPECTATOR) {
            previousGameModes.put(uuid, mode);
        }
    }

    public void toggleVanish(Player player) {
        if (isVanished(player.getUniqueId())) {
            unvanish(player);
        } else {
            vanish(player);
        }
    }

    public void vanish(Player player) {
        // The player is added to the set before hiding, so the vanished checks inside the loop and
        // in hideVanishedFrom already count this player as vanished.
        vanishedPlayers.add(player.getUniqueId());

        for (Player online : Bukkit.getOnlinePlayers()) {
            // Players who are already vanished are skipped, so vanished players can still see each
            // other.
            if (!online.equals(player) && !isVanished(online.getUniqueId())) {
                online.hidePlayer(plugin, player);
            }
        }

        String fakeQuit = plugin.getConfig().getString("vanish.fake-quit", "&e{player} left the game");
        // Broadcasting is turned off by a blank message or the word "none" in any letter case.
        if (fakeQuit != null && !fakeQuit.trim().isEmpty() && !fakeQuit.equalsIgnoreCase("none")) {
            fakeQuit = fakeQuit.replace("{player}", player.getName());
            Bukkit.getServer().sendMessage(MessageUtil.colorize(fakeQuit));
        }

        setCollision(player, false);
        // A duration of -1 with amplifier 0 and all three flags false gives lasting invisibility
        // with no ambient effect, no particles and no icon.
        player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, -1, 0, false, false, false));

        Map<String, String> ph = Map.of("{player}", player.getName());
        player.sendMessage(MessageUtil.getMessage("vanish.enabled-message", ph));
    }

    public void unvanish(Player player) {
        vanishedPlayers.remove(player.getUniqueId());

        for (Player online : Bukkit.getOnlinePlayers()) {
            // Everyone is shown the player again, including other vanished players who could
            // already see them.
            if (!online.equals(player)) {
                online.showPlayer(plugin, player);
            }
        }

        String fakeJoin = plugin.getConfig().getString("vanish.fake-join", "&e{player} joined the game");
        if (fakeJoin != null && !fakeJoin.trim().isEmpty() && !fakeJoin.equalsIgnoreCase("none")) {
            fakeJoin = fakeJoin.replace("{player}", player.getName());
            Bukkit.getServer().sendMessage(MessageUtil.colorize(fakeJoin));
        }

        setCollision(player, true);
        player.removePotionEffect(PotionEffectType.INVISIBILITY);

        GameMode previousMode = previousGameModes.remove(player.getUniqueId());
        // The saved mode is applied only if the player is still in spectator, so a mode the player
        // changed by hand while vanished is left alone.
        if (previousMode != null && player.getGameMode() == GameMode.SPECTATOR) {
            player.setGameMode(previousMode);
        }

        Map<String, String> ph = Map.of("{player}", player.getName());
        player.sendMessage(MessageUtil.getMessage("vanish.disabled-message", ph));
    }

    public boolean isVanished(UUID uuid) {
        return vanishedPlayers.contains(uuid);
    }

    public Set<UUID> getVanishedPlayers() {
        return Collections.unmodifiableSet(vanishedPlayers);
    }

    /**
     * Called for a player who joins the server. A joiner who is already vanished is not hidden
     * from, so vanished staff see each other.
     */
    public void hideVanishedFrom(Player joiner) {
        for (UUID vanishedUUID : vanishedPlayers) {
            Player vanished = Bukkit.getPlayer(vanishedUUID);
            if (vanished != null && vanished.isOnline() && !isVanished(joiner.getUniqueId())) {
                joiner.hidePlayer(plugin, vanished);
            }
        }
    }

    /**
     * Dropping the UUID means a player who rejoins is no longer treated as vanished, although
     * hiding applied to other players is not undone here.
     */
    public void handleQuit(UUID uuid) {
        vanishedPlayers.remove(uuid);
        previousGameModes.remove(uuid);
    }

    private void setCollision(Player player, boolean enabled) {
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
        // All vanished players share one team on the main scoreboard, whose collision rule is set
        // to NEVER when it is created.
        String teamName = "vanish_nocoll";

        if (!enabled) {
            Team team = scoreboard.getTeam(teamName);
            if (team == null) {
                team = scoreboard.registerNewTeam(teamName);
                team.setOption(Team.Option.COLLISION_RULE, Team.OptionStatus.NEVER);
            }
            team.addEntry(player.getName());
        } else {
            Team team = scoreboard.getTeam(teamName);
            if (team != null) {
                team.removeEntry(player.getName());
                // The team is removed once its last entry leaves, and the next vanish creates it
                // again with the same option.
                if (team.getEntries().isEmpty()) {
                    team.unregister();
                }
            }
        }
    }
}
