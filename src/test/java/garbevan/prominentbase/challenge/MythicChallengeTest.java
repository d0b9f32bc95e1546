/*
 * Integration tests that drive the running host through typed inputs, ticks and direct calls to
 * check the mythic challenge flow: an hourglass opens an entry portal, stepping in starts a
 * challenge, and the boss fight ends in a win, a timeout or a loss, each with its own refund,
 * reward and end screen. Most tests follow the same order: open() uses the hourglass, enter()
 * steps a player through the portal and returns the challenge, and until() advances to an elapsed
 * tick counted by the challenge's own clock. The boss appears at elapsed tick 600, so hits and
 * deadlines are placed from there. The host, the static Hasturian era predicate, the party
 * registry and the Friend connection outlive each test, so reset() restores them both before and
 * after each test.
 */
package garbevan.prominentbase.challenge;

import static garbevan.prominentbase.mythicchallenge.MythicChallengeData.EndState.*;
import static garbevan.prominentbase.mythicchallenge.MythicChallengeData.LoseCause.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import garbevan.prominentbase.client.ProminentClientOptions;
import garbevan.prominentbase.client.gui.ChallengeEndScreen;
import garbevan.prominentbase.client.hud.DpsMeterHud;
import garbevan.prominentbase.entity.nonliving.ChallengePortalEntity;
import garbevan.prominentbase.item.HourglassItem;
import garbevan.prominentbase.mythicchallenge.MythicChallenge;
import garbevan.prominentbase.mythicchallenge.MythicChallengesComponent;
import garbevan.prominentbase.mythicchallenge.MythicWeek;
import garbevan.prominentbase.mythicchallenge.affix.MythicAffix;
import garbevan.prominentbase.network.s2c.ShowChallengeEndScreenS2C;
import garbevan.prominentbase.registry.ProminentBaseItems;
import garbevan.prominentbase.util.DelegatedUtils;
import host.Host;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import xaero.pac.common.server.api.OpenPACServerAPI;

/** Hourglass, challenge portals, the mythic challenge flow, DPS meter and phasing, driven through the host. */
class MythicChallengeTest {
    static final Host H = Host.get();
    static final class_243 ENTRY = MythicChallenge.ARENA_ENTRY;
    /**
     * nameUUIDFromBytes derives the UUID from the name bytes alone, so Friend gets the same UUID
     * each run and a reconnect finds the data saved under it.
     */
    static final GameProfile FRIEND = new GameProfile(UUID.nameUUIDFromBytes("b_friend".getBytes()), "Friend");

    static {
        // Runs before any test opens an arena; an existing file is left alone, and the checked
        // IOException is rethrown unchecked because a static initializer cannot throw it.
        try { // the pregenerated arena region the mod pack ships, copied into each arena's folder
            var mca = FabricLoader.getInstance().getConfigDir().resolve("prominent/dimensions/challenge_arena/r.0.0.mca");
            Files.createDirectories(mca.getParent());
            if (!Files.exists(mca)) Files.createFile(mca);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    static class_3222 p() { return H.player(); }
    static class_3218 overworld() { return H.server().method_30002(); }
    /**
     * The registry of running challenges is the component attached to the server scoreboard, the
     * same object the win test uses for teams.
     */
    static MythicChallengesComponent challenges() { return MythicChallengesComponent.KEY.get(H.server().method_3845()); }

    /**
     * Running the reset on both sides means a failing test still leaves no running challenge,
     * portal, party or connected Friend behind.
     */
    @BeforeEach @AfterEach
    void clean() { reset(); }

    /**
     * Challenges are ended before anything else so players are moved out of the arenas; the
     * inventory, health, position, game mode and cinders are then set back to known values.
     */
    static void reset() {
        H.input("close");
        H.input("/prominent:end_all_challenges");
        // Null when Friend is not connected; otherwise Friend is disconnected so the next test
        // starts solo.
        var f = H.server().method_3760().method_14602(FRIEND.getId());
        if (f != null) H.server().method_3760().method_14611(f);
        DelegatedUtils.IS_IN_HASTURIAN_ERA = x -> false;
        OpenPACServerAPI.clearParties();
        // Dropped items are discarded too, so a refunded or dropped hourglass from an earlier test
        // cannot be picked up and found by hourglass().
        overworld().entities().stream().filter(e -> e instanceof ChallengePortalEntity || e instanceof class_1542).forEach(class_1297::method_31472);
        var p = p();
        p.method_31548().method_5448();
        H.input("/gamemode survival");
        H.input("select 0");
        p.method_6033(p.method_6063());
        p.method_5808(0.5, 65, 0.5, 0, 0);
        H.input("/prominent:cinders Player set 0");
        H.tick(20); // lets the cached Hasturian era of each player expire
    }

    /** The player, in survival and in the Hasturian era, uses a witch hourglass of {@code level} on the stone at 8 64 8. */
    static void open(int level, MythicAffix... affixes) {
        UUID id = p().method_5667();
        // Matches by UUID, not by the player object, so the same player still counts after a
        // respawn or reconnect.
        DelegatedUtils.IS_IN_HASTURIAN_ERA = x -> x.method_5667().equals(id);
        H.input("/gamemode survival");
        // Twenty ticks let the cached era check pick up the new predicate before the hourglass is
        // used.
        H.tick(20);
        H.input("/give Player prominent:hourglass");
        H.input("/prominent:hourglass level " + level);
        H.input("/prominent:hourglass boss minecraft:witch");
        // With no affixes passed, the hourglass gets I_AM_SPEED alone, so each opened challenge
        // has one known affix.
        HourglassItem.setAffixes(p().method_6047(), affixes.length > 0 ? List.of(affixes) : List.of(MythicAffix.I_AM_SPEED));
        // The portal appears above this stone, at 8.5 65.5 8.5 as the first test shows; the block
        // is set each time in case an earlier test changed it.
        overworld().method_8501(new class_2338(8, 64, 8), class_2246.field_10340.method_9564());
        H.input("use 8 64 8");
    }

    /** {@code who} steps into the entry portal; returns the challenge of the world they end up in. */
    static MythicChallenge enter(class_3222 who) {
        // Standing at the portal's column with feet at y 65 puts the player inside it, and one
        // tick lets the portal move them; null means the player was not let in.
        who.method_5808(8.5, 65, 8.5, 0, 0);
        H.tick(1);
        var w = who.method_37908();
        return MythicChallenge.isChallengeWorld(w) ? challenges().getChallenge(MythicChallenge.uuidFromWorld(w)) : null;
    }

    static class_3222 friend(class_1934 mode) {
        var f = H.server().method_3760().connect(FRIEND);
        f.method_7336(mode);
        return f;
    }

    static List<String> until(MythicChallenge c, long elapsed) {
        // The elapsed target becomes a tick count: at elapsed 590, until(c, 605) ticks 15 times.
        return H.tick((int) (elapsed - c.data.getElapsedTicks(c.worldHandle.asWorld().method_8510())));
    }

    static ChallengePortalEntity portal(class_3218 world) {
        // Expects one portal in that world; orElseThrow fails the test when there is none.
        return (ChallengePortalEntity) world.entities().stream().filter(ChallengePortalEntity.class::isInstance).findFirst().orElseThrow();
    }

    /**
     * Looks the boss up by its stored UUID; before the spawn at elapsed 600, bossUuid is still
     * null.
     */
    static class_1309 boss(MythicChallenge c) { return (class_1309) c.worldHandle.asWorld().method_14190(c.data.bossUuid); }
    /**
     * A player attack source, so the damage is credited to the player, which the DPS meter test
     * relies on.
     */
    static void hit(class_1309 target, float amount) { target.method_5643(p().method_48923().method_48802(p()), amount); }
    /**
     * 1000 damage is more than any player here has, so the player dies.
     */
    static void die(class_3222 who) { who.method_5643(who.method_48923().method_48830(), 1000); }
    static String lastMessage(class_3222 who) { return who.messages.get(who.messages.size() - 1).text().getString(); }

    static class_1799 hourglass() {
        var inv = p().method_31548();
        for (int i = 0; i < inv.method_5439(); i++) if (inv.method_5438(i).method_31574(ProminentBaseItems.HOURGLASS)) return inv.method_5438(i);
        // fail() is generic, so it can stand in as the return value while failing the test.
        return fail("no hourglass in the inventory");
    }

    static void assertHourglass(int level, class_1799 stack) {
        assertEquals(level, HourglassItem.getLevel(stack));
        // The hourglass must be soulbound to this player and stamped with the current week, not
        // just have the right level.
        assertEquals(p().method_5667(), stack.method_7969().method_25926("soulboundTo"));
        assertEquals(MythicWeek.currentWeek(), stack.method_7969().method_10537("week"));
    }

    static ShowChallengeEndScreenS2C endScreen() {
        // assertInstanceOf fails unless the client is showing the end screen; the screen's private
        // packet field holds the values it shows.
        return (ShowChallengeEndScreenS2C) read(assertInstanceOf(ChallengeEndScreen.class, H.client().field_1755), "packet");
    }

    static Object read(Object owner, String name) {
        try {
            // A Class argument reads a static field with a null owner; getDeclaredField only finds
            // fields declared on that exact class, not inherited ones.
            var f = (owner instanceof Class<?> c ? c : owner.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    void hourglassUsedOnABlockOpensAChallengeWithItsEntryPortal() {
        // A block two above the target leaves no room for the portal, so the hourglass must stay
        // in hand (count 1) and no portal appear.
        overworld().method_8501(new class_2338(8, 66, 8), class_2246.field_10340.method_9564());
        open(4, MythicAffix.FREEZING_COLD); // no room above the block
        assertEquals(1, p().method_6047().method_7947());
        assertTrue(overworld().entities().stream().noneMatch(ChallengePortalEntity.class::isInstance));
        overworld().method_8650(new class_2338(8, 66, 8), false);
        // The predicate set by open() is kept so it can be restored after the refusal is checked.
        var era = DelegatedUtils.IS_IN_HASTURIAN_ERA;
        DelegatedUtils.IS_IN_HASTURIAN_ERA = x -> false;
        H.tick(20);
        assertEquals(List.of("[action bar] Only those in the Hasturian Era can use the Hourglass"), H.input("use 8 64 8"));

        DelegatedUtils.IS_IN_HASTURIAN_ERA = era;
        H.tick(20);
        H.input("use 8 64 8");
        // The successful use consumes the hourglass, so the main hand is empty.
        assertTrue(p().method_6047().method_7960());
        var portal = portal(overworld());
        assertEquals(new class_243(8.5, 65.5, 8.5), portal.method_19538());
        assertFalse(portal.isExitPortal());
        var c = enter(p());
        assertEquals(4, c.data.challengeLevel);
        assertEquals(List.of(MythicAffix.FREEZING_COLD), c.data.affixes);
        assertEquals(p().method_5667(), c.data.initializingPlayer);
        assertEquals("minecraft:witch", c.bossId());
        var rules = c.worldHandle.asWorld().method_8450();
        assertFalse(rules.method_8355(net.minecraft.class_1928.field_19396) || rules.method_8355(net.minecraft.class_1928.field_19388), "arena without daylight cycle or mob griefing");
    }

    @Test
    void hourglassInTheInventoryIsStampedWithTheWeekAndResetWhenTheWeekIsOver() {
        H.input("/give Player prominent:hourglass");
        var stack = p().method_6047();
        // One inventory tick stamps the week and rolls a boss and three affixes onto a fresh
        // hourglass.
        H.tick(1);
        assertEquals(MythicWeek.currentWeek(), stack.method_7969().method_10537("week"));
        assertNotNull(HourglassItem.getBossType(stack));
        assertEquals(3, HourglassItem.getAffixes(stack).size());

        H.input("/prominent:hourglass level 7");
        HourglassItem.setAffixes(stack, List.of(MythicAffix.FREEZING_COLD));
        // Stamping the previous week makes the next tick treat the hourglass as stale: its level
        // drops to 0, the week is restamped and three affixes are rolled again.
        stack.method_7969().method_10544("week", MythicWeek.currentWeek() - 1);
        H.tick(1);
        assertEquals(0, HourglassItem.getLevel(stack));
        assertEquals(MythicWeek.currentWeek(), stack.method_7969().method_10537("week"));
        assertEquals(3, HourglassItem.getAffixes(stack).size());

        stack.method_7969().method_10582("boss", "prominent:retired_boss"); // re-rolled on the next 100-tick check
        H.tick(100);
        assertNotNull(HourglassItem.getBossType(stack));
    }

    @Test
    void entryPortalTakesOnlyThePartyIntoTheArenaAndExpires() {
        open(0);
        var portal = portal(overworld());
        var friend = friend(class_1934.field_9215);
        OpenPACServerAPI.addParty(p().method_5667());
        // Friend is in survival and, with the era predicate false, outside the era, so the portal
        // refuses them.
        assertNull(enter(friend)); // survival outside the era
        DelegatedUtils.IS_IN_HASTURIAN_ERA = x -> true;
        H.tick(20);
        // Now in the era but not in the player's party, so still refused.
        assertNull(enter(friend)); // not in the player's party

        var c = enter(p());
        assertSame(c.worldHandle.asWorld(), p().method_37908());
        assertEquals(ENTRY, p().method_19538());
        // The parties are rebuilt with both players in one party so Friend's next entry joins the
        // same challenge.
        OpenPACServerAPI.clearParties();
        OpenPACServerAPI.addParty(p().method_5667(), friend.method_5667());
        assertSame(c, enter(friend));
        assertEquals(2, c.worldHandle.asWorld().method_18456().size());

        H.input("/give Player prominent:hourglass");
        c.worldHandle.asWorld().method_8501(new class_2338(20, 66, 40), class_2246.field_10340.method_9564());
        assertEquals(List.of("[action bar] The Hourglass only works in the Overworld"), H.input("use 20 66 40"));
        // The entry portal is gone within 400 ticks.
        H.tick(400);
        assertTrue(portal.method_31481());
    }

    @Test
    void killingTheBossWinsAnUpgradedHourglassCindersAndTheEndScreenThenTheExitPortalLeadsHome() {
        var scoreboard = H.server().method_3845();
        // The player joins team b_team for the fight; the team is removed once the end screen has
        // been checked.
        scoreboard.method_1172("Player", scoreboard.method_1171("b_team"));
        open(0);
        var c = enter(p());
        var arena = c.worldHandle.asWorld();
        assertEquals(net.irisshaders.iris.shaderpack.DimensionId.END, net.irisshaders.iris.Iris.getCurrentDimension()); // shader packs draw the arena as the End
        // At elapsed 599 there is no boss yet; the next tick spawns it.
        until(c, 599);
        assertNull(c.data.bossUuid);
        H.tick(1);
        var boss = boss(c);
        assertEquals(14.0, boss.method_6063(), 0.01); // level 1 solo: 5000 dps * 0.7 * 80 s * 0.1 * hp budget 0.0005
        assertEquals(2.4, boss.method_26825(class_5134.field_23721), 0.01); // 2 * 0.6 (solo) * damage budget 2
        until(c, 605);
        hit(boss, 100);
        // The chat and action bar lines of the winning tick are joined so the reward texts can be
        // searched.
        var screen = String.join("\n", H.tick(1));
        assertEquals(WIN, c.data.endState);
        assertTrue(screen.contains("+4 Cinders") && screen.contains("Hourglass upgraded by 3"), screen);
        var end = endScreen();
        assertEquals(List.of(WIN, 3, 4, "minecraft:witch", 0), List.of(end.state(), end.upgrade(), end.cindersReward(), end.bossId(), end.popupStats().teamBestLevel()));
        scoreboard.method_1191(scoreboard.method_1153("b_team"));
        assertEquals(List.of("Player has 4 cinders"), H.input("/prominent:cinders Player get"));

        // The reward hourglass and the exit portal are checked 80 ticks after the win.
        H.tick(80);
        assertHourglass(3, hourglass());
        var exit = portal(arena);
        assertTrue(exit.isExitPortal());
        // Stepping onto the exit portal returns the player to the overworld above the stone the
        // hourglass was used on.
        p().method_5808(exit.method_23317(), exit.method_23318(), exit.method_23321(), 0, 0);
        H.tick(1);
        assertSame(overworld(), p().method_37908());
        assertEquals(new class_243(8.5, 65, 8.5), p().method_19538());
        // One more tick removes the finished challenge and unloads its arena world.
        H.tick(1);
        assertNull(challenges().getChallenge(MythicChallenge.uuidFromWorld(arena)));
        assertNull(H.server().method_3847(arena.method_27983()));
    }

    @Test
    void timeoutRemovesTheBossAndRefundsTheHourglassOneLevelDown() {
        open(2, MythicAffix.FREEZING_COLD);
        var c = enter(p());
        // 600 ticks before the boss plus the 1600-tick fight window: at 2199 the fight runs, at
        // 2200 it has timed out.
        until(c, 2199);
        var boss = boss(c);
        assertFalse(c.data.hasEnded());
        H.tick(1);
        assertEquals(TIMEOUT, c.data.endState);
        assertTrue(boss.method_31481());
        var refund = hourglass();
        // The refund keeps the affixes and the boss type but is one level lower, and no cinders
        // are given.
        assertHourglass(1, refund);
        assertEquals(List.of(MythicAffix.FREEZING_COLD), HourglassItem.getAffixes(refund));
        assertEquals(class_1299.field_6145, HourglassItem.getBossType(refund));
        assertEquals(List.of(TIMEOUT, 0), List.of(endScreen().state(), endScreen().cindersReward()));
        assertEquals(List.of("Player has 0 cinders"), H.input("/prominent:cinders Player get"));
    }

    @Test
    void slowerWinsUpgradeTheHourglassLess() { // 1600-tick fight window: +3 up to 26%, +2 up to 52%, else +1
        // Each pair is kill tick after the spawn and expected gain: 500 of 1600 is about 31%, past
        // 26%, so +2; 900 is about 56%, past 52%, so +1.
        for (int[] killAt : new int[][] {{500, 2}, {900, 1}}) {
            reset();
            open(5);
            var c = enter(p());
            until(c, 600 + killAt[0]);
            hit(boss(c), 1000);
            // One tick for the kill and 80 more until the reward hourglass is handed out, as in
            // the win test.
            H.tick(81);
            assertEquals(5 + killAt[1], HourglassItem.getLevel(hourglass()));
        }
    }

    @Test
    void bossScalesWithLevelAndPartyAndHighLevelsNeedAFullParty() throws java.io.IOException {
        open(0);
        var c = enter(p());
        H.input("/prominent:dummy_player");
        until(c, 600);
        assertEquals(28.0, boss(c).method_6063(), 0.01); // two players: twice the group dps

        reset();
        open(15); // shown level 16
        c = enter(p());
        // Solo at shown level 16 the fight is cancelled when the boss would spawn, ending as a
        // timeout with the hourglass kept at level 15.
        assertTrue(until(c, 600).contains("From level 16 on, a full party of 5 players is required. The challenge was cancelled."));
        assertNull(c.data.bossUuid);
        assertEquals(TIMEOUT, c.data.endState);
        assertHourglass(15, hourglass());

        reset();
        open(29, MythicAffix.I_AM_SPEED, MythicAffix.STONE_SKINNED, MythicAffix.CLEANSING_AURA); // shown level 30, the anchor
        c = enter(p());
        // Four dummies make a party of five with the player.
        for (int i = 0; i < 4; i++) H.input("/prominent:dummy_player");
        until(c, 600);
        assertEquals(554.4, boss(c).method_6063(), 0.1); // 5000 * 0.7 * 3.6 (five players) * 80 s * 1.1 * 0.0005
        assertEquals(30, boss(c).method_26825(class_5134.field_23724), 0.01); // stone skinned: armor of the level

        // The finally block writes the shipped file back and reloads, so later tests see the
        // original scaling even if an assertion fails.
        var config = FabricLoader.getInstance().getConfigDir().resolve("prominent/mythic_scaling.json5");
        String shipped = Files.readString(config);
        try { // the scaling file edited on a running server takes effect on /reload
            Files.writeString(config, "{ avg_player_dps: 10000 }");
            assertEquals(List.of("Reloading!"), H.input("/reload"));
            reset();
            open(0);
            c = enter(p());
            until(c, 600);
            assertEquals(28.0, boss(c).method_6063(), 0.01); // level 1 solo, at twice the player dps
        } finally {
            Files.writeString(config, shipped);
            H.input("/reload");
        }
    }

    /** A level 3 challenge fought in survival by the player, Friend if {@code withFriend}, and dummies: 5 ticks after the boss. */
    static MythicChallenge fight(boolean withFriend, int dummies) {
        reset();
        open(3);
        var c = enter(p());
        // Friend joins in creative mode; every online player, dummies included, is then put in
        // survival before the boss spawns.
        if (withFriend) assertSame(c, enter(friend(class_1934.field_9220)));
        for (int i = 0; i < dummies; i++) H.input("/prominent:dummy_player");
        H.server().method_3760().method_14571().forEach(x -> x.method_7336(class_1934.field_9215));
        until(c, 605);
        return c;
    }

    @Test
    void deathsCostSharedLivesUntilRevivedAndLoseWhenSoloWipedOrOutOfLives() {
        // A solo death loses at once, and the level 3 hourglass comes back at level 2.
        var c = fight(false, 0);
        die(p());
        H.tick(1);
        assertEquals(List.of(LOSE, PLAYER_DIED), List.of(c.data.endState, c.data.loseCause));
        assertEquals("Player", endScreen().deadPlayerName());
        assertHourglass(2, hourglass());

        // Both real players dead with no dummy left standing ends as a team wipe.
        c = fight(true, 0);
        die(H.server().method_3760().method_14602(FRIEND.getId()));
        die(p());
        H.tick(1);
        assertEquals(List.of(LOSE, TEAM_WIPED), List.of(c.data.endState, c.data.loseCause));

        c = fight(true, 1);
        // Disconnecting during the fight costs a life; after reconnecting, Friend is back in the
        // arena as a spectator.
        H.server().method_3760().method_14611(H.server().method_3760().method_14602(FRIEND.getId()));
        assertEquals("Friend left the challenge and cost a life! Lives remaining: 2", lastMessage(p()));
        var friend = H.server().method_3760().connect(FRIEND);
        assertSame(c.worldHandle.asWorld(), friend.method_37908());
        assertTrue(friend.method_7325());
        // A death in a party that still has members standing costs a life and turns the player
        // into a spectator at full health instead of losing.
        die(p());
        assertEquals("Player has fallen! Lives remaining: 1", lastMessage(p()));
        assertEquals(List.of(true, 20f), List.of(p().method_7325(), p().method_6032()));

        // After 1200 ticks both spectators are revived at the arena entry with a status effect;
        // two more deaths then use up the lives while the dummy still stands, so the cause is
        // lives, not a wipe.
        until(c, 605 + 1200);
        assertFalse(p().method_7325() || friend.method_7325());
        assertEquals(ENTRY, p().method_19538());
        assertTrue(p().method_6059(class_1294.field_5924));
        die(friend);
        die(p());
        H.tick(1);
        assertEquals(List.of(LOSE, OUT_OF_LIVES), List.of(c.data.endState, c.data.loseCause));
        assertHourglass(2, hourglass());
    }

    @Test
    void aMemberOfflineWhenTheArenaClosesIsMovedOutThroughTheirSavedData() {
        var c = fight(true, 1);
        var away = H.server().method_3760().method_14602(FRIEND.getId());
        // Friend is left in spectator and offline when the arena closes, so only their saved data
        // can be changed.
        away.method_7336(class_1934.field_9219);
        H.server().method_3760().method_14611(away);
        H.input("/prominent:end_all_challenges");
        var friend = H.server().method_3760().connect(FRIEND);
        assertSame(overworld(), friend.method_37908());
        assertEquals(class_1934.field_9215, friend.getGameMode());
        // Friend is restored to survival at the centre of spawnPos raised half a block, one block
        // above the spawn block.
        assertEquals(c.spawnPos.method_46558().method_1031(0, 0.5, 0), friend.method_19538());
    }

    @Test
    void challengesRunningAtShutdownEndWithARefundWhenTheServerStartsAgain() {
        // Once before the boss (elapsed 10) and once after it (elapsed 610).
        for (int bossAt : new int[] {0, 600}) {
            reset();
            open(3);
            var c = enter(p());
            until(c, bossAt + 10);
            var boss = bossAt > 0 ? boss(c) : null;
            var server = H.server();
            // Save and load stand in for a server restart, and SERVER_STARTED is fired by hand so
            // the mod settles challenges it finds still running.
            server.save();
            server.load();
            ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
            var restored = challenges().getChallenge(MythicChallenge.uuidFromWorld(c.worldHandle.asWorld()));
            assertNotSame(c, restored);
            if (boss == null) assertEquals(TIMEOUT, restored.data.endState); // boss not spawned yet: same level back
            else assertEquals(List.of(LOSE, DISCONNECTED, true), List.of(restored.data.endState, restored.data.loseCause, boss.method_31481()));
            // No boss yet gives back the same level 3; a fight cut short costs a level, down to 2.
            assertHourglass(boss == null ? 3 : 2, hourglass());
            H.tick(1);
            assertEquals(restored.data.endState, endScreen().state());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void dpsMeterCreditsPlayerDamageAndStreamsItToSubscribedPartyMembers() {
        // Turns the meter on if it is off so the client keeps rows.
        if (!ProminentClientOptions.DPS_METER.method_41753()) H.input("/prominent:dps_meter");
        // ROWS is a static map on the HUD class, read by reflection and keyed by player UUID.
        var rows = (Map<UUID, Object>) read(DpsMeterHud.class, "ROWS");
        open(0);
        var c = enter(p());
        H.input("/prominent:dummy_player");
        until(c, 605);
        hit(boss(c), 5);
        H.tick(10);
        assertEquals(5L, read(rows.get(p().method_5667()), "targetTotal"));
        assertEquals(List.of("DPS meter disabled"), H.input("/prominent:dps_meter"));
        // Turning the meter off clears the client's rows; turning it on again refills them within
        // a tick from the damage the server kept.
        assertTrue(rows.isEmpty());
        H.input("/prominent:dps_meter");
        H.tick(1);
        assertEquals(5L, read(rows.get(p().method_5667()), "targetTotal"));

        until(c, 641);
        hit(boss(c), 100);
        H.tick(1);
        var dps = endScreen().dpsEntries().get(0);
        // 100 more at elapsed 641 gives 105 in all; 105 over 42 ticks (2.1 s) is 50 per second.
        assertEquals(List.of("Player", 105L, 50), List.of(dps.playerName(), dps.totalDamage(), dps.dps())); // 105 over 42 ticks
    }

    @Test
    void onlyCreativeAndHasturianPlayersPerceiveTheEntryPortal() {
        var friend = friend(class_1934.field_9215);
        friend.method_5808(8.5, 65, 14.5, 0, 0);
        // Earlier packets are cleared so only those sent by opening the portal are checked.
        p().field_13987.sentPackets.clear();
        open(0);
        var portal = portal(overworld());
        assertTrue(p().field_13987.sentPackets.stream().anyMatch(class_2767.class::isInstance));
        assertTrue(friend.field_13987.sentPackets.stream().noneMatch(class_2767.class::isInstance));
        H.tick(1);
        assertTrue(overworld().isTrackedBy(portal, p()));
        assertFalse(overworld().isTrackedBy(portal, friend));
        // Creative mode alone makes the portal tracked for Friend; back in survival it is not,
        // until the era predicate admits them after the 20-tick cache.
        friend.method_7336(class_1934.field_9220);
        H.tick(1);
        assertTrue(overworld().isTrackedBy(portal, friend));
        friend.method_7336(class_1934.field_9215);
        H.tick(1);
        assertFalse(overworld().isTrackedBy(portal, friend));
        DelegatedUtils.IS_IN_HASTURIAN_ERA = x -> true;
        H.tick(20);
        assertTrue(overworld().isTrackedBy(portal, friend));
    }
}
