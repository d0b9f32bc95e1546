package garbevan.prominentbase.mythicchallenge.affix;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.mythicchallenge.MythicChallenge;
import garbevan.prominentbase.mythicchallenge.MythicChallengeData;
import garbevan.prominentbase.mythicchallenge.MythicChallengesComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1528;
import net.minecraft.class_1538;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4081;
import net.minecraft.class_5134;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Drives every mechanical effect of the currently active mythic affixes for one
 * {@link MythicChallenge}.
 */
public class MythicAffixController {

    /** Centre of the boss arena. */
    public static final double CENTER_X = 25.5;
    public static final double CENTER_Y = 68.0;
    public static final double CENTER_Z = 20.5;

    /** Start and end radius of the {@code HOURGLASS_NARROWS} border. */
    public static final double BORDER_START_RADIUS = 23.0;
    public static final double BORDER_END_RADIUS = 9.5;
    /** Health fraction stripped per second outside the border, growing by the ramp with each consecutive hit. */
    private static final float BORDER_BASE_DAMAGE_FRACTION = 0.05f;
    private static final float BORDER_RAMP_FRACTION = 0.01f;

    /** Radius around the arena centre that reinforcements spawn inside. */
    private static final double ADD_SPAWN_RADIUS = 8.0;
    /** Health fraction (of boss max HP) that every add spawns with. */
    private static final float ADD_HP_FRACTION = 0.15f;
    /** Hard cap on simultaneously-living affix adds. */
    private static final int MAX_LIVING_ADDS = 10;

    /** Registry ids of optional entities, effects and attributes from other mods. */
    private static final class_2960 ABERRATION_ID = new class_2960("eldritch_end", "aberration");
    private static final class_2960 CHUPACABRA_ID = new class_2960("mobs_of_mythology", "chupacabra");
    private static final class_2960 STUNNED_EFFECT_ID = new class_2960("minecells", "stunned");
    private static final class_2960 MAGIC_RESISTANCE_ID = new class_2960("prominent", "magic_resistance");
    private static final class_2960 SPELL_HASTE_ID = new class_2960("spell_power", "haste");

    /** Stable attribute-modifier UUIDs (AttributeModifiers reject duplicate UUIDs). */
    private static final UUID BOSS_HP_MOD = UUID.fromString("f0a1c2d3-1001-4a00-9c00-000000000001");
    private static final UUID BOSS_SPEED_MOD = UUID.fromString("f0a1c2d3-1001-4a00-9c00-000000000002");
    private static final UUID BOSS_ARMOR_MOD = UUID.fromString("f0a1c2d3-1001-4a00-9c00-000000000003");
    private static final UUID BOSS_MAGIC_ARMOR_MOD = UUID.fromString("f0a1c2d3-1001-4a00-9c00-000000000004");
    private static final UUID BOSS_TWIN_HP_MOD = UUID.fromString("f0a1c2d3-1001-4a00-9c00-000000000005");
    private static final UUID ADD_HP_MOD = UUID.fromString("f0a1c2d3-1001-4a00-9c00-000000000006");
    private static final UUID PLAYER_ATTACK_SPEED_MOD = UUID.fromString("f0a1c2d3-1001-4a00-9c00-000000000007");
    private static final UUID PLAYER_SPELL_HASTE_MOD = UUID.fromString("f0a1c2d3-1001-4a00-9c00-000000000008");

    /** Thunder cadence: each strike lands after a 1.5 s particle telegraph. */
    private static final int THUNDER_INTERVAL = 120;
    private static final int THUNDER_TELEGRAPH = 30;
    private static final float THUNDER_DAMAGE_FRACTION = 0.03f;
    private static final double THUNDER_RADIUS = 2.5;

    /** Overload cadence and stun length. */
    private static final int OVERLOAD_INTERVAL = 400;
    private static final int OVERLOAD_DURATION = 60;

    /** Cleanse cadence between re-checks of the boss's harmful effects. */
    private static final int CLEANSE_INTERVAL = 60;

    /** Vampiric steal fraction. */
    private static final float VAMPIRIC_FRACTION = 0.25f;

    /** Damage multipliers for players fighting affix-empowered enemies. */
    private static final float TYRANT_DAMAGE_MULT = 1.40f;
    private static final float UNSTABLE_DAMAGE_MULT = 1.30f;

    /** Legion self-destruct. */
    private static final float LEGION_EXPLOSION_FRACTION = 0.015f;
    private static final double LEGION_EXPLOSION_RADIUS = 3.5;

    /** Zealot boss-healing: fraction of max HP restored per second near a living zealot. */
    private static final float ZEALOT_HEAL_FRACTION_PER_SECOND = 0.005f;
    private static final double ZEALOT_HEAL_RANGE = 24.0;

    private final MythicChallenge challenge;

    /** UUIDs of every living affix add minion this challenge has spawned. */
    private final Set<UUID> adds = new LinkedHashSet<>();
    /** Subset of {@link #adds} that self-destruct on death. */
    private final Set<UUID> legionAdds = new HashSet<>();
    /** Subset of {@link #adds} acting as zealots (boss healing). */
    private final Set<UUID> zealots = new HashSet<>();
    /** Boss UUIDs held at one health under {@link MythicAffix#DOUBLE_TROUBLE}. */
    private final Set<UUID> undyingBosses = new HashSet<>();

    /** Consecutive out-of-bounds hits per player while {@code HOURGLASS_NARROWS} is active. */
    private final Map<UUID, Integer> borderHits = new HashMap<>();

    /** Telegraphed thunder strikes awaiting detonation. */
    private final List<PendingStrike> pendingStrikes = new ArrayList<>();

    /** UUID of the boss's twin under {@link MythicAffix#DOUBLE_TROUBLE}, if spawned. */
    @Nullable
    private UUID twinUuid = null;
    /** Guards {@link #onAllowDeath} so mutual kills of both twins don't recurse. */
    private boolean killingTwins = false;

    /** Absolute world ticks for each stateful mechanic; -1 while inactive. */
    private long nextAddWaveTick = -1;
    private long nextThunderTick = -1;
    private long nextOverloadTick = -1;
    private long overloadEndTick = -1;
    private long nextCleanseTick = -1;

    /** Resolved spell-power haste attribute (optional dependency). */
    @Nullable
    private static class_1320 spellHasteAttribute;
    private static boolean spellHasteResolved = false;

    public MythicAffixController(MythicChallenge challenge) {
        this.challenge = challenge;
    }

    // ------------------------------------------------------------------
    // Accessors
    // ------------------------------------------------------------------

    private MythicChallengeData data() {
        return challenge.data;
    }

    private boolean active(MythicAffix affix) {
        return data().hasActiveAffix(affix);
    }

    private class_3218 world() {
        return challenge.worldHandle.asWorld();
    }

    /** The level the challenger is fighting at, for affixes that scale off it. */
    private int displayLevel() {
        return data().challengeLevel + 1;
    }

    // ------------------------------------------------------------------
    // Boss spawn setup
    // ------------------------------------------------------------------

    /**
     * Called once the boss has been spawned. Adjusts boss stats, spawns the
     * twin under {@link MythicAffix#DOUBLE_TROUBLE}, and seeds stateful mechanics.
     */
    public void onBossSpawned(class_1309 boss) {
        applyBossMods(boss);

        if (active(MythicAffix.DOUBLE_TROUBLE)) {
            class_3218 world = world();
            class_2338 twinPos = boss.method_24515().method_10069(4, 0, 0);
            class_1309 twin = challenge.bossEntry().spawn(world, twinPos, displayLevel(), data().partySize());
            applyBossMods(twin);
            twinUuid = twin.method_5667();
            halveHealth(boss);
            halveHealth(twin);
        }

        // Seed stateful tick mechanics off the moment the fight begins.
        class_3218 world = world();
        if (active(MythicAffix.UNSTABLE_CORE)) nextOverloadTick = world.method_8510() + OVERLOAD_INTERVAL;
        if (active(MythicAffix.CLEANSING_AURA)) nextCleanseTick = world.method_8510() + CLEANSE_INTERVAL;
        if (active(MythicAffix.WRATH_OF_THUNDER)) nextThunderTick = world.method_8510() + THUNDER_INTERVAL;
        if (addsAffix() != null) nextAddWaveTick = world.method_8510() + firstWaveDelay(addsAffix());
    }

    /** Applies the boss-side attribute and visual affix modifications. */
    private void applyBossMods(class_1309 boss) {
        if (active(MythicAffix.UNHOLY_GLUTTONY)) {
            addModifier(boss, class_5134.field_23716, BOSS_HP_MOD,
                    "affix_unholy_gluttony", 0.40, class_1322.class_1323.field_6331);
            boss.method_6033(boss.method_6063());
        }

        if (active(MythicAffix.I_AM_SPEED)) {
            addModifier(boss, class_5134.field_23719, BOSS_SPEED_MOD,
                    "affix_i_am_speed", 1.0, class_1322.class_1323.field_6331);
        }

        if (active(MythicAffix.STONE_SKINNED)) {
            applyStoneSkin(boss);
        }

        if (active(MythicAffix.SMURFING)) {
            PehkuiCompat.trySetScale(boss, 0.34f);
            boss.method_6092(new class_1293(class_1294.field_5904, -1, 1, true, false, false));
        }
    }

    /** Armor and matching magic resistance equal to the display level for the given entity. */
    private void applyStoneSkin(class_1309 entity) {
        addModifier(entity, class_5134.field_23724, BOSS_ARMOR_MOD,
                "affix_stone_skinned", displayLevel(), class_1322.class_1323.field_6328);
        class_1320 magicResistance = class_7923.field_41190.method_10223(MAGIC_RESISTANCE_ID);
        if (magicResistance != null) {
            addModifier(entity, magicResistance, BOSS_MAGIC_ARMOR_MOD,
                    "affix_stone_skinned_magic", displayLevel(), class_1322.class_1323.field_6328);
        }
    }

    private void halveHealth(class_1309 boss) {
        addModifier(boss, class_5134.field_23716, BOSS_TWIN_HP_MOD,
                "affix_double_trouble", -0.50, class_1322.class_1323.field_6331);
        boss.method_6033(boss.method_6063());
    }

    /** Adds a transient modifier, skipping silently if that UUID was already applied. */
    private static void addModifier(class_1309 entity, class_1320 attribute, UUID uuid,
                                    String name, double value, class_1322.class_1323 operation) {
        class_1324 instance = entity.method_6127().method_26842(attribute);
        if (instance == null) return;
        if (instance.method_6199(uuid) != null) return;
        instance.method_26837(new class_1322(uuid, name, value, operation));
    }

    // ------------------------------------------------------------------
    // Tick
    // ------------------------------------------------------------------

    /** Advances every periodic mechanic. Called once per world tick. */
    public void tick() {
        class_3218 world = world();
        long now = world.method_8510();
        if (data().bossUuid == null) return;

        // --- Reinforcement waves ---
        if (addsAffix() != null && nextAddWaveTick > 0 && now >= nextAddWaveTick && anyBossAlive()) {
            spawnWave(addsAffix());
            nextAddWaveTick = now + nextWaveDelay(addsAffix());
        }

        // --- Wrath of Thunder: telegraphed thunder ---
        if (active(MythicAffix.WRATH_OF_THUNDER)) {
            tickThunder(world, now);
        }

        // --- Freezing Cold ---
        if (active(MythicAffix.FREEZING_COLD) && now % 40 == 0) {
            tickFreezingCold(world);
        }

        // --- Slow Motion ---
        if (active(MythicAffix.SLOW_MOTION)) {
            tickSlowMotion(world);
        }

        // --- Hourglass Narrows ---
        if (active(MythicAffix.HOURGLASS_NARROWS)) {
            tickBorder(world, now);
        }

        // --- Unstable Core: periodic stun ---
        if (active(MythicAffix.UNSTABLE_CORE)) {
            tickOverload(world, now);
        }

        // --- Cleansing Aura: dispel every few seconds ---
        if (active(MythicAffix.CLEANSING_AURA) && now >= nextCleanseTick && nextCleanseTick > 0) {
            tickCleanse(world);
            nextCleanseTick = now + CLEANSE_INTERVAL;
        }

        // --- Zealous Congregation: zealots mend the boss ---
        if (active(MythicAffix.ZEALOUS_CONGREGATION) && now % 20 == 0) {
            tickZealotHeal(world);
        }

        // --- Scrub the Wither's head-target cache every tick for fast retargeting ---
        if (!adds.isEmpty()) {
            scrubWitherHeadTargets(world);
        }

        // --- Housekeeping: prune dead adds and refresh targeting once a second ---
        if (now % 20 == 0) {
            pruneDeadAdds(world);
            retargetAdds(world);
        }
    }

    // ------------------------------------------------------------------
    // Reinforcement waves
    // ------------------------------------------------------------------

    /** The first add-wave affix unlocked at the current level, or {@code null} if none. */
    @Nullable
    private MythicAffix addsAffix() {
        int displayLevel = data().challengeLevel + 1;
        for (MythicAffix a : data().affixes) {
            if (a.tag == MythicAffix.Tag.ADDS && a.isUnlockedAt(displayLevel)) return a;
        }
        return null;
    }

    /** Initial wave delay; currently the same as the regular wave delay. */
    private int firstWaveDelay(MythicAffix affix) {
        return nextWaveDelay(affix);
    }

    private int nextWaveDelay(MythicAffix affix) {
        class_5819 random = world().field_9229;
        return switch (affix) {
            case CULTIST_REINFORCEMENT -> (15 + random.method_43048(16)) * 20;
            case ZEALOUS_CONGREGATION -> (20 + random.method_43048(11)) * 20;
            case WITHERING_SURPRISE -> 60 * 20;
            case DOG_PACK -> 45 * 20;
            case FACELESS_GIFT, FACELESS_LEGION -> 30 * 20;
            default -> 30 * 20;
        };
    }

    private void spawnWave(MythicAffix affix) {
        class_3218 world = world();
        int wave = switch (affix) {
            case CULTIST_REINFORCEMENT -> 3;
            case ZEALOUS_CONGREGATION -> 5;
            case WITHERING_SURPRISE -> 2;
            case DOG_PACK -> 5;
            case FACELESS_GIFT -> 3;
            case FACELESS_LEGION -> 6;
            default -> 0;
        };
        wave = Math.min(wave, MAX_LIVING_ADDS - livingAddCount(world));
        if (wave <= 0) return;

        class_1309 boss = primaryBoss(world);
        if (boss == null) return;
        float bossMaxHealth = boss.method_6063();

        for (int i = 0; i < wave; i++) {
            class_243 pos = findSpawnPos(world);
            class_1309 add = switch (affix) {
                case FACELESS_GIFT, FACELESS_LEGION -> spawnById(world, ABERRATION_ID, pos);
                case CULTIST_REINFORCEMENT, ZEALOUS_CONGREGATION -> spawnCultist(world, pos);
                case WITHERING_SURPRISE -> spawnWither(world, pos);
                case DOG_PACK -> spawnById(world, CHUPACABRA_ID, pos);
                default -> null;
            };
            if (add == null) continue;

            applyAddMods(add, bossMaxHealth);
            adds.add(add.method_5667());
            if (affix == MythicAffix.FACELESS_LEGION) legionAdds.add(add.method_5667());
            if (affix == MythicAffix.ZEALOUS_CONGREGATION && i == 0) markZealot(add);

            class_3222 target = nearestPlayer(world, add.method_19538());
            if (add instanceof class_1308 mob && target != null) {
                mob.method_5980(target);
            }
            world.method_14199(class_2398.field_11237, add.method_23317(), add.method_23318() + 1.0, add.method_23321(),
                    12, 0.3, 0.5, 0.3, 0.02);
        }
        world.method_8396(null, class_2338.method_49637(CENTER_X, CENTER_Y, CENTER_Z),
                class_3417.field_15168, class_3419.field_15251, 1.2f, 0.6f);
    }

    /** Spawns an entity by registry id, skipping gracefully if that mod isn't installed. */
    @Nullable
    private class_1309 spawnById(class_3218 world, class_2960 id, class_243 pos) {
        if (!class_7923.field_41177.method_10250(id)) {
            ProminentBase.LOGGER.warn("Affix add entity type {} is not installed; skipping spawn", id);
            return null;
        }
        class_1297 entity = class_7923.field_41177.method_10223(id).method_5883(world);
        if (!(entity instanceof class_1309 living)) {
            if (entity != null) entity.method_31472();
            return null;
        }
        living.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, world.field_9229.method_43057() * 360f, 0f);
        if (!world.method_8649(living)) return null;
        return living;
    }

    /** Spawns a Wither at the given position. */
    @Nullable
    private class_1309 spawnWither(class_3218 world, class_243 pos) {
        class_1528 wither = class_1299.field_6119.method_5883(world);
        if (wither == null) return null;
        wither.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, world.field_9229.method_43057() * 360f, 0f);
        wither.field_7093.method_14091(false);
        if (!world.method_8649(wither)) return null;
        return wither;
    }

    /** Spawns a generic cultist minion via the registered cultist spawner hook. */
    @Nullable
    private class_1309 spawnCultist(class_3218 world, class_243 pos) {
        MythicAffixHooks.CultistSpawner spawner = MythicAffixHooks.cultistSpawner;
        if (spawner == null) {
            ProminentBase.LOGGER.warn("No cultist spawner registered for affix adds; skipping spawn");
            return null;
        }
        class_3222 target = nearestPlayer(world, pos);
        if (target == null) return null;
        return spawner.spawn(world, pos, target);
    }

    private void markZealot(class_1309 add) {
        zealots.add(add.method_5667());
        add.method_5665(class_2561.method_43470("Zealot").method_27692(class_124.field_1065));
        add.method_5880(true);
        add.method_6092(new class_1293(class_1294.field_5912, -1, 0, true, false, false));
    }

    /** Gives a fresh add the standard reinforcement stat block. */
    private void applyAddMods(class_1309 add, float bossMaxHealth) {
        double targetHp = Math.max(1.0, bossMaxHealth * ADD_HP_FRACTION);
        class_1324 hp = add.method_6127().method_26842(class_5134.field_23716);
        if (hp != null) {
            hp.method_6200(ADD_HP_MOD);
            double delta = (targetHp / Math.max(1.0, add.method_6063()) - 1.0);
            hp.method_26837(new class_1322(ADD_HP_MOD, "affix_add_hp", delta,
                    class_1322.class_1323.field_6331));
        }
        add.method_6033(add.method_6063());

        if (active(MythicAffix.I_AM_SPEED)) {
            addModifier(add, class_5134.field_23719, BOSS_SPEED_MOD,
                    "affix_i_am_speed", 1.0, class_1322.class_1323.field_6331);
        }
        if (active(MythicAffix.STONE_SKINNED)) {
            applyStoneSkin(add);
        }
        if (active(MythicAffix.SMURFING)) {
            PehkuiCompat.trySetScale(add, 0.34f);
            add.method_6092(new class_1293(class_1294.field_5904, -1, 1, true, false, false));
        }
    }

    private int livingAddCount(class_3218 world) {
        int count = 0;
        for (UUID uuid : adds) {
            if (world.method_14190(uuid) instanceof class_1309 living && living.method_5805()) count++;
        }
        return count;
    }

    private void pruneDeadAdds(class_3218 world) {
        adds.removeIf(uuid -> {
            class_1297 e = world.method_14190(uuid);
            return !(e instanceof class_1309 living) || !living.method_5805();
        });
        legionAdds.retainAll(adds);
        zealots.retainAll(adds);
    }

    /** Ensures every add is still chasing a living, non-spectator player. */
    private void retargetAdds(class_3218 world) {
        for (UUID uuid : adds) {
            class_1297 e = world.method_14190(uuid);
            if (!(e instanceof class_1308 mob) || !mob.method_5805()) continue;
            class_1309 target = mob.method_5968();
            boolean invalid = !(target instanceof class_3222 p) || !p.method_5805() || p.method_7325();
            if (invalid) {
                class_3222 nearest = nearestPlayer(world, mob.method_19538());
                if (nearest != null) mob.method_5980(nearest);
            }
        }
    }

    /**
     * Defuses the Wither-with-Adds problem: the Wither's heads can lock onto
     * other affix mobs. Clear any head whose current target is one of our
     * managed affix mobs so the head picks a new target on its next scan.
     */
    private void scrubWitherHeadTargets(class_3218 world) {
        for (UUID uuid : adds) {
            class_1297 e = world.method_14190(uuid);
            if (!(e instanceof class_1528 wither) || !wither.method_5805()) continue;
            for (int head = 0; head < 3; head++) {
                int targetId = wither.method_6882(head);
                if (targetId <= 0) continue;
                class_1297 target = world.method_8469(targetId);
                if (target instanceof class_1309 living && isAffixMob(living)) {
                    wither.method_6876(head, 0);
                }
            }
        }
    }

    /** Picks a clear spawn spot within {@link #ADD_SPAWN_RADIUS} of the arena centre. */
    private class_243 findSpawnPos(class_3218 world) {
        class_5819 random = world.field_9229;
        double angle = random.method_43058() * Math.PI * 2.0;
        double dist = random.method_43058() * ADD_SPAWN_RADIUS;
        double x = CENTER_X + Math.cos(angle) * dist;
        double z = CENTER_Z + Math.sin(angle) * dist;
        int topY = (int) CENTER_Y + 8;
        for (int y = topY; y > (int) CENTER_Y - 8; y--) {
            class_2338 floor = class_2338.method_49637(x, y - 1, z);
            class_2338 feet = class_2338.method_49637(x, y, z);
            class_2338 head = class_2338.method_49637(x, y + 1, z);
            if (!world.method_8320(floor).method_26215()
                    && world.method_8320(feet).method_26215()
                    && world.method_8320(head).method_26215()) {
                return new class_243(x, y, z);
            }
        }
        return new class_243(x, CENTER_Y, z);
    }

    @Nullable
    private class_3222 nearestPlayer(class_3218 world, class_243 pos) {
        class_3222 nearest = null;
        double best = Double.MAX_VALUE;
        for (class_3222 p : world.method_18456()) {
            if (p.method_7325() || !p.method_5805()) continue;
            double d = p.method_5707(pos);
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    // ------------------------------------------------------------------
    // Wrath of Thunder (telegraphed thunder)
    // ------------------------------------------------------------------

    private void tickThunder(class_3218 world, long now) {
        if (nextThunderTick > 0 && now >= nextThunderTick) {
            for (class_3222 player : world.method_18456()) {
                if (player.method_7325() || !player.method_5805()) continue;
                pendingStrikes.add(new PendingStrike(player.method_19538(), now + THUNDER_TELEGRAPH));
            }
            nextThunderTick = now + THUNDER_INTERVAL;
        }

        Iterator<PendingStrike> it = pendingStrikes.iterator();
        while (it.hasNext()) {
            PendingStrike strike = it.next();
            if (now >= strike.strikeTick()) {
                it.remove();
                executeStrike(world, strike.pos());
            } else {
                spawnTelegraphRing(world, strike.pos(), now);
            }
        }
    }

    private void spawnTelegraphRing(class_3218 world, class_243 pos, long now) {
        int points = 10;
        double phase = (now % 20) / 20.0 * Math.PI * 2.0 / points;
        for (int i = 0; i < points; i++) {
            double angle = phase + Math.PI * 2.0 * i / points;
            double ringX = pos.field_1352 + Math.cos(angle) * THUNDER_RADIUS;
            double ringZ = pos.field_1350 + Math.sin(angle) * THUNDER_RADIUS;
            world.method_14199(class_2398.field_29644, ringX, pos.field_1351 + 0.15, ringZ, 1, 0.0, 0.05, 0.0, 0.0);
        }
    }

    private void executeStrike(class_3218 world, class_243 pos) {
        class_1538 bolt = class_1299.field_6112.method_5883(world);
        if (bolt != null) {
            bolt.method_29498(true);
            bolt.method_33574(pos);
            world.method_8649(bolt);
        }
        // Damage players within the strike radius.
        for (class_3222 player : world.method_18456()) {
            if (player.method_7325() || !player.method_5805()) continue;
            double dx = Math.abs(player.method_23317() - pos.field_1352);
            double dz = Math.abs(player.method_23321() - pos.field_1350);
            double dy = player.method_23318() - pos.field_1351;
            if (dx * dx + dz * dz <= THUNDER_RADIUS * THUNDER_RADIUS && dy > -3.0 && dy < 5.0) {
                player.method_5643(world.method_48963().method_48809(), player.method_6063() * THUNDER_DAMAGE_FRACTION);
            }
        }
    }

    // ------------------------------------------------------------------
    // Freezing Cold
    // ------------------------------------------------------------------

    private void tickFreezingCold(class_3218 world) {
        for (class_3222 player : world.method_18456()) {
            if (player.method_7325()) continue;
            player.method_6092(new class_1293(class_1294.field_5909, 80, 1, true, false, true));
            player.method_6092(new class_1293(class_1294.field_5901, 80, 1, true, false, true));
        }
    }

    // ------------------------------------------------------------------
    // Slow Motion
    // ------------------------------------------------------------------

    @Nullable
    private static class_1320 spellHaste() {
        if (!spellHasteResolved) {
            spellHasteAttribute = class_7923.field_41190.method_10223(SPELL_HASTE_ID);
            spellHasteResolved = true;
        }
        return spellHasteAttribute;
    }

    private void tickSlowMotion(class_3218 world) {
        for (class_3222 player : world.method_18456()) {
            if (player.method_7325()) continue;
            addModifier(player, class_5134.field_23723, PLAYER_ATTACK_SPEED_MOD,
                    "affix_slow_motion", -0.30, class_1322.class_1323.field_6331);
            class_1320 haste = spellHaste();
            if (haste != null) {
                addModifier(player, haste, PLAYER_SPELL_HASTE_MOD,
                        "affix_slow_motion_haste", -0.30, class_1322.class_1323.field_6331);
            }
        }
    }

    /** Strips the slow motion penalties from a player once the challenge ends. */
    public static void removeSlowMotionModifiers(class_1657 player) {
        removeModifierIfPresent(player.method_6127().method_26842(class_5134.field_23723),
                PLAYER_ATTACK_SPEED_MOD);
        class_1320 haste = spellHaste();
        if (haste != null) {
            removeModifierIfPresent(player.method_6127().method_26842(haste), PLAYER_SPELL_HASTE_MOD);
        }
    }

    private static void removeModifierIfPresent(@Nullable class_1324 instance, UUID uuid) {
        if (instance == null) return;
        if (instance.method_6199(uuid) != null) instance.method_6200(uuid);
    }

    // ------------------------------------------------------------------
    // Hourglass Narrows (shrinking arena)
    // ------------------------------------------------------------------

    /**
     * Radius of the {@code HOURGLASS_NARROWS} border given the remaining time budget.
     * The border begins closing once the first thirty seconds have elapsed.
     */
    public static double borderRadius(long remainingTicks, long totalTicks) {
        long shrinkStart = 30 * 20;
        double windowTicks = totalTicks - shrinkStart;
        if (windowTicks <= 0) return BORDER_START_RADIUS;
        long shrinkElapsed = (totalTicks - remainingTicks) - shrinkStart;
        double t = class_3532.method_15350(shrinkElapsed / windowTicks, 0.0, 1.0);
        return class_3532.method_16436(t, BORDER_START_RADIUS, BORDER_END_RADIUS);
    }

    private void tickBorder(class_3218 world, long now) {
        if (now % 20 != 0) return;
        long remaining = data().getRemainingTicks(now);
        double radius = borderRadius(remaining, data().timeLimitTicks);

        for (class_3222 player : world.method_18456()) {
            if (player.method_7325() || !player.method_5805()) continue;
            double dx = player.method_23317() - CENTER_X;
            double dz = player.method_23321() - CENTER_Z;
            boolean outside = dx * dx + dz * dz > radius * radius;
            if (!outside) {
                borderHits.remove(player.method_5667());
                continue;
            }
            int hits = borderHits.merge(player.method_5667(), 1, Integer::sum);
            float fraction = BORDER_BASE_DAMAGE_FRACTION + BORDER_RAMP_FRACTION * (hits - 1);
            float dropTarget = player.method_6032() - player.method_6063() * fraction;

            // A lethal drop becomes an outright kill. Otherwise deal a token hit and
            // lower health to the target; never heal when damage is sub-lethal.
            if (dropTarget <= 0f) {
                player.method_5643(world.method_48963().method_48831(), player.method_6063() * 100f);
            } else {
                player.method_5643(world.method_48963().method_48831(), 1.0f);
                if (player.method_5805()) {
                    player.method_6033(Math.min(player.method_6032(), dropTarget));
                }
            }
        }
    }

    // ------------------------------------------------------------------
    // Unstable Core (periodic overload)
    // ------------------------------------------------------------------

    private void tickOverload(class_3218 world, long now) {
        if (nextOverloadTick > 0 && now >= nextOverloadTick) {
            for (class_1309 boss : livingBosses(world)) {
                class_1291 stunned = class_7923.field_41174.method_10223(STUNNED_EFFECT_ID);
                if (stunned != null) {
                    boss.method_6092(new class_1293(stunned, OVERLOAD_DURATION, 0, false, false, true));
                }
                if (boss instanceof class_1308 mob) mob.method_5977(true);
                boss.method_18799(class_243.field_1353);
                world.method_14199(class_2398.field_29644, boss.method_23317(), boss.method_23323(0.5), boss.method_23321(),
                        40, 0.8, 0.8, 0.8, 0.3);
                world.method_8396(null, boss.method_24515(), class_3417.field_19344,
                        class_3419.field_15251, 1.5f, 1.6f);
            }
            overloadEndTick = now + OVERLOAD_DURATION;
            nextOverloadTick = now + OVERLOAD_INTERVAL;
        }

        if (overloadEndTick > 0 && now >= overloadEndTick) {
            overloadEndTick = -1;
            for (class_1309 boss : livingBosses(world)) {
                if (boss instanceof class_1308 mob) mob.method_5977(false);
            }
        }
    }

    // ------------------------------------------------------------------
    // Cleansing Aura (dispel)
    // ------------------------------------------------------------------

    private void tickCleanse(class_3218 world) {
        for (class_1309 boss : livingBosses(world)) {
            class_1293 harmful = null;
            for (class_1293 effect : boss.method_6026()) {
                if (effect.method_5579().method_18792() == class_4081.field_18272) {
                    harmful = effect;
                    break;
                }
            }
            if (harmful == null) continue;

            class_1291 type = harmful.method_5579();
            class_1293 thrown = new class_1293(type,
                    Math.max(harmful.method_5584(), 60), harmful.method_5578(), false, true, true);
            boss.method_6016(type);

            List<class_3222> players = world.method_18456().stream()
                    .filter(p -> !p.method_7325() && p.method_5805())
                    .toList();
            if (!players.isEmpty()) {
                class_3222 victim = players.get(world.field_9229.method_43048(players.size()));
                victim.method_6092(thrown);
                world.method_14199(class_2398.field_11249, victim.method_23317(), victim.method_23323(0.5),
                        victim.method_23321(), 15, 0.4, 0.6, 0.4, 0.05);
            }
            world.method_14199(class_2398.field_11249, boss.method_23317(), boss.method_23323(0.5), boss.method_23321(),
                    20, 0.6, 0.8, 0.6, 0.05);
            world.method_8396(null, boss.method_24515(), class_3417.field_14858,
                    class_3419.field_15251, 1.2f, 1.3f);
        }
    }

    // ------------------------------------------------------------------
    // Zealous Congregation (boss healing)
    // ------------------------------------------------------------------

    private void tickZealotHeal(class_3218 world) {
        for (class_1309 boss : livingBosses(world)) {
            for (UUID uuid : zealots) {
                class_1297 e = world.method_14190(uuid);
                if (!(e instanceof class_1309 zealot) || !zealot.method_5805()) continue;
                if (zealot.method_5858(boss) > ZEALOT_HEAL_RANGE * ZEALOT_HEAL_RANGE) continue;
                if (boss.method_6032() >= boss.method_6063()) continue;
                boss.method_6025(boss.method_6063() * ZEALOT_HEAL_FRACTION_PER_SECOND);
                world.method_14199(class_2398.field_11211, boss.method_23317(), boss.method_23323(0.7), boss.method_23321(),
                        4, 0.5, 0.6, 0.5, 0.0);
            }
        }
    }

    // ------------------------------------------------------------------
    // Boss lookup helpers
    // ------------------------------------------------------------------

    /** The primary boss, or {@code null} if it is missing or despawned. */
    @Nullable
    private class_1309 primaryBoss(class_3218 world) {
        if (data().bossUuid == null) return null;
        return world.method_14190(data().bossUuid) instanceof class_1309 living ? living : null;
    }

    /** Every still-alive boss entity controlled by this challenge (one or two). */
    public List<class_1309> livingBosses(class_3218 world) {
        List<class_1309> result = new ArrayList<>(2);
        class_1309 primary = primaryBoss(world);
        if (primary != null && primary.method_5805()) result.add(primary);
        if (twinUuid != null && world.method_14190(twinUuid) instanceof class_1309 twin && twin.method_5805()) {
            result.add(twin);
        }
        return result;
    }

    private boolean anyBossAlive() {
        return !livingBosses(world()).isEmpty();
    }

    /** Whether the given entity is one of this challenge's tracked boss entities. */
    public boolean isBossEntity(class_1309 entity) {
        UUID uuid = entity.method_5667();
        return uuid.equals(data().bossUuid) || uuid.equals(twinUuid);
    }

    /** Whether the given entity is a boss entity or an affix-spawned add. */
    private boolean isAffixMob(class_1309 entity) {
        return isBossEntity(entity) || adds.contains(entity.method_5667());
    }

    /** True once every boss entity has been defeated. */
    public boolean allBossesDead(class_3218 world) {
        class_1297 primary = data().bossUuid == null ? null : world.method_14190(data().bossUuid);
        boolean primaryDead = primary == null || !primary.method_5805();
        if (twinUuid == null) return primaryDead;
        class_1297 twin = world.method_14190(twinUuid);
        return primaryDead && (twin == null || !twin.method_5805());
    }

    // ------------------------------------------------------------------
    // Entity-event hooks
    // ------------------------------------------------------------------

    /** Add-vs-add and add-vs-boss friendly fire: one affix mob can never hurt another. */
    public boolean isFriendlyFire(class_1309 target, class_1282 source) {
        if (!isAffixMob(target)) return false;
        return source.method_5529() instanceof class_1309 attacker
                && attacker != target
                && isAffixMob(attacker);
    }

    /** Affix mobs will not pick another affix mob as a target. */
    public boolean shouldBlockTargeting(class_1309 mob, @Nullable class_1309 target) {
        return target != null && isAffixMob(mob) && isAffixMob(target);
    }

    /**
     * Adjusts incoming damage on a player: affix-mob damage is multiplied by the
     * active enemy-side affixes ({@link MythicAffix#TYRANTS_WRATH},
     * {@link MythicAffix#UNSTABLE_CORE}).
     */
    public float modifyIncomingDamage(class_1309 target, class_1282 source, float amount) {
        if (!(target instanceof class_3222)) return amount;
        if (!(source.method_5529() instanceof class_1309 attacker) || !isAffixMob(attacker)) return amount;

        if (active(MythicAffix.TYRANTS_WRATH)) amount *= TYRANT_DAMAGE_MULT;
        if (active(MythicAffix.UNSTABLE_CORE)) amount *= UNSTABLE_DAMAGE_MULT;
        return amount;
    }

    /** Applies {@link MythicAffix#VAMPIRIC_BITE} steal-health when an affix mob hits a player, and credits player damage to the challenge. */
    public void onDamageDealt(class_1309 target, class_1282 source, float amount) {
        // Credit damage that players deal to non-player targets.
        if (!(target instanceof class_1657) && source.method_5529() instanceof class_3222 attacker) {
            challenge.recordPlayerDamage(attacker, amount);
        }

        if (!active(MythicAffix.VAMPIRIC_BITE)) return;
        if (!(target instanceof class_3222)) return;
        if (!(source.method_5529() instanceof class_1309 attacker) || !isAffixMob(attacker)) return;
        if (!attacker.method_5805() || attacker.method_6032() >= attacker.method_6063()) return;

        attacker.method_6025(amount * VAMPIRIC_FRACTION);
        class_3218 world = world();
        world.method_14199(class_2398.field_11209, attacker.method_23317(), attacker.method_23323(0.6), attacker.method_23321(),
                6, 0.4, 0.5, 0.4, 0.05);
    }

    /**
     * Implements {@link MythicAffix#DOUBLE_TROUBLE} coupled death: when one boss
     * reaches zero health it goes undying until its twin also dies.
     *
     * @return {@code true} to let the death proceed, {@code false} to cancel it.
     */
    public boolean onAllowDeath(class_1309 entity) {
        if (twinUuid == null || !isBossEntity(entity) || killingTwins) return true;

        class_3218 world = world();
        UUID otherUuid = entity.method_5667().equals(data().bossUuid) ? twinUuid : data().bossUuid;
        class_1309 other = otherUuid == null || !(world.method_14190(otherUuid) instanceof class_1309 living)
                ? null : living;

        if (other == null || !other.method_5805() || undyingBosses.contains(other.method_5667())) {
            // Both are now confirmed down (this death is the second of the pair).
            if (other != null && other.method_5805()) {
                killingTwins = true;
                undyingBosses.remove(other.method_5667());
                other.method_5643(world.method_48963().method_48829(), Float.MAX_VALUE);
                killingTwins = false;
            }
            return true;
        }

        // First boss down: keep it at one health in an undying, glowing state.
        undyingBosses.add(entity.method_5667());
        entity.method_6033(1.0f);
        entity.method_6092(new class_1293(class_1294.field_5912, -1, 0, true, false, false));
        world.method_8396(null, entity.method_24515(), class_3417.field_23117.comp_349(),
                class_3419.field_15251, 1.5f, 0.5f);
        return false;
    }

    /** Resolves death consequences for affix adds (Legion self-destruct). */
    public void onEntityDeath(class_1309 entity) {
        if (!legionAdds.remove(entity.method_5667())) return;
        class_3218 world = world();
        class_243 pos = entity.method_19538();
        world.method_8396(null, entity.method_24515(), class_3417.field_15152,
                class_3419.field_15251, 1.2f, 1.4f);
        world.method_14199(class_2398.field_11236, pos.field_1352, pos.field_1351 + 0.5, pos.field_1350, 8, 0.8, 0.5, 0.8, 0.05);
        for (class_3222 player : world.method_18456()) {
            if (player.method_7325() || !player.method_5805()) continue;
            if (player.method_5707(pos) <= LEGION_EXPLOSION_RADIUS * LEGION_EXPLOSION_RADIUS) {
                player.method_5643(world.method_48963().method_48819(null, entity),
                        player.method_6063() * LEGION_EXPLOSION_FRACTION);
            }
        }
    }

    // ------------------------------------------------------------------
    // Cleanup
    // ------------------------------------------------------------------

    /** Restores boss AI, removes every live add and clears all tracking state. Called when the challenge ends. */
    public void onChallengeEnd() {
        class_3218 world = world();
        for (class_1309 boss : livingBosses(world)) {
            if (boss instanceof class_1308 mob && mob.method_5987()) {
                mob.method_5977(false);
            }
        }
        if (twinUuid != null && data().endState != MythicChallengeData.EndState.WIN) {
            // Unless the challenge was won, the twin is removed here.
            class_1297 twin = world.method_14190(twinUuid);
            if (twin != null) twin.method_31472();
        }
        for (UUID uuid : adds) {
            class_1297 e = world.method_14190(uuid);
            if (e != null) e.method_31472();
        }
        adds.clear();
        legionAdds.clear();
        zealots.clear();
        pendingStrikes.clear();

        // Lift the slow motion penalties the moment the fight resolves.
        for (class_3222 player : world.method_18456()) {
            removeSlowMotionModifiers(player);
        }
    }

    // ------------------------------------------------------------------
    // Lookup
    // ------------------------------------------------------------------

    /** The live {@link MythicAffixController} for the challenge dimension containing {@code world}, if any. */
    @Nullable
    public static MythicAffixController forWorld(class_1937 world) {
        if (world.method_8608() || !MythicChallenge.isChallengeWorld(world)) return null;
        MinecraftServer server = world.method_8503();
        if (server == null) return null;
        MythicChallengesComponent component = MythicChallengesComponent.KEY.get(server.method_3845());
        MythicChallenge challenge = component.getChallenge(MythicChallenge.uuidFromWorld(world));
        return challenge != null ? challenge.affixController : null;
    }

    private record PendingStrike(class_243 pos, long strikeTick) {}
}
