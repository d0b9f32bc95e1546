/*
 * Drives Serkonid, Dwarf and Skellak traders through spawning, chunk reloading, trade timing,
 * walking and access rules, ticking the shared host and reading entity state back. Styles are
 * compared by hashCode against a fresh EntityStyles built from the trader's style types, which
 * gives the plain, unrandomized value. Several tests show a trader standing still while its screen
 * is open and moving again once the screen closes. Each test calls method_31472 on the entities it
 * created, most of them in finally blocks.
 */
package garbevan.prominentbase.more;

import static garbevan.prominentbase.more.More.*;
import static org.junit.jupiter.api.Assertions.*;

import garbevan.prominentbase.entity.Skellak;
import garbevan.prominentbase.entity.serkonid.DwarfEntity;
import garbevan.prominentbase.entity.serkonid.EntityStyles;
import garbevan.prominentbase.entity.serkonid.SerkonidEntity;
import garbevan.prominentbase.entity.serkonid.TraderEntity;
import garbevan.prominentbase.util.DelegatedUtils;

import java.util.List;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;

import org.junit.jupiter.api.Test;

/** Jobs 29 and 30: the Serkonid, Dwarf and Skellak traders. */
class TradersTest {
    /** Ticks until {@code t} is by the block at {@code pos} (within a block of its top); false if not within 200 ticks. */
    private static boolean walksTo(TraderEntity t, class_2338 pos) {
        // The target is the centre of the block's top face; the loop and the result both use a
        // distance of at most 1, so a trader already there returns true without ticking.
        var top = new class_243(pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5);
        for (int i = 0; i < 200 && t.method_19538().method_1022(top) > 1; i++) H.tick(1);
        return t.method_19538().method_1022(top) <= 1;
    }

    /**
     * Formats a position as "x y z" for the use command.
     */
    private static String xyz(class_2338 pos) { return pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260(); }

    @Test
    void spawnedTradersGetRandomStylesAndADwarfWalksTheEditorsLoopWhileNoScreenIsOpen() {
        fresh();
        SerkonidEntity serkonid = summon("prominent:serkonid", "");
        // Summoned with NBT, this dwarf is read rather than spawned, so it keeps plain styles,
        // unlike the bare spawned one.
        DwarfEntity dwarf = summon("prominent:dwarf", "{trades:\"prominent:e_trader\",trades_timestamp:" + System.currentTimeMillis() + "}");
        DwarfEntity spawned = summon("prominent:dwarf", "");
        try {
            int plainDwarf = new EntityStyles(dwarf.getStyleTypes()).hashCode();
            assertNotEquals(new EntityStyles(serkonid.getStyleTypes()).hashCode(), serkonid.getStyles().hashCode());
            assertNotEquals(plainDwarf, spawned.getStyles().hashCode());
            assertEquals(plainDwarf, dwarf.getStyles().hashCode(), "read from NBT, not spawned: plain styles");
            assertTrue(dwarf.isUnkillable(), "NBT without unkillable keeps the default");

            var world = p().method_51469();
            // a is offset by 4, -1 and 0 from the player's block, and b is 5 further along the
            // third coordinate; blocks are set at both so the editor's uses have something to hit.
            class_2338 a = p().method_24515().method_10069(4, -1, 0), b = a.method_10069(0, 0, 5);
            world.method_8501(a, class_2246.field_10340.method_9564());
            world.method_8501(b, class_2246.field_10340.method_9564());
            // Uses the editor on a and then on b, then interacts with the dwarf while still
            // holding it.
            in("/give Player prominent:serkonid_editor", "use " + xyz(a), "use " + xyz(b), "interact " + dwarf.method_5628());
            assertTrue(walksTo(dwarf, a) && walksTo(dwarf, b) && walksTo(dwarf, a), "the loop a, b, a");

            // Empties the inventory, so the next interact is not made with the editor.
            p().method_31548().method_5448();
            assertTrue(in("interact " + dwarf.method_5628(), "wait 1").contains("[Emerald x3] 3 [Diamond]"));
            var at = dwarf.method_19538(); // the step it was taking is done
            H.tick(60);
            assertEquals(at, dwarf.method_19538(), "a trader with its trades open stays put");
            in("close", "wait 60");
            assertNotEquals(at, dwarf.method_19538());
        } finally {
            List.of(serkonid, dwarf, spawned).forEach(e -> e.method_31472());
        }
    }

    @Test
    void aTraderLoadedFromAStaleChunkComesBackAsLastSavedThroughTheSavedNbtMirror() {
        fresh();
        // name_key and level_plate are extra fields that the mirror must also bring back.
        SerkonidEntity trader = summon("prominent:serkonid", "{trades:\"prominent:e_trader\",trades_timestamp:1e12,name_key:\"e.name\",level_plate:7}");
        trader.method_5662(new class_2487()); // its chunk is saved
        H.server().save(); // and the world: the mirror rides in level.dat's scoreboard
        H.server().load();
        trader.method_31472();
        var stale = new class_2487(); // an older copy of the chunk
        stale.method_10582("id", "prominent:serkonid");
        // The stale copy holds only an id and a UUID, so trades, name key and level plate can come
        // only from the mirror entry for that UUID.
        stale.method_25927("UUID", trader.method_5667());
        SerkonidEntity back = load(stale);
        assertEquals(List.of(trader.getTrades(), "e.name", 7), List.of(back.getTrades(), back.getNameKey(), back.getLevelPlate()));
        back.method_31472();
        SerkonidEntity again = load(stale);
        assertNull(again.getTrades(), "a mirror entry is used once");

        // A second trader is saved and then removed; after 600 ticks its entry is expected to be
        // gone, so the stale copy loaded under its UUID gets no trades.
        SerkonidEntity gone = summon("prominent:serkonid", "{trades:\"prominent:e_trader\",trades_timestamp:1e12}");
        gone.method_5662(new class_2487());
        gone.method_31472();
        H.tick(600); // entries of entities no longer loaded are pruned
        stale.method_25927("UUID", gone.method_5667());
        SerkonidEntity pruned = load(stale);
        assertNull(pruned.getTrades());
        List.of(again, pruned).forEach(e -> e.method_31472());
    }

    @Test
    void timedTradesAreRebakedOnceTheirScheduledChangePassesAndAnOpenScreenShowsThem() {
        fresh();
        // Two hours back puts the trades' scheduled change in the past when the trader is
        // summoned.
        long twoHoursAgo = System.currentTimeMillis() - 7_200_000L;
        SerkonidEntity trader = summon("prominent:serkonid", "{trades:\"prominent:e_trader\",trades_timestamp:" + twoHoursAgo + "}");
        try {
            // before is the screen as it opens; after is the output one tick later, once the
            // rebake has run.
            String before = in("interact " + trader.method_5628()), after = in("wait 1"); // the screen as it opens, and after one tick
            assertFalse(before.contains("Trades change in"), "its change is past");
            assertTrue(after.contains("\n  Trades change in "), after);
            // Compares only the last printed line, the timed row, whose reward must differ after
            // the rebake.
            assertNotEquals(before.substring(before.lastIndexOf('\n')), after.substring(after.lastIndexOf('\n')), "the timed row's reward");
        } finally {
            in("close");
            trader.method_31472();
        }
    }

    @Test
    void skellakOpensTheSkellakTradesOnlyWhileThePlayerIsAllowedThem() {
        fresh();
        Skellak skellak = summon("prominent:skellak", "");
        try {
            // SKELLAK_TRADES_ALLOWED is a global hook; each change takes effect at the next
            // interact or tick, and finally sets it back to allow everyone.
            DelegatedUtils.SKELLAK_TRADES_ALLOWED = player -> false;
            assertEquals("", in("interact " + skellak.method_5628()));
            DelegatedUtils.SKELLAK_TRADES_ALLOWED = player -> true;
            assertTrue(in("interact " + skellak.method_5628()).contains("] 2 [Gold Ingot x3]"), "2 cinders for 3 gold ingots");
            DelegatedUtils.SKELLAK_TRADES_ALLOWED = player -> false;
            // Revoking the permission while the screen is open closes the screen within the next
            // 20 ticks.
            assertEquals("[screen closed]", in("wait 20"));
        } finally {
            DelegatedUtils.SKELLAK_TRADES_ALLOWED = player -> true;
            in("close");
            skellak.method_31472();
        }
    }
}
