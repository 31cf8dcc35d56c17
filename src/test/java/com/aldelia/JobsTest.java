package com.aldelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

/**
 * One test a job of the plug-in (shared/JOBS.md), through the plug-in as the server loads it.
 */
class JobsTest extends ServerTest {

    @Test
    void loadWritesConfigAndKeepsPunishmentsAndReportsAcrossRestart() throws IOException {
        assertTrue(data("config.yml").contains("auto-cleanup-hours: 48"));
        send("join A op", "join B", "say A /report B cheating");
        punish("A", 11, "perm", "cheating");
        restart();

        assertTrue(send("join B").contains("[B] login refused: You are banned."));
        String panel = send("join A op", "say A /mod", "click A 40");
        assertTrue(panel.contains("0 PLAYER_HEAD | Player: B | Dynamic |  | Today's Reports: 1 |  | Recent Reports: | - A: cheating"));
    }

    @Test
    void menuShowsActionsAndLocksThoseWithoutPermission() {
        send("join A op", "join B");
        Map<Integer, String> buttons = Map.of(11, "RED_CONCRETE | Ban", 13, "PURPLE_CONCRETE | Kick",
                15, "ORANGE_CONCRETE | Mute", 22, "BLUE_CONCRETE | Warn", 29, "GREEN_CONCRETE | Unban",
                31, "LIGHT_BLUE_CONCRETE | Warned Players", 33, "YELLOW_CONCRETE | Unmute", 40, "BOOK | Reports",
                49, "ENDER_EYE | Vanish");
        String menu = send("say A /mod");
        String locked = send("say B /mod");
        buttons.forEach((slot, button) -> {
            assertTrue(menu.contains("  " + slot + " " + button), button);
            assertTrue(locked.contains("  " + slot + " BARRIER | " + button.split(" \\| ")[1] + " | No Permission"));
        });

        assertTrue(send("click B 11").contains("[B] Moderation » You do not have permission to do that."));
        send(Collections.nCopies(12, "pickup A").toArray(String[]::new));
        assertEquals("", send("click A 56"), "slot 11 of A's own inventory is no button");
    }

    @Test
    void banStoresPunishmentKicksTargetAndBroadcasts() throws IOException {
        send("join A op", "join B");
        String out = punish("A", 11, "2h", "griefing");

        assertTrue(out.contains("[A] Moderation » Type the duration in chat"));
        assertTrue(out.contains("[A] Moderation » Type the reason in chat"));
        assertTrue(out.contains("[A] Moderation » B was banned for 2h. Reason: griefing"));
        assertTrue(out.contains("[B] kicked: You are banned.\nReason: griefing"));
        assertTrue(out.contains("[console] B was banned by A for 2h. Reason: griefing"));
        String stored = data("punishments.yml");
        assertTrue(stored.contains("type: BAN") && stored.contains("duration: 7200000") && stored.contains("active: true"));
    }

    @Test
    void searchFiltersThePlayerListAndTheAnvilClearsIt() {
        send("join A op", "join Bob", "join Carl", "say A /mod", "click A 11");
        assertTrue(send("click A 49").contains("Type a player name to search (ban)"));

        String filtered = send("say A bo");
        assertTrue(filtered.contains("0 PLAYER_HEAD | Bob"));
        assertFalse(filtered.contains("Carl"));
        assertTrue(filtered.contains("49 ANVIL | 🔍 Search Player | Current filter: bo | Click to clear search"));

        String cleared = send("click A 49");
        assertTrue(cleared.contains("0 PLAYER_HEAD | Bob") && cleared.contains("1 PLAYER_HEAD | Carl"));
        assertFalse(cleared.contains("Type a player name"));
    }

    @Test
    void bannedPlayerIsRefusedUntilTheBanExpires() throws InterruptedException {
        send("join A op", "join B");
        punish("A", 11, "1s", "spam");

        assertTrue(send("join B").contains("[B] login refused: You are banned.\nReason: spam"));
        Thread.sleep(1100);
        assertTrue(send("join B").contains("[console] B joined the game"));
    }

    @Test
    void mutedChatIsBlockedButStaffPromptsAreNot() {
        send("join A op", "join B", "join C op");
        punish("C", 15, "1h", "shouting");

        String out = send("say A hello");
        assertTrue(out.contains("[A] Moderation » You are muted (1h, expires "));
        assertFalse(out.contains("<A> hello"));

        String prompt = punish("A", 22, "rude");
        assertTrue(prompt.contains("[A] Moderation » B was warned. Reason: rude"));
        assertFalse(prompt.contains("You are muted"));
    }

    @Test
    void pardonDeactivatesTellsAndRefreshesTheList() throws IOException {
        send("join A op", "join B");
        assertTrue(punish("A", 22, "language").contains("[B] You were warned by A. Reason: language"));

        assertTrue(send("say A /mod", "click A 31").contains("0 PLAYER_HEAD | B | Reason: language"));
        String out = send("click A 0");
        assertTrue(out.contains("[A] Moderation » The warnings of B were removed by A."));
        assertTrue(out.contains("[B] Moderation » The warnings of B were removed by A."));
        assertTrue(out.contains("[console] B's warnings were removed by A."));
        assertTrue(out.contains("[A] Moderation » No players have this punishment."));
        assertTrue(data("punishments.yml").contains("active: false"));
    }

    @Test
    void reportNotifiesStaffAndIsStored() throws IOException {
        send("join A op", "join B");
        String out = send("say B /report A spamming the chat");
        assertTrue(out.contains("[A] [REPORT] B reported A: spamming the chat"));
        assertTrue(out.contains("[B] Moderation » Your report on A was sent to the staff."));
        assertFalse(out.contains("[B] [REPORT]"));

        assertTrue(send("say B /report A").contains("[B] /report <player> <reason>"));
        assertTrue(send("say B /report Zed hacking").contains("[B] Moderation » Zed is not online."));
        String stored = data("reports.yml");
        assertTrue(stored.contains("R1:") && stored.contains("reason: spamming the chat"));
        assertFalse(stored.contains("R2"));
    }

    @Test
    void reportPanelTeleportsSpectatesAndClears() throws IOException {
        send("join A op", "join B", "join C", "say B /report C flying");
        String target = Bukkit.getPlayer("C").getLocation().toString();

        assertTrue(send("say A /mod", "click A 40").contains("Today's Reports: 1 |  | Recent Reports: | - B: flying"));
        assertTrue(send("click A 0 left").contains("[A] teleported to " + target));

        String spectate = send("say A /mod", "click A 40", "click A 0 middle");
        assertTrue(spectate.contains("[A] Moderation » You are now vanished."));
        assertTrue(spectate.contains("[A] game mode SPECTATOR\n[A] teleported to " + target));
        assertTrue(send("say A /vanish").contains("[A] game mode SURVIVAL"));

        String cleared = send("say A /mod", "click A 40", "click A 0 right");
        assertTrue(cleared.contains("[A] All reports for C have been cleared."));
        assertTrue(cleared.contains("[A] No active reports found!"));
        assertFalse(data("reports.yml").contains("flying"));
    }

    @Test
    void oldReportsAreRemovedAtStart() throws IOException {
        String uuid = UUID.randomUUID().toString();
        Files.writeString(dataFile("reports.yml"), "reports:\n"
                + "  R1: {reported-uuid: " + uuid + ", reported-name: B, reporter-name: A, reason: old, timestamp: 1000}\n"
                + "  R2: {reported-uuid: " + uuid + ", reported-name: B, reporter-name: A, reason: new, timestamp: "
                + System.currentTimeMillis() + "}\n");
        restart();

        String stored = data("reports.yml");
        assertFalse(stored.contains("old"));
        assertTrue(stored.contains("reason: new"));
    }

    @Test
    void vanishHidesFromPlayersAndMobsAndTabCompletion() {
        send("join A op", "join B");
        String vanish = send("say A /mod", "click A 49");
        assertTrue(vanish.contains("[B] no longer sees A"));
        assertTrue(vanish.contains("[B] A left the game"));
        assertTrue(vanish.contains("[A] gets effect INVISIBILITY"));
        assertTrue(send("join C").contains("[C] no longer sees A"));
        assertTrue(send("mob A", "pickup A").contains("a mob targets A: cancelled\nA picks up an item: cancelled"));
        assertTrue(send("mob B").contains("a mob targets B: allowed"));
        assertTrue(send("tab B /report ").contains("[B] completions: B, C"));
        assertTrue(send("tab A /report ").contains("[A] completions: A, B, C"));

        String shown = send("say A /vanish");
        assertTrue(shown.contains("[B] sees A again") && shown.contains("[C] sees A again"));
        assertTrue(shown.contains("[B] A joined the game"));
        assertTrue(shown.contains("[A] loses effect INVISIBILITY"));

        send("say A /vanish");
        assertFalse(send("quit A").contains("left the game"));
    }

    @Test
    void knownPlayersAreKeptAcrossRestart() {
        send("join B", "quit B");
        restart();

        assertTrue(send("join A op", "say A /mod", "click A 11").contains("0 PLAYER_HEAD | B | ● Offline | Click to Ban"));
    }
}
