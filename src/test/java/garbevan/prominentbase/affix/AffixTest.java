package garbevan.prominentbase.affix;

import static garbevan.prominentbase.mythicchallenge.affix.MythicAffix.*;
import static org.junit.jupiter.api.Assertions.*;

import garbevan.prominentbase.entity.nonliving.ChallengePortalEntity;
import garbevan.prominentbase.item.HourglassItem;
import garbevan.prominentbase.mythicchallenge.CurrentPlayerChallengeComponent;
import garbevan.prominentbase.mythicchallenge.MythicChallenge;
import garbevan.prominentbase.mythicchallenge.MythicChallengeData.EndState;
import garbevan.prominentbase.mythicchallenge.MythicChallengesComponent;
import garbevan.prominentbase.mythicchallenge.affix.MythicAffix;
import garbevan.prominentbase.mythicchallenge.affix.MythicAffixHooks;
import garbevan.prominentbase.util.DelegatedUtils;
import host.Host;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import org.joml.Matrix4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import virtuoel.pehkui.api.ScaleTypes;

/** The affixes (job 44) in running challenges against a witch, and the Narrows border with its tint and wall (job 50). */
class AffixTest {
    static final Host H = Host.get();
    static final class_2960 ABERRATION = new class_2960("eldritch_end", "aberration"), CHUPACABRA = new class_2960("mobs_of_mythology", "chupacabra"),
            ZOMBIE = new class_2960("zombie"), WITHER = new class_2960("wither");
    MythicChallenge c;

    static {
        // The add mobs of the optional mods, registered as those mods would
        for (var id : List.of(ABERRATION, CHUPACABRA)) {
            // Skips ids that are already registered, so the block also works when the optional mod
            // itself is present.
            if (class_7923.field_41177.method_10250(id)) continue;
            var type = class_2378.method_10230(class_7923.field_41177, id, new class_1299<>(class_1299.PlainMob::new, class_1311.field_6302, class_4048.method_18384(0.6F, 1.8F)));
            FabricDefaultAttributeRegistry.register(type, class_1308.method_26828().method_26868(class_5134.field_23719, 0.3).method_26866());
        }
        // The file is created only when absent, so an existing region file is never overwritten.
        try { // the pregenerated arena region the mod pack ships
            var mca = FabricLoader.getInstance().getConfigDir().resolve("prominent/dimensions/challenge_arena/r.0.0.mca");
            Files.createDirectories(mca.getParent());
            if (!Files.exists(mca)) Files.createFile(mca);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @AfterEach
    void cleanUp() {
        // Ends the challenge before resetting the hooks, so the end runs with the state the test
        // set up. The hooks are static, so later tests rely on this reset.
        end();
        H.client().field_1724.method_5808(0.5, 65, 0.5, 0, 0);
        MythicAffixHooks.cultistSpawner = null;
        FabricLoader.LOADED_MODS.remove("pehkui");
        DelegatedUtils.IS_IN_HASTURIAN_ERA = x -> false;
    }

    static void end() {
        H.input("close");
        H.input("/prominent:end_all_challenges");
    }

    static class_3222 p() { return H.player(); }
    class_3218 arena() { return c.worldHandle.asWorld(); }
    class_1309 boss() { return (class_1309) arena().method_14190(c.data.bossUuid); }
    /**
     * The target is counted from the challenge start; the boss appears at 600. The target must not
     * be behind the current elapsed count.
     */
    List<String> until(long elapsed) { return H.tick((int) (elapsed - c.data.getElapsedTicks(arena().method_8510()))); }
    static void hit(class_1309 target, float amount) { target.method_5643(p().method_48923().method_48802(p()), amount); }
    List<class_1309> mobs(class_2960 type) {
        // Only living mobs of that type, never the boss, so a boss twin counts and the boss does
        // not.
        return arena().entities().stream().filter(e -> e.method_5805() && class_1299.method_5890(e.method_5864()).equals(type) && !e.method_5667().equals(c.data.bossUuid)).map(class_1309.class::cast).toList();
    }

    /** The player, healthy and empty-handed, uses a witch hourglass of {@code level} with these affixes and steps into its portal. */
    MythicChallenge start(int level, MythicAffix... affixes) {
        // Ends any earlier challenge and removes its leftover portals and class_1542 entities, so
        // the new portal is the only one.
        end();
        var p = p();
        UUID id = p.method_5667();
        DelegatedUtils.IS_IN_HASTURIAN_ERA = x -> x.method_5667().equals(id);
        var overworld = H.server().method_30002();
        overworld.entities().stream().filter(e -> e instanceof ChallengePortalEntity || e instanceof class_1542).forEach(class_1297::method_31472);
        H.input("/gamemode survival");
        // Twenty ticks let the cached era of the player expire after the predicate change.
        H.tick(20);
        p.method_31548().method_5448();
        p.method_6012();
        p.method_6033(20);
        p.method_5808(0.5, 65, 0.5, 0, 0);
        // Slot 0 is selected first, so the hourglass lands in the main hand that setAffixes writes
        // to.
        for (String in : List.of("select 0", "/give Player prominent:hourglass", "/prominent:hourglass level " + level, "/prominent:hourglass boss minecraft:witch")) H.input(in);
        HourglassItem.setAffixes(p.method_6047(), List.of(affixes));
        // The hourglass is used on this block; the portal opens above it, where the player steps
        // at 8.5 65 8.5.
        overworld.method_8501(new class_2338(8, 64, 8), class_2246.field_10340.method_9564());
        H.input("use 8 64 8");
        p.method_5808(8.5, 65, 8.5, 0, 0);
        H.tick(1);
        c = MythicChallengesComponent.KEY.get(H.server().method_3845()).getChallenge(MythicChallenge.uuidFromWorld(p.method_37908()));
        // Four dummies plus the player make the party of five; level 15 is shown as 16.
        for (int i = 0; level >= 15 && i < 4; i++) H.input("/prominent:dummy_player"); // display level 16 on needs a full party
        return c;
    }

    class_1309 bossOf(int level, MythicAffix... affixes) {
        start(level, affixes);
        until(600);
        return boss();
    }

    @Test
    void bossAffixesChangeItsAttributesOnceTheirTierIsUnlocked() {
        // The shown level is level + 1, so level 9 is shown as 10.
        var plain = bossOf(9, FREEZING_COLD); // shown level 10: tiers 1 and 2
        float hp = plain.method_6063();
        assertEquals(List.of(0.25, 0.0), List.of(plain.method_26825(class_5134.field_23719), plain.method_26825(class_5134.field_23724)));
        var glutton = bossOf(9, UNHOLY_GLUTTONY);
        // +40% max health, and the boss spawns with full health: its health equals its max.
        assertEquals(hp * 1.4, glutton.method_6063(), 0.01);
        assertEquals(glutton.method_6063(), glutton.method_6032());
        // Twice the plain boss's 0.25.
        assertEquals(0.5, bossOf(0, I_AM_SPEED).method_26825(class_5134.field_23719), 1e-6);
        assertEquals(10.0, bossOf(9, STONE_SKINNED).method_26825(class_5134.field_23724), 1e-6); // armor of the shown level
        // Level 8 is shown as 9, still below tier 2.
        assertEquals(0.0, bossOf(8, STONE_SKINNED).method_26825(class_5134.field_23724), 1e-6); // tier 2 from shown level 10

        // Counts pehkui as loaded for the smurfing affix; cleanUp removes it again.
        FabricLoader.LOADED_MODS.add("pehkui");
        var smurf = bossOf(9, SMURFING);
        var speed = smurf.method_6112(class_1294.field_5904);
        // Amplifier 1, a duration of -1 and a scale of 0.34.
        assertEquals(List.of(1, -1, 0.34F), List.of(speed.method_5578(), speed.method_5584(), ScaleTypes.BASE.getScaleData(smurf).getScale()));

        assertEquals(hp, bossOf(9, DOUBLE_TROUBLE).method_6063()); // tier 3 from shown level 16: no twin
        assertTrue(mobs(new class_2960("witch")).isEmpty());

        start(9, TIME_IS_TICKING); // 70% of the witch's 1600-tick fight window
        // 70% of 1600 is 1120 ticks after the spawn at 600, so the fight times out at 1720: still
        // running at 1719, ended one tick later.
        until(1719);
        assertFalse(c.data.hasEnded());
        H.tick(1);
        assertEquals(EndState.TIMEOUT, c.data.endState);
    }

    @Test
    void affixesScaleMobHitsOnPlayersChillThemAndHealAndCleanseTheBoss() {
        start(15, TYRANTS_WRATH, UNSTABLE_CORE, FREEZING_COLD, VAMPIRIC_BITE, CLEANSING_AURA);
        until(605);
        var boss = boss();
        var p = p();
        hit(boss, 10);
        float hurt = boss.method_6032();
        p.method_5643(p.method_48923().method_48812(boss), 5);
        // The two multipliers stack: 5 * 1.4 * 1.3 = 9.1, leaving the player at 10.9.
        assertEquals(20 - 5 * 1.4F * 1.3F, p.method_6032(), 1e-4);
        // 9.1 * 0.25 = 2.275 back to the boss.
        assertEquals(hurt + 5 * 1.4F * 1.3F * 0.25F, boss.method_6032(), 1e-4); // a quarter of the bite
        var zombie = class_1299.field_6051.method_5883(arena());
        zombie.method_5808(25.5, 67, 40.5, 0, 0);
        arena().method_8649(zombie);
        // Health back to 20 and field_6008 zeroed before the second hit, so an unscaled 5 leaves
        // exactly 15.
        p.method_6033(20);
        p.field_6008 = 0;
        p.method_5643(p.method_48923().method_48812(zombie), 5);
        assertEquals(15, p.method_6032(), 1e-4); // not a challenge mob: unscaled

        // Gives the boss a harmful effect (amplifier 2, 200 ticks) for the aura to move onto a
        // player.
        boss.method_6092(new class_1293(class_1294.field_5899, 200, 2));
        until(640); // the cold slows players and their digging every 2 s
        assertEquals(List.of(1, 1), List.of(p.method_6112(class_1294.field_5909).method_5578(), p.method_6112(class_1294.field_5901).method_5578()));
        until(659);
        assertTrue(boss.method_6059(class_1294.field_5899));
        // Spawn at 600 plus 3 s (60 ticks) puts the throw at 660.
        H.tick(1); // the aura, every 3 s from the spawn, throws the boss's harmful effect on a player
        assertFalse(boss.method_6059(class_1294.field_5899));
        assertEquals(2, p.method_6112(class_1294.field_5899).method_5578());
    }

    /** Runs a challenge with these affixes until just before its first add wave can come, then until it surely came. */
    List<class_1309> wave(int level, int earliest, int latest, class_2960 type, int count, MythicAffix... affixes) {
        start(level, affixes);
        // Stops one tick before the earliest wave tick, then steps up to latest until the mobs
        // appear.
        until(600 + earliest - 1);
        assertEquals(List.of(), mobs(type));
        for (int i = earliest; i <= latest && mobs(type).isEmpty(); i++) H.tick(1);
        var adds = mobs(type);
        assertEquals(count, adds.size(), type::toString);
        for (var add : adds) {
            // Each add has 15% of the boss's max health and targets the player.
            assertEquals(boss().method_6063() * 0.15, add.method_6063(), 0.01);
            assertSame(p(), ((class_1308) add).method_5968());
        }
        return adds;
    }

    @Test
    void addAffixesSendWavesOfMobsThatSpareTheBossAndLeaveWithTheChallenge() {
        // Earliest and latest are both 600, so this wave comes with the boss.
        var adds = wave(0, 600, 600, ABERRATION, 3, DOG_PACK, FACELESS_GIFT, I_AM_SPEED); // the dog pack waits for shown level 16
        var boss = boss();
        var add = (class_1308) adds.get(0);
        // Twice the 0.3 the add mobs were registered with.
        assertEquals(0.6, add.method_26825(class_5134.field_23719), 1e-6);
        // Damage between adds and the boss is refused both ways.
        assertFalse(boss.method_5643(boss.method_48923().method_48812(add), 5));
        assertFalse(add.method_5643(add.method_48923().method_48812(boss), 5));
        add.method_5980(boss);
        // An add's target set to the boss is put back on the player.
        assertSame(p(), add.method_5968());
        hit(boss, 1000);
        H.tick(1);
        assertEquals(EndState.WIN, c.data.endState);
        // Winning removes every add.
        assertTrue(adds.stream().allMatch(class_1297::method_31481));

        // The stub spawns the mob counted as ZOMBIE at the spot it is given.
        MythicAffixHooks.cultistSpawner = (world, pos, player) -> { // the module that brings cultists
            var cultist = class_1299.field_6051.method_5883(world);
            cultist.method_33574(pos);
            world.method_8649(cultist);
            return cultist;
        };
        wave(0, 300, 600, ZOMBIE, 3, CULTIST_REINFORCEMENT);
        // Of the five adds only the zealot carries a custom name.
        var zealots = wave(9, 400, 600, ZOMBIE, 5, ZEALOUS_CONGREGATION).stream().filter(z -> z.method_5797() != null).toList();
        assertEquals(1, zealots.size());
        assertEquals("Zealot", zealots.get(0).method_5797().getString());
        assertTrue(zealots.get(0).method_6059(class_1294.field_5912));
        boss = boss();
        hit(boss, 2);
        float hurt = boss.method_6032();
        H.tick(20);
        // 0.005 of max health over 20 ticks.
        assertEquals(hurt + boss.method_6063() * 0.005, boss.method_6032(), 1e-4); // the zealot mends half a percent a second

        var legion = wave(15, 600, 600, ABERRATION, 6, FACELESS_LEGION);
        legion.get(0).method_33574(p().method_19538().method_1031(1, 0, 0));
        hit(legion.get(0), 1000);
        // 1.5% of 20 is 0.3.
        assertEquals(20 - 0.3, p().method_6032(), 1e-4); // a legionnaire bursts for 1.5% of the health of players near it
        until(600 + 1200);
        // Five legionnaires are left after the kill, and the next wave adds five more to reach
        // ten.
        assertEquals(10, mobs(ABERRATION).size()); // the next wave fills up to ten adds
        var withers = wave(15, 1200, 1200, WITHER, 2, WITHERING_SURPRISE);
        assertFalse(((class_1528) withers.get(0)).field_7093.method_14093());
        // At shown level 16 the dog pack comes at 900.
        wave(15, 900, 900, CHUPACABRA, 5, DOG_PACK);
    }

    @Test
    void hazardAffixesStrikeSlowAndStunOnTheirTimers() {
        start(9, WRATH_OF_THUNDER, SLOW_MOTION, UNSTABLE_CORE);
        until(600);
        var p = p();
        // 4.0 * 0.7 = 2.8.
        assertEquals(2.8, p.method_26825(class_5134.field_23723), 1e-6); // attack speed -30%
        until(720); // the thunder marks where each player stands, and strikes there 1.5 s later
        p.method_5808(p.method_23317() + 3, p.method_23318(), p.method_23321(), 0, 0);
        until(750);
        assertEquals(20, p.method_6032());
        until(870);
        // The next mark at 840 is not dodged and strikes at 870 for 3% of 20: 19.4.
        assertEquals(20 * 0.97, p.method_6032(), 1e-4);

        var boss = (class_1308) boss();
        until(999);
        assertFalse(boss.method_5987());
        // Spawn at 600 plus 20 s (400 ticks) puts the first stun at 1000; it lasts 60 ticks, to
        // 1060.
        until(1000); // the core overloads every 20 s and stuns the boss for 3 s
        assertTrue(boss.method_5987());
        until(1060);
        assertFalse(boss.method_5987());
        H.input("/prominent:end_all_challenges");
        // Ending the challenge gives back the full 4.0.
        assertEquals(4.0, p.method_26825(class_5134.field_23723), 1e-6);
    }

    @Test
    void doubleTroubleSplitsTheBossIntoTwinsThatOnlyDieTogether() {
        start(29, DOUBLE_TROUBLE);
        until(605);
        var boss = boss();
        var twin = mobs(new class_2960("witch")).get(0);
        // The twin stands 4 blocks along +x from the boss.
        assertEquals(boss.method_19538().method_1031(4, 0, 0), twin.method_19538());
        // 554.4 / 2 = 277.2.
        assertEquals(277.2, boss.method_6063(), 0.1, "half the boss of level 30 each");
        assertEquals(277.2, twin.method_6032(), 0.1);
        assertEquals(554.4F, CurrentPlayerChallengeComponent.get(p()).bossMaxHp, 0.1);
        hit(twin, 1000);
        H.tick(1);
        // A killed twin holds at 1 health with an effect until the boss dies too.
        assertEquals(List.of(1F, true, false), List.of(twin.method_6032(), twin.method_6059(class_1294.field_5912), c.data.hasEnded()));
        hit(boss, 1000);
        H.tick(1);
        assertFalse(twin.method_5805());
        assertEquals(EndState.WIN, c.data.endState);
    }

    // ---- Narrows: the server's shrinking border and the client's tint and wall (job 50) ----

    /** Puts the player, on the server and on its client, at x z of the arena floor. */
    static void stand(double x, double z) {
        p().method_5808(x, 67, z, 0, 0);
        H.client().field_1724.method_5808(x, 67, z, 0, 0);
    }

    /** The alpha of the full-screen tint once it has eased in over many HUD frames (0 if none is drawn). */
    static int tint() {
        // An array, so the anonymous class can write the result.
        int[] color = {0};
        var client = H.client();
        // Many frames let the ease-in settle; the value is reset each frame, so the last frame's
        // fill is kept.
        for (int i = 0; i < 150; i++) {
            color[0] = 0;
            client.field_1705.method_1753(new class_332(client, null) {
                @Override public void method_25294(int x1, int y1, int x2, int y2, int argb) {
                    // Only a fill over the whole screen counts as the tint.
                    if (x1 == 0 && y1 == 0 && x2 == method_51421() && y2 == method_51443()) color[0] = argb;
                }
            }, 0);
        }
        if (color[0] != 0) assertEquals(0x69B86A, color[0] & 0xFFFFFF);
        return color[0] >>> 24;
    }

    /** The smallest distance from the arena centre of the wall's vertices in one world frame (NaN when no wall is drawn). */
    static double wall() {
        List<Double> radii = new ArrayList<>();
        class_4588 recorder = new class_4588() {
            @Override public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
                // Horizontal distance from the arena centre at 25.5 20.5.
                radii.add(Math.hypot(x - 25.5, z - 20.5));
                return this;
            }
        };
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext() {
            @Override public class_4587 matrixStack() { return new class_4587(); }
            @Override public float tickDelta() { return 0; }
            @Override public Camera camera() { return new Camera(); }
            @Override public class_4597 consumers() { return layer -> recorder; }
        });
        return radii.stream().mapToDouble(d -> d).min().orElse(Double.NaN);
    }

    @Test
    void narrowsBorderShrinksOverTheFightHurtsPlayersOutsideAndTintsTheirScreen() {
        start(0, HOURGLASS_NARROWS);
        var border = arena().method_8621(); // the arena's own world border
        // The entry is inside the border, while 25.5 60 lies outside it.
        assertTrue(border.method_11951(MythicChallenge.ARENA_ENTRY.field_1352, MythicChallenge.ARENA_ENTRY.field_1350));
        assertFalse(border.method_11951(25.5, 60));
        until(599);
        assertTrue(Double.isNaN(wall()), "no wall before the boss");
        // 44.5 - 20.5 = 24.
        stand(25.5, 44.5); // 24 blocks from the centre, a block outside the starting radius of 23
        H.tick(1);
        assertEquals(23.1, wall(), 0.01);
        // (0.12 + 0.05 * 1) * 255 ≈ 43.
        assertEquals(43, tint(), 1); // 0.12 at the border, 0.05 more a block out
        H.tick(19);
        // 5% of 20 is 1.
        assertEquals(19, p().method_6032(), 1e-4); // 5% of max health a second
        H.tick(20);
        assertEquals(19 - 1.2, p().method_6032(), 1e-4); // 1% more each second spent outside
        stand(25.5, 20.5);
        H.tick(40);
        // Forty ticks inside cost nothing.
        assertEquals(17.8, p().method_6032(), 1e-4);
        assertEquals(0, tint());

        // 1400 - 600 = 800 ticks, half of 1600; the radius is (23 + 9.5) / 2 = 16.25 and the wall
        // is drawn 0.1 beyond it.
        until(1400); // half the fight window: the radius is halfway to 9.5
        assertEquals(16.35, wall(), 0.01);
        stand(25.5, 38.5); // 18 blocks out
        // About 1.75 blocks beyond 16.25: (0.12 + 0.05 * 1.75) * 255 ≈ 53, within one of 52.
        assertEquals(52, tint(), 1);
        H.tick(20);
        // 5% of 20 is 1.
        assertEquals(17.8 - 1, p().method_6032(), 1e-4); // back to 5% after a stay inside
    }
}
