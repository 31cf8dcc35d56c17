/*
 * Collects punishment details and search text from a moderator's chat messages after a menu click,
 * with one pending session per moderator. startInput or startSearch stores a session in a shared
 * static map keyed by the moderator's UUID and sends the first prompt. onChat then swallows each
 * chat line from that moderator and moves the session forward. Search text reopens the filtered
 * player list. A duration moves the session to the reason step, and the reason ends the session
 * and schedules applyPunishment on the main thread. Typing "cancel" or quitting drops the session.
 */
package com.aldelia.listeners;

import com.aldelia.Moderation;
import com.aldelia.models.Punishment;
import com.aldelia.models.Punishment.PunishmentType;
import com.aldelia.utils.MessageUtil;
import com.aldelia.utils.TimeUtil;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class ChatInputListener implements Listener {

    private final Moderation plugin;
    /**
     * Static so MenuClickListener can open sessions through the static methods without an
     * instance. Keyed by the moderator, not the target, so each moderator has at most one session,
     * and a new put replaces an unfinished one.
     */
    private static final Map<UUID, InputSession> inputSessions = new HashMap<>();

    public enum InputStep {
        WAITING_DURATION,
        WAITING_REASON,
        WAITING_SEARCH
    }

    /**
     * Mutable state of one pending prompt. Punishment sessions use targetUUID, targetName, type
     * and duration, while search sessions use only searchType, and step tells onChat which kind it
     * is.
     */
    public static class InputSession {
        public UUID targetUUID;
        public String targetName;
        public PunishmentType type;
        public InputStep step;
        public long duration;
        public boolean isSearch;
        public PunishmentType searchType;

        public InputSession(UUID targetUUID, String targetName, PunishmentType type) {
            this.targetUUID = targetUUID;
            this.targetName = targetName;
            this.type = type;
            this.isSearch = false;
            // Kick and warn skip duration
            if (type == PunishmentType.KICK || type == PunishmentType.WARN) {
                this.step = InputStep.WAITING_REASON;
                // KICK and WARN never pass through the duration step, so 0 is what applyPunishment
                // hands to Punishment and formatDuration for them.
                this.duration = 0;
            } else {
                this.step = InputStep.WAITING_DURATION;
            }
        }

        /**
         * Leaves the target fields and type null; onChat reads only searchType for this kind of
         * session.
         */
        public InputSession(PunishmentType searchType) {
            this.isSearch = true;
            this.searchType = searchType;
            this.step = InputStep.WAITING_SEARCH;
        }
    }

    public ChatInputListener(Moderation plugin) {
        this.plugin = plugin;
    }

    /**
     * Start a chat input session for a player targeting another player via GUI.
     */
    public static void startInput(Player admin, UUID targetUUID, String targetName, PunishmentType type) {
        InputSession session = new InputSession(targetUUID, targetName, type);
        // Replaces any session this moderator already had open, so the older prompt is abandoned
        // silently.
        inputSessions.put(admin.getUniqueId(), session);

        // The prompt follows the step the constructor chose: BAN and MUTE ask for a duration
        // first, while KICK and WARN ask for the reason straight away.
        if (session.step == InputStep.WAITING_DURATION) {
            admin.sendMessage(MessageUtil.getMessage("messages.input-duration"));
        } else {
            admin.sendMessage(MessageUtil.getMessage("messages.input-reason"));
        }
    }

    /**
     * Start a chat input session for player search.
     */
    public static void startSearch(Player admin, PunishmentType type) {
        InputSession session = new InputSession(type);
        inputSessions.put(admin.getUniqueId(), session);
        // {action} is the lower-cased enum name, for example BAN becomes "ban".
        admin.sendMessage(MessageUtil.getMessage("messages.search-prompt",
                Map.of("{action}", type.name().toLowerCase())));
    }

    /**
     * Has no effect when the moderator has no session.
     */
    public static void cancelInput(UUID adminUUID) {
        inputSessions.remove(adminUUID);
    }

    public static boolean isInInputMode(UUID adminUUID) {
        return inputSessions.containsKey(adminUUID);
    }

    /**
     * LOWEST runs before the other chat handlers. Once this cancels the event, MuteChatListener
     * skips it, so a muted moderator can still type answers.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncChatEvent event) {
        Player player = event.getPlayer();
        InputSession session = inputSessions.get(player.getUniqueId());

        if (session == null) {
            return; // Not in input mode, let normal chat through
        }

        // Cancelled so the answer is not broadcast as ordinary chat.
        event.setCancelled(true); // Prevent the message from showing in chat

        // Plain text drops colours and formatting, so the comparisons and TimeUtil.parseTime see
        // only the typed characters.
        String message = PlainTextComponentSerializer.plainText().serialize(event.message());

        // Check for cancel
        if (message.equalsIgnoreCase("cancel")) {
            // The match ignores case but not surrounding spaces, so " cancel" would be taken as an
            // answer.
            inputSessions.remove(player.getUniqueId());
            player.sendMessage(MessageUtil.getMessage("messages.input-cancelled"));
            return;
        }

        // Handle search
        if (session.step == InputStep.WAITING_SEARCH) {
            // Removed before scheduling so a second message is not taken as another query.
            inputSessions.remove(player.getUniqueId());
            final String query = message;
            final PunishmentType searchType = session.searchType;
            // The chat event runs off the main thread; runTask moves opening the inventory onto
            // the server's main thread.
            Bukkit.getScheduler().runTask(plugin, () -> {
                plugin.getPlayerListMenu().open(player, searchType, 0, query);
            });
            return;
        }

        // Handle duration input
        if (session.step == InputStep.WAITING_DURATION) {
            long duration = TimeUtil.parseTime(message);
            // Only -2 is treated as a rejection here. The session stays at the duration step, so
            // the next message is parsed again, and any other returned value is stored as the
            // duration.
            if (duration == -2) {
                player.sendMessage(MessageUtil.getMessage("messages.invalid-duration"));
                return;
            }
            session.duration = duration;
            // The same session object advances in place; the next chat line from this moderator
            // reaches the reason branch.
            session.step = InputStep.WAITING_REASON;
            player.sendMessage(MessageUtil.getMessage("messages.input-reason"));
            return;
        }

        // Handle reason input -> apply punishment
        if (session.step == InputStep.WAITING_REASON) {
            String reason = message;
            // Removed on the chat thread before scheduling so a quick second message cannot apply
            // the punishment twice; the lambda keeps its own reference to session.
            inputSessions.remove(player.getUniqueId());

            // Apply the punishment on main thread
            Bukkit.getScheduler().runTask(plugin, () -> {
                applyPunishment(player, session, reason);
            });
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Without this, a session left open at logout would capture the moderator's first chat
        // line after rejoining.
        inputSessions.remove(event.getPlayer().getUniqueId());
    }

    /**
     * Runs on the main thread via runTask. It builds and stores the punishment first, then
     * messages the moderator, acts on the target if online, and broadcasts.
     */
    private void applyPunishment(Player admin, InputSession session, String reason) {
        // Uses a fresh id from the manager, the moderator's name as issuer and the current time as
        // the start.
        Punishment punishment = new Punishment(
                plugin.getPunishmentManager().generateId(),
                session.targetUUID,
                session.targetName,
                session.type,
                reason,
                session.duration,
                admin.getName(),
                System.currentTimeMillis(),
                true);

        plugin.getPunishmentManager().addPunishment(punishment);

        String durationStr = TimeUtil.formatDuration(session.duration);
        // The expiry shown comes from the stored Punishment rather than being computed here.
        String expiresStr = TimeUtil.formatDate(punishment.getExpiresAt());

        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("{player}", session.targetName);
        placeholders.put("{reason}", reason);
        placeholders.put("{duration}", durationStr);
        placeholders.put("{admin}", admin.getName());
        placeholders.put("{expires}", expiresStr);
        // When the config lacks messages.discord-link, a built-in default link is used.
        placeholders.put("{discord}", plugin.getConfig().getString("messages.discord-link", "https://discord.gg/YOUR_INVITE_HERE"));

        // Null when the target is offline, which each case below handles.
        Player target = Bukkit.getPlayer(session.targetUUID);

        switch (session.type) {
            case KICK:
                admin.sendMessage(MessageUtil.getMessage("messages.kick-success", placeholders));
                // An offline kick target only skips the kick. MenuClickListener refuses to start a
                // kick session for an offline player, so this case mostly arises if the target
                // leaves while the reason is typed.
                if (target != null) {
                    target.kick(MessageUtil.getMessageNoPrefix("messages.kick-screen", placeholders));
                }
                MessageUtil.broadcastPunishment("kick", placeholders);
                break;

            case BAN:
                admin.sendMessage(MessageUtil.getMessage("messages.ban-success", placeholders));
                if (target != null) {
                    // An offline banned target is instead refused at the next login by
                    // PlayerJoinListener's ban check.
                    target.kick(MessageUtil.getMessageNoPrefix("messages.ban-screen", placeholders));
                } else {
                    admin.sendMessage(MessageUtil.getMessage("messages.target-offline", placeholders));
                }
                MessageUtil.broadcastPunishment("ban", placeholders);
                break;

            case MUTE:
                admin.sendMessage(MessageUtil.getMessage("messages.mute-success", placeholders));
                if (target != null) {
                    // The mute itself is enforced in MuteChatListener; this only informs an online
                    // target.
                    target.sendMessage(MessageUtil.getMessageNoPrefix("messages.mute-notify", placeholders));
                } else {
                    admin.sendMessage(MessageUtil.getMessage("messages.target-offline", placeholders));
                }
                MessageUtil.broadcastPunishment("mute", placeholders);
                break;

            case WARN:
                admin.sendMessage(MessageUtil.getMessage("messages.warn-success", placeholders));
                if (target != null) {
                    target.sendMessage(MessageUtil.getMessageNoPrefix("messages.warn-notify", placeholders));
                } else {
                    admin.sendMessage(MessageUtil.getMessage("messages.target-offline", placeholders));
                }
                MessageUtil.broadcastPunishment("warn", placeholders);
                break;

            // Any other type is still stored above but produces no messages or broadcast.
            default:
                break;
        }
    }
}
