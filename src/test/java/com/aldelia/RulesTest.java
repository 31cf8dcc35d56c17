package com.aldelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldelia.utils.TimeUtil;

import java.io.IOException;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

/**
 * The rules and error paths the jobs rest on.
 */
class RulesTest extends ServerTest {

    @Test
    void timeUtilReadsDurationsAndRefusesTheRest() {
        assertEquals(30_000, TimeUtil.parseTime("30s"));
        assertEquals(600_000, TimeUtil.parseTime("10m"));
        assertEquals(7_200_000, TimeUtil.parseTime("2h"));
        assertEquals(604_800_000, TimeUtil.parseTime(" 7D "));
        assertEquals(-1, TimeUtil.parseTime("perm"));
        assertEquals(-1, TimeUtil.parseTime("Permanent"));
        for (String unreadable : new String[] {"soon", "10", "m", "0m", "5w", "-3h", "1h30m"}) {
            assertEquals(-2, TimeUtil.parseTime(unreadable), unreadable);
        }

        assertEquals("7d 2h", TimeUtil.formatDuration(TimeUtil.parseTime("7d") + TimeUtil.parseTime("2h")));
        assertEquals("1h 1s", TimeUtil.formatDuration(3_601_000));
        assertEquals("Permanent", TimeUtil.formatDuration(-1));
        assertEquals("Never", TimeUtil.formatDate(-1));
    }

    @Test
    void promptRefusesUnreadableDurationAndCancelEndsIt() throws IOException {
        send("join A op", "join B");
        String refused = punish("A", 15, "soon");
        assertTrue(refused.contains("[A] Moderation » Invalid duration."));
        assertFalse(refused.contains("Type the reason"));

        assertTrue(send("say A cancel").contains("[A] Moderation » Cancelled."));
        assertTrue(send("say A 1h").contains("[console] <A> 1h"));
        assertFalse(data("punishments.yml").contains("MUTE"));
    }

    @Test
    void kickNeedsTheTargetOnline() throws IOException {
        send("join A op", "join B", "say A /mod", "click A 13", "quit B");
        assertTrue(send("click A 0").contains("[A] Moderation » That player is not online and cannot be kicked."));

        send("join B");
        String kicked = punish("A", 13, "spam");
        assertFalse(kicked.contains("Type the duration"));
        assertTrue(kicked.contains("[B] kicked: You were kicked by A.\nReason: spam"));
        assertTrue(data("punishments.yml").contains("type: KICK"));
    }

    @Test
    void playerListPutsOnlineFirstAndLeavesOutAdminAndVanished() {
        send("join C", "quit C", "join A op", "join B", "join V op", "say V /vanish");

        String list = send("say A /mod", "click A 11");
        assertTrue(list.contains("  0 PLAYER_HEAD | B | ● Online | Click to Ban\n  1 PLAYER_HEAD | C | ● Offline"));
        assertFalse(list.contains("| A |") || list.contains("| V |"));

        send("say A /vanish");
        assertTrue(send("say A /mod", "click A 11").contains("1 PLAYER_HEAD | V | ● Online"));
    }

    @Test
    void playerListPagesBy45() {
        send("join A op");
        IntStream.range(0, 46).forEach(i -> send("join P" + i));

        String first = send("say A /mod", "click A 11");
        assertTrue(first.contains("(Page 1)") && first.contains("44 PLAYER_HEAD | P44"));
        assertTrue(first.contains("53 ARROW | Next Page"));
        assertFalse(first.contains("P45") || first.contains("Previous Page"));

        String second = send("click A 53");
        assertTrue(second.contains("(Page 2)") && second.contains("0 PLAYER_HEAD | P45"));
        assertTrue(second.contains("45 ARROW | ◀ Previous Page"));
        assertFalse(second.contains("Next Page"));
        assertTrue(send("click A 45").contains("(Page 1)"));
        assertTrue(send("click A 47").contains("[A] opens Moderation Menu"));
    }
}
