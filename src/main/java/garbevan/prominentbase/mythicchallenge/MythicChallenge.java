package garbevan.prominentbase.mythicchallenge;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.data.cinders.CindersHelper;
import garbevan.prominentbase.entity.nonliving.ChallengePortalEntity;
import garbevan.prominentbase.item.HourglassItem;
import garbevan.prominentbase.mythicchallenge.affix.MythicAffix;
import garbevan.prominentbase.mythicchallenge.affix.MythicAffixController;
import garbevan.prominentbase.network.s2c.DpsMeterUpdateS2C;
import garbevan.prominentbase.network.s2c.ShowChallengeEndScreenS2C;
import garbevan.prominentbase.registry.ProminentBaseEntities;
import garbevan.prominentbase.registry.ProminentBaseItems;
import garbevan.prominentbase.registry.ProminentBaseNetworking;
import garbevan.prominentbase.util.DelegatedUtils;

import io.wispforest.owo.offline.OfflineDataLookup;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.dimension.v1.FabricDimensions;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1264;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2489;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_2743;
import net.minecraft.class_2897;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3229;
import net.minecraft.class_3232;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3499;
import net.minecraft.class_3532;
import net.minecraft.class_5218;
import net.minecraft.class_5454;
import net.minecraft.class_5743;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_7134;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

import xyz.nucleoid.fantasy.Fantasy;
import xyz.nucleoid.fantasy.RuntimeWorldConfig;
import xyz.nucleoid.fantasy.RuntimeWorldHandle;

/**
 * A single mythic challenge instance running in its own Fantasy dimension.
 * <p>
 * This class owns everything that happens inside the pocket dimension:
 * <ul>
 *   <li><b>Lifecycle &amp; state machine</b> &mdash; a persisted {@link MythicChallengeData}
 *       drives the instance from active to WIN / LOSE / TIMEOUT; a challenge is a single
 *       fight with one boss.</li>
 *   <li><b>Win / lose detection</b> &mdash; the boss dying wins; running out of shared lives,
 *       a wiped or departed party, or a solo death loses; the time limit ends with a timeout.</li>
 *   <li><b>Lives</b> &mdash; a death/disconnect costs a shared life and drops the player to
 *       spectator until the revive time passes; they then revive inside the arena.</li>
 *   <li><b>Rewards</b> &mdash; a win gives a new hourglass and cinders and shows the end
 *       screen. A failure refunds the hourglass.</li>
 * </ul>
 */
public class MythicChallenge {

    private static final class_2338 BOSS_POS = new class_2338(25, 70, 18);
    private static final class_2338 PORTAL_POS = new class_2338(25, 70, 22);

    /** Party size required at levels that demand a full party. */
    public static final int MAX_PLAYERS = 5;
    /** Where players enter the arena and where revived players are placed. */
    public static final class_243 ARENA_ENTRY = new class_243(25.0, 67.0, 44.0);

    // Box that spectating (dead) players are kept inside. See tickSpectatorBounds.
    private static final double SPECTATOR_MIN_XZ = 0.0;
    private static final double SPECTATOR_MAX_XZ = 54.0;
    private static final double SPECTATOR_MIN_Y = 0.0;
    private static final double SPECTATOR_MAX_Y = 85.0;

    public final class_2338 spawnPos;              // overworld position players are returned to
    public final RuntimeWorldHandle worldHandle;
    public final class_2960 id;

    public final MythicChallengeData data;       // persisted (level, players, boss, affixes, times)
    public final MythicAffixController affixController;
    // Boss for this challenge; null if none could be resolved.
    private final MythicBossEntry bossEntry;

    // Per-tick scratch: set by the death interception, read by tickActive.
    public boolean playerDiedThisTick = false;
    @Nullable private MythicChallengeData.LoseCause pendingLoseCause = null;

    private boolean exitPortalSpawned = false;
    private boolean rewardGiven = false;
    private boolean hourglassRefunded = false;

    /** Players already shown the end-game popup (so it fires once per player). */
    private final Set<UUID> popupSentTo = new HashSet<>();

    /** Players who disconnected from this challenge and have not rejoined yet. Persisted;
     *  the world is kept open for them for a while after the end (see {@link #shouldClose()}). */
    private final Set<UUID> pendingReturn = new HashSet<>();

    /** Refund level that could not be delivered because no recipient was online; -1 = nothing pending.
     *  Retried by {@link #tick()} every second, and dropped in the overworld on {@link #close()}. */
    private int pendingRefundLevel = -1;

    /** Per-player damage tally + name, for the DPS meter and the end-screen DPS table. */
    private static final class PlayerDamage {
        final String name;
        double total;
        PlayerDamage(String name) { this.name = name; }
    }
    private final Map<UUID, PlayerDamage> damageByPlayer = new HashMap<>();

    /** Players who have enabled the live DPS meter, so {@link #tick()} streams updates
     *  to them while the fight runs. Solo challenges still track damage (see
     *  {@link #recordPlayerDamage}) but never push updates — {@link #tickDpsMeter}
     *  bails out early when the party is smaller than two. */
    private final Set<UUID> dpsMeterSubscribers = new HashSet<>();

    /** Minimum server ticks between live DPS meter pushes (0.5 s). Damage events still
     *  mark the meter dirty immediately, but the content is sent at most once per interval
     *  so big multi-hit AoE attacks cannot turn into packet spam. */
    private static final int DPS_METER_SEND_INTERVAL = 10;
    private boolean dpsMeterDirty = false;
    /**
     * Starting one interval in the past makes the first check pass at world time 0: 0 - (-10) =
     * 10, which is not below 10. Setting the same value in setDpsMeter() skips the wait in the
     * same way.
     */
    private long lastDpsMeterSend = -DPS_METER_SEND_INTERVAL;

    /**
     * Creates a new challenge instance &mdash; opens the world, prepares the persisted state,
     * and picks the boss + affixes. Does NOT spawn the boss yet; {@link #tick()} does that
     * once the 600-tick lead-in has passed.
     * <p>
     * Resuming a saved instance goes through {@link #restore(MinecraftServer, UUID, class_2487)}.
     *
     * @param server         the running server
     * @param challengeUuid  unique id; embedded into the world name so multiple instances coexist
     * @param spawnPos       overworld position players are returned to
     * @param initializingPlayer the player who started the challenge
     * @param challengeLevel the difficulty ladder index
     * @param mythicPortalBossType the requested boss type; {@code null} &rarr; random boss
     * @param mythicPortalAffixes the requested affixes; {@code null} or empty &rarr; random roll
     */
    public MythicChallenge(MinecraftServer server, UUID challengeUuid, class_2338 spawnPos,
                           UUID initializingPlayer, int challengeLevel,
                           @Nullable class_1299<?> mythicPortalBossType,
                           @Nullable List<MythicAffix> mythicPortalAffixes) {
        String worldId = worldIdFor(challengeUuid);
        this.id = ProminentBase.id(worldId);
        this.worldHandle = openArenaWorld(server, this.id, worldId);
        this.spawnPos = spawnPos;

        this.data = new MythicChallengeData();
        data.initializingPlayer = initializingPlayer;
        data.challengeLevel = challengeLevel;
        data.startTime = worldHandle.asWorld().method_8510();

        // Requested boss if it resolves, otherwise a random one.
        MythicBossEntry requestedBoss = mythicPortalBossType != null
                ? MythicBossEntry.byType(worldHandle.asWorld(), mythicPortalBossType)
                : null;
        this.bossEntry = requestedBoss != null
                ? requestedBoss
                : MythicBossEntry.getRandom(worldHandle.asWorld());

        // Requested affixes if any, otherwise a random roll.
        data.affixes = (mythicPortalAffixes != null && !mythicPortalAffixes.isEmpty())
                ? new ArrayList<>(mythicPortalAffixes)
                : MythicAffix.rollSet(this.worldHandle.asWorld().field_9229);
        this.affixController = new MythicAffixController(this);

        // The boss's time limit covers the fight once it spawns; the total limit adds the
        // 600-tick lead-in before the boss appears.
        int bossLimit = bossEntry != null ? bossEntry.timeLimitTicks() : MythicChallengeData.TIMEOUT;
        // TIME_IS_TICKING cuts the fight window by 30%.
        if (data.hasActiveAffix(MythicAffix.TIME_IS_TICKING)) bossLimit = (int)(bossLimit * 0.7);
        // Example: a boss limit of 6000 ticks with TIME_IS_TICKING becomes (int)(6000 * 0.7) =
        // 4200. The stored limit is then BOSS_SPAWN_TIME + 4200, because elapsed time is counted
        // from startTime, not from the boss spawn.
        this.data.timeLimitTicks = MythicChallengeData.BOSS_SPAWN_TIME + bossLimit;
    }

    /** Persist-facing constructor used by {@link #restore(MinecraftServer, UUID, class_2487)}.
     *  Rebuilds the boss handle and reward/popup flags from the saved payload. */
    private MythicChallenge(MinecraftServer server, UUID challengeUuid, class_2487 nbt) {
        String worldId = worldIdFor(challengeUuid);
        this.id = ProminentBase.id(worldId);
        this.worldHandle = openArenaWorld(server, this.id, worldId);
        this.spawnPos = class_2338.method_10092(nbt.method_10537("spawnPos"));
        this.data = MythicChallengeData.fromNbt(nbt.method_10562("data"));
        this.affixController = new MythicAffixController(this);

        // Re-resolve the boss entry; null if the saved entity type is no longer registered.
        class_2960 bossId = class_2960.method_12829(nbt.method_10558("bossId"));
        // The saved boss id is resolved again through the registry. If the type is no longer
        // registered, bossEntry stays null, and refunds are then made without a boss.
        this.bossEntry = (bossId != null && class_7923.field_41177.method_10250(bossId))
                ? MythicBossEntry.byType(worldHandle.asWorld(), class_7923.field_41177.method_10223(bossId))
                : null;

        // These flags are read before the end-state branch below on purpose. cancelAndRefund() and
        // end() both go through refundHourglass(), which does nothing once hourglassRefunded is
        // true, so a refund already handed out before the restart is not given a second time.
        this.rewardGiven = nbt.method_10577("rewardGiven");
        this.hourglassRefunded = nbt.method_10577("hourglassRefunded");
        // -1 means no refund is waiting. A missing key also reads as -1.
        this.pendingRefundLevel = nbt.method_10545("pendingRefundLevel") ? nbt.method_10550("pendingRefundLevel") : -1;
        // 8 = string tag type
        readUuids(nbt.method_10554("popupSentTo", 8), popupSentTo);
        // The saved pendingReturn set is merged with everyone who was in the arena at save time,
        // since a restart disconnects them all.
        readUuids(nbt.method_10554("pendingReturn", 8), pendingReturn);
        // Everyone who was in the arena at save time has to rejoin.
        pendingReturn.addAll(data.players);

        // Order matters here. Only an instance that had not ended gets a new outcome. A saved boss
        // UUID means the fight had started, so the restart counts as a loss. Without one, the
        // hourglass is returned at full level.
        if (data.hasEnded()) {
            // Shift both times so the post-end sequence resumes where it was instead of
            // counting the downtime.
            long shift = worldHandle.asWorld().method_8510() - data.endTime;
            // Example: the challenge ended at endTime 1000 and the world time is 1500 after the
            // restart, so shift is 500. The new endTime is 1500 and ticksSinceEnd starts again
            // from 0, so the portal, reward and popup beats replay as if no time had passed during
            // the downtime.
            data.startTime += shift;
            data.endTime += shift;
        } else if (data.bossUuid == null) {
            // The boss had not spawned yet: refund the hourglass and end.
            cancelAndRefund();
        } else {
            // The boss was in play when the server stopped: record a loss.
            end(MythicChallengeData.EndState.LOSE, MythicChallengeData.LoseCause.DISCONNECTED);
        }
    }

    /** Serializes the state that must survive a server restart. Per-tick scratch state
     *  (such as {@code playerDiedThisTick}) is not saved. */
    public class_2487 writePersistedNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_10544("spawnPos", this.spawnPos.method_10063());
        nbt.method_10582("bossId", bossId());
        nbt.method_10566("data", this.data.toNbt());
        nbt.method_10556("rewardGiven", this.rewardGiven);
        nbt.method_10556("hourglassRefunded", this.hourglassRefunded);
        nbt.method_10569("pendingRefundLevel", this.pendingRefundLevel);
        nbt.method_10566("popupSentTo", writeUuids(this.popupSentTo));
        nbt.method_10566("pendingReturn", writeUuids(this.pendingReturn));
        return nbt;
    }

    /** Reconstruct a live challenge from its persisted payload. */
    public static MythicChallenge restore(MinecraftServer server, UUID challengeUuid, class_2487 nbt) {
        return new MythicChallenge(server, challengeUuid, nbt);
    }

    private static class_2499 writeUuids(Set<UUID> uuids) {
        class_2499 list = new class_2499();
        for (UUID u : uuids) list.add(class_2519.method_23256(u.toString()));
        return list;
    }

    private static void readUuids(class_2499 list, Set<UUID> into) {
        for (int i = 0; i < list.size(); i++) into.add(UUID.fromString(list.method_10608(i)));
    }

    /**
     * The hyphens are swapped for underscores to build the world path. uuidFromWorld() and
     * isChallengeWorld() depend on this exact prefix and substitution.
     */
    private static String worldIdFor(UUID challengeUuid) {
        return "mythic_challenge_" + challengeUuid.toString().replace("-", "_");
    }

    /** Opens the arena as a persistent Fantasy world on a flat generator, after resetting its
     *  region file from the pregenerated copy. */
    private static RuntimeWorldHandle openArenaWorld(MinecraftServer server, class_2960 id, String worldId) {
        // Flat layer stack, bottom to top.
        List<class_3229> layers = List.of(
            new class_3229(60, class_2246.field_9987),
            new class_3229(8, class_2246.field_10164),
            new class_3229(120, class_2246.field_10499)
        );
        class_6880.class_6883<class_1959> biome = server.method_30611()
            .method_30530(class_7924.field_41236).method_40264(class_1972.field_9473).get();
        RuntimeWorldConfig config = new RuntimeWorldConfig()
            .setDimensionType(class_7134.field_37668)
            .setDifficulty(server.method_30002().method_8407())
            .setGameRule(class_1928.field_19396, false)
            .setGameRule(class_1928.field_19387, false)
            .setGameRule(class_1928.field_19388, false)
            .setGenerator(new class_2897(
                    new class_3232(Optional.empty(), biome, List.of())
                        .method_46727(layers, Optional.empty(), biome)))
            .setSeed(0L);
        // Reset the arena to the pregenerated copy before the world opens.
        copyRegion(server, worldId);
        // copyRegion() has to run before the world is opened, so that the handle loads the freshly
        // copied region file and not the arena state left over from an earlier run under the same
        // id. If the copy fails, the error is only logged and the world still opens with whatever
        // is on disk.
        RuntimeWorldHandle handle = Fantasy.get(server).getOrOpenPersistentWorld(id, config);
        // World border around the arena.
        handle.asWorld().method_8621().method_11978(25.5, 27.5);
        handle.asWorld().method_8621().method_11969(50.0);
        return handle;
    }

    /** Per-tick driver: refreshes the player list, runs the fight or the post-end sequence,
     *  and syncs per-player state. */
    public void tick() {
        class_3218 world = worldHandle.asWorld();
        long worldTime = world.method_8510();
        long elapsed = data.getElapsedTicks(worldTime);
        // Refresh the player list from who is in the world right now.
        data.players.clear();
        // The list is rebuilt before any phase runs, so spawnBoss(), the ALL_LEFT check,
        // giveReward() and refundHourglass() all see who is actually in the arena on this tick.
        // Players who left drop out here, even though they stay in pendingReturn.
        for (class_3222 p : world.method_18456()) data.players.add(p.method_5667());

        // hasEnded() is checked a second time below instead of using an else branch. That way the
        // tick on which tickActive() ends the challenge also runs the first post-end tick.
        if (!data.hasEnded()) {
            tickRevives(world);
            tickSpectatorBounds(world);
            tickActive(elapsed);
            tickDpsMeter(world, worldTime);
        }
        if (data.hasEnded()) tickPostEnd(world);

        // Per-player challenge component sync and disarm state.
        world.method_18456().forEach(p -> {
            CurrentPlayerChallengeComponent.update(p, this);
            DelegatedUtils.applyDisarmed(p);
        });

        // Per-tick scratch is consumed; reset for the next tick.
        playerDiedThisTick = false;
    }

    /** Active phase: boss spawn after the 600-tick lead-in, then win/lose/timeout checks. */
    private void tickActive(long elapsed) {
        if (data.bossUuid == null && elapsed >= MythicChallengeData.BOSS_SPAWN_TIME) {
            spawnBoss();
        } else if (data.bossUuid == null) {
            // Lead-in: particles where the boss will appear.
            spawnBossSpawnParticles();
        }
        affixController.tick();

        // Give the fight a few ticks after the boss spawn before checking outcomes.
        if (elapsed < MythicChallengeData.BOSS_CHECK_TIME) return;

        // Lose takes priority over win — if the last player dies the same tick the boss dies,
        // it counts as a loss.
        if (pendingLoseCause != null) {
            end(MythicChallengeData.EndState.LOSE, pendingLoseCause);
        } else if (playerDiedThisTick) {
            end(MythicChallengeData.EndState.LOSE, MythicChallengeData.LoseCause.PLAYER_DIED);
        } else if (data.players.isEmpty()) {
            end(MythicChallengeData.EndState.LOSE, MythicChallengeData.LoseCause.ALL_LEFT);
        } else if (isBossDead()) {
            spawnBossDeathParticles();
            end(MythicChallengeData.EndState.WIN, MythicChallengeData.LoseCause.NONE);
        } else if (elapsed >= data.timeLimitTicks) {
            end(MythicChallengeData.EndState.TIMEOUT, MythicChallengeData.LoseCause.NONE);
        }
    }

    /**
     * Credits {@code player} with {@code amount} damage. Ignored after the end and for
     * non-positive or non-finite amounts.
     */
    public void recordPlayerDamage(class_3222 player, float amount) {
        if (data.hasEnded() || amount <= 0 || !Float.isFinite(amount)) return;
        // The name is captured on a player's first hit and is not updated afterwards.
        damageByPlayer.computeIfAbsent(player.method_5667(), u -> new PlayerDamage(player.method_7334().getName())).total += amount;
        // Only flag the meter when someone is watching it.
        if (!dpsMeterSubscribers.isEmpty()) dpsMeterDirty = true;
    }

    /** Toggles the live DPS meter for a single player. Enabling with damage already recorded
     *  makes the next tick send a snapshot regardless of the rate limit. Disabling tells the
     *  client to hide the panel. */
    public void setDpsMeter(class_3222 player, boolean enabled) {
        UUID id = player.method_5667();
        if (!enabled) {
            if (dpsMeterSubscribers.remove(id)) {
                ProminentBaseNetworking.CHANNEL.serverHandle(player)
                        .send(DpsMeterUpdateS2C.disabled());
            }
            return;
        }
        dpsMeterSubscribers.add(id);
        if (!damageByPlayer.isEmpty()) {
            dpsMeterDirty = true;
            // Bypass the rate limit so the subscriber sees the snapshot right after enabling.
            lastDpsMeterSend = -DPS_METER_SEND_INTERVAL;
        }
    }

    /**
     * Streams the live DPS meter. Damage events flip {@link #dpsMeterDirty}; this method
     * pushes at most one update every {@link #DPS_METER_SEND_INTERVAL} ticks so heavy AoE
     * attacks cannot flood the network with packets or re-sort the damage table faster than needed.
     */
    private void tickDpsMeter(class_3218 world, long worldTime) {
        if (dpsMeterSubscribers.isEmpty()) return;
        if (!dpsMeterDirty) return;
        // Solo challenges have no meaningful DPS comparison; skip the work entirely.
        if (data.partySize() < 2) return;
        // dpsMeterDirty is cleared only after this throttle check passes. Damage that arrives
        // during the wait keeps the flag set, so it goes out with the next allowed push instead of
        // being lost.
        if ((worldTime - lastDpsMeterSend) < DPS_METER_SEND_INTERVAL) return;
        dpsMeterDirty = false;
        lastDpsMeterSend = worldTime;
        // Fight time is counted from the boss spawn and has a floor of one second (20 ticks).
        // During the lead-in the raw value is negative, and right after the spawn it is near 0.
        long fightTicks = Math.max(20L, data.getElapsedTicks(worldTime) - MythicChallengeData.BOSS_SPAWN_TIME);
        List<DpsMeterUpdateS2C.Entry> entries = damageByPlayer.entrySet().stream()
                .sorted(Comparator.<Map.Entry<UUID, PlayerDamage>>comparingDouble(e -> -e.getValue().total))
                .map(e -> new DpsMeterUpdateS2C.Entry(
                        e.getKey(), e.getValue().name, Math.round(e.getValue().total)))
                .toList();
        DpsMeterUpdateS2C packet = new DpsMeterUpdateS2C(true, fightTicks, entries);
        for (class_3222 p : world.method_18456()) {
            if (dpsMeterSubscribers.contains(p.method_5667()))
                ProminentBaseNetworking.CHANNEL.serverHandle(p).send(packet);
        }
    }

    /** Builds the DPS rows for the end screen: avg = total / fight-seconds, sorted by total damage, highest first. */
    private List<ShowChallengeEndScreenS2C.DpsEntry> buildDpsEntries() {
        // The 20-tick floor avoids dividing by zero and keeps a very short fight from inflating
        // the numbers. Example: 12000 total damage over 1200 fight ticks is 12000 * 20 / 1200 =
        // 200 per second. A fight shorter than one second is treated as exactly one second.
        long fightTicks = Math.max(20L, data.getFightTicks());
        return damageByPlayer.entrySet().stream()
            .sorted(Comparator.<Map.Entry<UUID, PlayerDamage>>comparingDouble(e -> -e.getValue().total))
            .map(e -> new ShowChallengeEndScreenS2C.DpsEntry(
                e.getKey(),
                e.getValue().name,
                (int) Math.round(e.getValue().total * 20.0 / fightTicks),
                Math.round(e.getValue().total)
            ))
            .toList();
    }

    /** True once the boss has spawned and the affix controller reports all bosses dead. */
    private boolean isBossDead() {
        if (data.bossUuid == null) return false;
        return affixController.allBossesDead(worldHandle.asWorld());
    }

    /** The boss entry of this challenge, or null if none was resolved. */
    public MythicBossEntry bossEntry() { return bossEntry; }

    // ===== Death intercept =====================================================

    /** Handles a player death in the arena.
     *
     *  @return true if the death was consumed as a shared life (the player becomes a spectator
     *          until revived), false if vanilla death should proceed. */
    public boolean onDeathIntercepted(class_3222 player) {
        // Remember who died even if the challenge has already ended.
        data.deadPlayer = player.method_5667();
        // deadPlayer is set before the ended check, so a death after the outcome still updates the
        // name shown in end popups that have not been sent yet. Returning false lets the normal
        // death go ahead.
        if (data.hasEnded()) return false;

        class_3218 world = worldHandle.asWorld();

        // The solo check comes before the lives check. A lone player with no dummy seats never
        // spends a life, and their death always ends the run as PLAYER_DIED on the next outcome
        // check.
        if (world.method_18456().size() + data.dummyPlayers < 2) {
            // Solo run: the death ends the challenge.
            playerDiedThisTick = true;
            return false;
        }

        // Returning false lets the death go ahead. The loss itself is applied by tickActive(), and
        // only once elapsed has reached BOSS_CHECK_TIME.
        if (data.livesRemaining() <= 0) {
            // No lives left — this death ends the challenge.
            pendingLoseCause = MythicChallengeData.LoseCause.OUT_OF_LIVES;
            return false;
        }

        // Consume one shared life and put the player into spectator mode until the revive time.
        data.lifeUses.add(new MythicChallengeData.LifeUse(player.method_5667(),
                player.method_7334().getName(), world.method_8510() + MythicChallengeData.REVIVE_TICKS));
        // The revive time is fixed now, at the current world time plus REVIVE_TICKS. tickRevives()
        // compares against it, so the wait is counted in world ticks no matter how often the
        // player rejoins.
        player.method_5646();
        player.method_6033(player.method_6063());
        player.method_7336(class_1934.field_9219);
        world.method_8396(null, player.method_24515(), class_3417.field_19344,
            class_3419.field_15248, 1.0F, 0.8F);
        // The message reads the name from the life use just added. The wipe check below runs after
        // the mode switch above, so the dying player already counts as spectating.
        world.method_18456().forEach(p -> p.method_43496(class_2561.method_43469(
                "prominent.challenge.life_lost", data.lifeUses.get(data.lifeUses.size() - 1).takerName, data.livesRemaining())));
        // No dummy seats and every player is spectating: the team is wiped.
        if (data.dummyPlayers == 0 && world.method_18456().stream().allMatch(class_3222::method_7325))
            pendingLoseCause = MythicChallengeData.LoseCause.TEAM_WIPED;
        return true;
    }

    // ===== Revive  =========================================================

    /** Per-tick: marks life uses whose revive time has passed, revives their spectating
     *  players, and shows the countdown to those still waiting. */
    private void tickRevives(class_3218 world) {
        for (var use : data.lifeUses) {
            // A flag that is set here is never cleared again. end() sets all of them at once, so
            // after the end every spectator with a life use is revived.
            if (!use.revived && world.method_8510() >= use.reviveTime) use.revived = true;
        }
        // Iterate a snapshot, since reviving teleports players.
        for (var player : List.copyOf(world.method_18456())) {
            // Only spectators who actually spent a life are handled. Anyone who is spectating for
            // another reason is left alone.
            if (!player.method_7325() || !data.hasAnyLifeUse(player.method_5667())) continue;
            if (data.hasPendingLifeUse(player.method_5667())) sendReviveCountdown(world, player);
            else revivePlayer(player);
        }
    }

    /** Shows the spectator's "reviving in N seconds" actionbar message, once per second. */
    private void sendReviveCountdown(class_3218 world, class_3222 player) {
        var pending = data.lifeUses.stream().filter(u -> u.taker.equals(player.method_5667()) && !u.revived)
                .findFirst().orElse(null);
        if (pending == null) return;
        long remainingTicks = pending.reviveTime - world.method_8510();
        // The message is sent only on whole-second ticks. Example: 100 ticks left shows "5", ticks
        // 99 to 81 send nothing, and 80 shows "4".
        if (remainingTicks % 20L != 0L) return;
        player.method_7353(
            class_2561.method_43469("prominent.challenge.reviving_in", remainingTicks / 20L).method_27692(class_124.field_1061),
            true
        );
    }

    /** Flip a spectator back to survival, teleport them to the arena entry, restore health,
     *  clear effects and grant short status effects. */
    private void revivePlayer(class_3222 player) {
        class_3218 world = worldHandle.asWorld();
        player.method_7336(class_1934.field_9215);
        player.method_14251(world, ARENA_ENTRY.field_1352, ARENA_ENTRY.field_1351, ARENA_ENTRY.field_1350, 180.0F, 0.0F);
        player.method_6033(player.method_6063());
        // Effects are cleared before the short buffs are added. Doing it the other way round would
        // wipe the buffs too. The buffs last 100 ticks, which is 5 seconds.
        player.method_6012();
        player.method_6092(new class_1293(class_1294.field_5924, 100, 1));
        player.method_6092(new class_1293(class_1294.field_5898, 100, 1));
        player.method_6092(new class_1293(class_1294.field_5918, 100, 0));
        world.method_8396(null, class_2338.method_49638(ARENA_ENTRY), class_3417.field_14931,
            class_3419.field_15248, 0.8F, 1.2F);
        world.method_18456().forEach(p -> p.method_43496(class_2561.method_43469(
                "prominent.challenge.revived", player.method_7334().getName())));
    }

    // ===== Spectator confinement =============================================

    /**
     * Keep dead (spectating) players inside the arena box. A spectator outside the box is
     * moved back to just inside its edge.
     */
    private void tickSpectatorBounds(class_3218 world) {
        for (var player : world.method_18456()) {
            if (!player.method_7325() || !data.hasAnyLifeUse(player.method_5667())) continue;
            var pos = player.method_19538();
            var clamped = new class_243(
                class_3532.method_15350(pos.field_1352, SPECTATOR_MIN_XZ, SPECTATOR_MAX_XZ),
                class_3532.method_15350(pos.field_1351, SPECTATOR_MIN_Y, SPECTATOR_MAX_Y),
                class_3532.method_15350(pos.field_1350, SPECTATOR_MIN_XZ, SPECTATOR_MAX_XZ)
            );
            if (clamped.equals(pos)) continue;
            // Push the spectator back inward so they stop drifting past the wall; reset velocity so
            // momentum doesn't re-propel them into the bounds on the next tick.
            var nudge = clamped.method_1020(pos).method_1029().method_1021(0.5);
            // The nudge points from the old position towards the clamped point, which is inward,
            // and is half a block long. Example: x = 56 is clamped to 54, the direction is (-1, 0,
            // 0), and the player lands at 53.5. When two axes are out of bounds, normalizing
            // splits the half block, about 0.35 on each axis.
            var nudged = clamped.method_1019(nudge);
            player.field_13987.method_14363(nudged.field_1352, nudged.field_1351, nudged.field_1350,
                player.method_36454(), player.method_36455());
            player.method_18799(class_243.field_1353);
            player.field_13987.method_14364(new class_2743(player));
        }
    }

    // ===== Post-end ===========================================================

    /**
     * After win/lose/timeout: revive spectators, spawn the exit portal at 80 ticks (4s) in,
     * give any pending reward at the same beat, retry pending refunds, and show end popups.
     */
    private void tickPostEnd(class_3218 world) {
        long ticksSinceEnd = world.method_8510() - data.endTime;

        // Bring any dead/spectator players back into the arena.
        for (var player : List.copyOf(world.method_18456())) {
            // This works because end() marked every life use as revived. Every spectator who spent
            // a life comes back at once instead of waiting for their own revive time.
            if (player.method_7325() && data.hasAnyLifeUse(player.method_5667())) revivePlayer(player);
        }

        // Particle lead-in from 1s post-end until the portal appears.
        if (!exitPortalSpawned && ticksSinceEnd >= 20L) {
            spawnPortalSpawnParticles();
        }

        // 4s in: spawn the exit portal.
        if (!exitPortalSpawned && ticksSinceEnd >= MythicChallengeData.PORTAL_TIME) {
            ChallengePortalEntity portal = ProminentBaseEntities.CHALLENGE_PORTAL.method_5883(world);
            if (portal != null) {
                portal.initAsExit(spawnPos);
                // The portal is placed at the centre of PORTAL_POS, lowered by one block.
                portal.method_33574(PORTAL_POS.method_46558().method_1023(0.0, 1.0, 0.0));
                world.method_8649(portal);
            }
            world.method_8396(null, PORTAL_POS, class_3417.field_14981,
                class_3419.field_15245, 1.0F, 1.0F);
            exitPortalSpawned = true;
        }

        // 4s in: give the win reward (retried each tick until a recipient is online).
        if (!rewardGiven && ticksSinceEnd >= MythicChallengeData.PORTAL_TIME) {
            // giveReward() returns true for any outcome other than WIN. The flag then flips at
            // once and no reward is attempted again. On a WIN it stays false until someone online
            // receives the item.
            rewardGiven = giveReward(world);
        }

        // Retry an undelivered refund once per second.
        if (pendingRefundLevel >= 0 && world.method_8510() % 20L == 0L) refundHourglass(pendingRefundLevel);

        // Show the end screen to everyone in the arena; popupSentTo ensures once per player.
        if (ticksSinceEnd >= MythicChallengeData.COMPLETE_POPUP_TIME) sendEndPopups(world);
    }

    /** Sends the end screen to every player in the arena who has not seen it yet, plays the
     *  win/lose sound, and grants cinders on a win. Personal stats come from
     *  {@link MythicChallengeRecordsComponent}. */
    private void sendEndPopups(class_3218 world) {
        var records = MythicChallengeRecordsComponent.KEY.get(world.method_8503().method_3845());
        List<ShowChallengeEndScreenS2C.DpsEntry> dpsEntries = null; // built lazily once, shared across this batch
        for (var player : List.copyOf(world.method_18456())) {
            // add() returns false for a player who has already been handled. This set is
            // persisted, so a restart or a rejoin does not show the screen again or grant the
            // cinders below a second time. Players who are not in the arena when they pass through
            // this loop get neither.
            if (!popupSentTo.add(player.method_5667())) continue; // already sent
            if (dpsEntries == null) dpsEntries = buildDpsEntries();
            boolean won = data.endState == MythicChallengeData.EndState.WIN;
            if (won) player.method_17356(class_3417.field_14709, class_3419.field_15248, 1.0F, 1.0F);
            else player.method_17356(class_3417.field_14792, class_3419.field_15248, 1.0F, 1.0F);
            // Level upgrade and cinders only on a win.
            int upgrade = won ? data.getWinUpgrade() : 0;
            int cindersReward = won ? getTotalCinderReward() : 0;
            // Name of the player whose death ended the challenge, if they are online.
            String deadPlayerName = "";
            if (data.deadPlayer != null) {
                class_3222 deadPlayer = world.method_8503().method_3760().method_14602(data.deadPlayer);
                if (deadPlayer != null && deadPlayer.method_5477() != null) {
                    deadPlayerName = deadPlayer.method_5477().getString();
                }
            }
            ProminentBaseNetworking.CHANNEL.serverHandle(player).send(new ShowChallengeEndScreenS2C(
                data.endState, data.loseCause,
                records.getPopupStats(player, data),
                data.challengeLevel, bossId(),
                upgrade, data.getFightTicks(), cindersReward,
                deadPlayerName,
                dpsEntries
            ));

            // Cinders for every player in the arena on a win.
            if (won) {
                // Cinders are granted in the same pass as the popup, so popupSentTo also limits
                // them to once per player.
                CindersHelper.addCinders(player, cindersReward);
                if (MythicChallengeHooks.winListener != null) MythicChallengeHooks.winListener.onChallengeWin(player);
            }
        }
    }

    // ===== Win / Lose =========================================================

    /** Lock in the terminal state and record it. On anything but a win, refunds the hourglass
     *  one level down and removes the boss. */
    private void end(MythicChallengeData.EndState state, MythicChallengeData.LoseCause cause) {
        data.endState = state;
        data.loseCause = cause;
        data.endTime = worldHandle.asWorld().method_8510();
        // Marking every life use as revived lets tickPostEnd() bring all spectators back. Any
        // revive countdown still running is dropped.
        data.lifeUses.forEach(take -> take.revived = true);
        affixController.onChallengeEnd();

        MythicChallengeRecordsComponent records = MythicChallengeRecordsComponent.KEY.get(worldHandle.asWorld().method_8503().method_3845());
        // The record is written before the refund and the boss removal, and it uses the end state
        // just set above.
        records.record(data, data.endState == MythicChallengeData.EndState.WIN, bossId());

        if (data.endState == MythicChallengeData.EndState.WIN) {
            spawnWinParticles();
        }

        if (data.endState != MythicChallengeData.EndState.WIN) {
            // Refund the hourglass one level lower (never below 0) and remove the boss.
            refundHourglass(Math.max(0, data.challengeLevel - 1));
            // A boss that never spawned has no UUID, so there is nothing to remove. The refund
            // above still happens.
            if (data.bossUuid != null) {
                class_1297 boss = worldHandle.asWorld().method_14190(data.bossUuid);
                if (boss != null) boss.method_31472();
            }
        }
    }

    /** Gives the win reward to the initializing player, or to a random party member if they
     *  are offline. Returns false if nobody could receive it, so the caller retries next tick. */
    private boolean giveReward(class_3218 world) {
        if (data.endState != MythicChallengeData.EndState.WIN) return true;

        var server = world.method_8503();
        class_3222 winner = null;
        if (data.initializingPlayer != null) winner = server.method_3760().method_14602(data.initializingPlayer);
        if (winner == null && !data.players.isEmpty()) {
            // data.players was refreshed this tick, so the fallback recipient is picked only from
            // players still in the arena. The choice is random and may differ on each retry.
            winner = server.method_3760().method_14602(data.players.get(world.field_9229.method_43048(data.players.size())));
        }
        if (winner == null) {
            // Nobody online to receive reward — try again next tick.
            return false;
        }

        winner.method_7270(buildWinReward(world, winner.method_5667()));
        return true;
    }

    /** Build the upgraded hourglass a winner gets, with a random next boss and fresh affixes,
     *  soulbound to {@code winnerUuid} if given. Also used by {@link #close} when the reward
     *  could not be delivered. */
    private class_1799 buildWinReward(class_3218 world, @Nullable UUID winnerUuid) {
        class_1799 hourglass = new class_1799(ProminentBaseItems.HOURGLASS);
        // Example: a level-4 win with an upgrade of 2 gives a level-6 hourglass.
        HourglassItem.setLevel(hourglass, data.challengeLevel + data.getWinUpgrade());
        var nextBoss = MythicBossEntry.getRandom(world);
        if (nextBoss != null) HourglassItem.setBoss(hourglass, nextBoss.type());
        HourglassItem.rollAffixes(hourglass, world.field_9229);
        HourglassItem.stampWeek(hourglass);
        if (winnerUuid != null) HourglassItem.soulbind(hourglass, winnerUuid);
        return hourglass;
    }

    /** Cinders granted on a WIN to every player in the arena. */
    private int getTotalCinderReward() {
        // Example: if getCinderReward(4) returns 30 and the win upgrade is 2, each player gets 32.
        return MythicChallengeData.getCinderReward(data.challengeLevel) + data.getWinUpgrade();
    }

    public String bossId() {
        return bossEntry != null ? class_7923.field_41177.method_10221(bossEntry.type()).toString() : "";
    }

    /** Refunds the hourglass at the current level and ends the challenge as a timeout.
     *  Used when the boss cannot be spawned and when restoring a challenge whose boss had
     *  not spawned yet. */
    private void cancelAndRefund() {
        refundHourglass(data.challengeLevel);
        data.endState = MythicChallengeData.EndState.TIMEOUT;
        data.endTime = worldHandle.asWorld().method_8510();
    }

    /** Return the consumed hourglass at {@code level}. If nobody can receive it, stash the
     *  level in {@link #pendingRefundLevel} for a later retry. Does nothing once refunded. */
    private void refundHourglass(int level) {
        // Only the first refund counts. Example: cancelAndRefund() followed by end() hands out the
        // full-level hourglass, and the later one-level-down refund does nothing.
        if (hourglassRefunded) return;
        class_3218 world = worldHandle.asWorld();
        var server = world.method_8503();

        // Prefer the initializing player; otherwise the first online party member.
        class_3222 recipient = null;
        if (data.initializingPlayer != null) {
            recipient = server.method_3760().method_14602(data.initializingPlayer);
        }
        if (recipient == null) {
            // This falls back to the first online player in the arena list, in list order, not a
            // random one.
            for (UUID uuid : data.players) {
                recipient = server.method_3760().method_14602(uuid);
                if (recipient != null) break;
            }
        }
        if (recipient == null) {
            // Nobody online right now — remember the level for a retry.
            pendingRefundLevel = level;
            return;
        }
        recipient.method_7270(buildRefund(level));
        // The pending level is cleared together with the flag, so the per-second retry in
        // tickPostEnd() stops.
        hourglassRefunded = true;
        pendingRefundLevel = -1;
    }

    /** Build a refund hourglass at {@code level} reusing this challenge's boss + affixes, soulbound
     *  to the initializing player. */
    private class_1799 buildRefund(int level) {
        class_1799 refundHourglass = new class_1799(ProminentBaseItems.HOURGLASS);
        HourglassItem.setLevel(refundHourglass, level);
        if (bossEntry != null) HourglassItem.setBoss(refundHourglass, bossEntry.type());
        HourglassItem.setAffixes(refundHourglass, data.affixes);
        HourglassItem.stampWeek(refundHourglass);
        if (data.initializingPlayer != null) HourglassItem.soulbind(refundHourglass, data.initializingPlayer);
        return refundHourglass;
    }

    // ===== Boss spawn =========================================================

    /** Spawns the boss and records its UUID. Cancels with a refund if the arena is empty or
     *  the level requires a full party that is not present. */
    public void spawnBoss() {
        class_3218 world = worldHandle.asWorld();

        // The checks run in order: empty arena, then full party, then a missing boss. Each one
        // cancels with a full-level refund and leaves bossUuid null.
        if (data.players.isEmpty()) { cancelAndRefund(); return; }

        // Levels at or above the configured threshold (shown level = challengeLevel + 1)
        // require a full party.
        int partySize = data.partySize();
        int shownLevel = data.challengeLevel + 1;
        MythicScalingConfig scaling = MythicScalingConfig.get();
        // Example: challengeLevel 9 shows as level 10. If full_party_min_level is 10, a party of 4
        // is turned away, while 5 (MAX_PLAYERS) may start.
        if (shownLevel >= scaling.full_party_min_level && partySize < MAX_PLAYERS) {
            world.method_18456().forEach(p -> p.method_43496(
                class_2561.method_43469("prominent.challenge.error.full_party_required",
                    scaling.full_party_min_level, MAX_PLAYERS)));
            cancelAndRefund();
            return;
        }

        if (bossEntry == null) { cancelAndRefund(); return; }
        // The boss is scaled by the shown level and the party size.
        class_1309 boss = bossEntry.spawn(world, BOSS_POS, shownLevel, partySize);
        // Saving the UUID is what marks the fight as started. isBossDead(), onPlayerDisconnected()
        // and the restore path all use it to tell the lead-in apart from the fight.
        data.bossUuid = boss.method_5667();

        affixController.onBossSpawned(boss);

        // Arrival effect: sound and a burst of green dust.
        class_243 bossCenter = BOSS_POS.method_46558();
        class_5819 r = world.field_9229;
        world.method_8396(null, BOSS_POS, class_3417.field_14813, class_3419.field_15251, 1.5F, 0.4F);
        for (int i = 0; i < 20; i++) {
            double dx = (r.method_43058() - 0.5) * 3;
            double dy = r.method_43058() * 2;
            double dz = (r.method_43058() - 0.5) * 3;
            world.method_14199(
                new class_5743(new Vector3f(0.537f, 0.886f, 0.376f),
                    new Vector3f(0.6314f, 0.7607f, 0.2275f), 1f + r.method_43057() * 0.5f),
                bossCenter.field_1352 + dx, bossCenter.field_1351 + dy, bossCenter.field_1350 + dz, 1, 0, 0, 0, 0.15
            );
        }
    }

    // ===== Exit / cleanup =====================================================

    /** Move a player from the arena to the overworld, just above {@link #spawnPos}. */
    public void teleportPlayerOut(class_3222 player) {
        class_3218 world = worldHandle.asWorld();
        var destination = world.method_8503().method_30002();

        // Players arrive at the centre of the block above spawnPos with zero velocity, keeping
        // their own yaw and pitch.
        FabricDimensions.teleport(player, destination, new class_5454(
            new class_243(spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1, spawnPos.method_10260() + 0.5),
            class_243.field_1353,
            player.method_36454(), player.method_36455()
        ));
    }

    /**
     * True once the challenge has ended and the arena is empty. While disconnected players
     * may still return, the world stays open for up to 12000 ticks after the end.
     */
    public boolean shouldClose() {
        if (!data.hasEnded() || !worldHandle.asWorld().method_18456().isEmpty()) return false;
        if (pendingReturn.isEmpty()) return true;

        // The world is kept open only while someone listed in pendingReturn has not come back, and
        // only for up to RETURN_GRACE_TICKS after the end.
        return worldHandle.asWorld().method_8510() - data.endTime > MythicChallengeData.RETURN_GRACE_TICKS;
    }

    /**
     * Closes the arena: moves offline players out via their saved data, teleports online
     * players out, drops any undelivered refund or win reward at the overworld return point,
     * and deletes the world.
     */
    public void close() {
        // Offline players are rewritten first. Online players are teleported next, and the world
        // is deleted last. Deleting it earlier would leave nowhere to teleport from and would
        // leave saved data pointing at a missing dimension.
        OfflineDataLookup.savedPlayers().forEach(this::teleportOfflinePlayerOutIfInChallenge);
        // Iterate a snapshot, since teleporting removes players from the world.
        for (var player : List.copyOf(worldHandle.asWorld().method_18456())) {
            // Dead players waiting for a revive go back to survival with full health.
            if (player.method_7325() && data.hasAnyLifeUse(player.method_5667())) {
                player.method_7336(class_1934.field_9215);
                player.method_6033(player.method_6063());
            }
            teleportPlayerOut(player);
        }
        // The items are dropped in the overworld because the arena is deleted right after, and
        // anything left inside it would be lost.
        var destination = worldHandle.asWorld().method_8503().method_30002();
        class_243 spawnCenter = spawnPos.method_10084().method_46558();
        // Undelivered refund: drop it at the return point.
        if (pendingRefundLevel >= 0) {
            class_1264.method_5449(destination, spawnCenter.field_1352, spawnCenter.field_1351, spawnCenter.field_1350,
                buildRefund(pendingRefundLevel));
            pendingRefundLevel = -1;
            hourglassRefunded = true;
        }
        // Undelivered win reward: same, or it would be lost with the deleted world.
        if (data.endState == MythicChallengeData.EndState.WIN && !rewardGiven) {
            class_1264.method_5449(destination, spawnCenter.field_1352, spawnCenter.field_1351, spawnCenter.field_1350,
                buildWinReward(worldHandle.asWorld(), data.initializingPlayer));
            rewardGiven = true;
        }
        worldHandle.delete();
    }

    // ===== Join / leave =======================================================

    /** A player left the server from this arena. Marks them as pending return; during the
     *  fight this costs a shared life, or ends the challenge if no lives or players remain. */
    public void onPlayerDisconnected(class_3222 player) {
        UUID uuid = player.method_5667();
        pendingReturn.add(uuid);
        // Before the boss spawns and after the end, leaving costs nothing. The player is only
        // added to pendingReturn.
        if (data.hasEnded() || data.bossUuid == null) return;

        // A player who is already dead and waiting to revive does not spend a second life by
        // leaving.
        if (data.hasPendingLifeUse(uuid)) {
            return;
        }

        class_3218 world = worldHandle.asWorld();
        // The leaving player is filtered out by UUID, because they may still be listed in the
        // world while this runs.
        List<class_3222> remaining = world.method_18456().stream()
            .filter(p -> !p.method_5667().equals(uuid))
            .toList();

        // The last real player leaving with no dummy seats ends the run as DISCONNECTED, even if
        // lives remain.
        if (remaining.isEmpty() && data.dummyPlayers == 0) {
            data.deadPlayer = uuid;
            pendingLoseCause = MythicChallengeData.LoseCause.DISCONNECTED;
            return;
        }

        if (data.livesRemaining() <= 0) {
            data.deadPlayer = uuid;
            pendingLoseCause = MythicChallengeData.LoseCause.OUT_OF_LIVES;
            return;
        }

        data.lifeUses.add(new MythicChallengeData.LifeUse(uuid,
                player.method_7334().getName(), world.method_8510() + MythicChallengeData.REVIVE_TICKS));
        world.method_8396(null, player.method_24515(), class_3417.field_19344,
            class_3419.field_15248, 1.0F, 0.8F);
        remaining.forEach(p -> p.method_43496(class_2561.method_43469(
                "prominent.challenge.life_lost_disconnect", data.lifeUses.get(data.lifeUses.size() - 1).takerName, data.livesRemaining())));
        // No dummy seats and every remaining player is spectating: the team is wiped.
        if (data.dummyPlayers == 0 && remaining.stream().allMatch(class_3222::method_7325))
            pendingLoseCause = MythicChallengeData.LoseCause.TEAM_WIPED;
    }

    /** A player (re)entered the arena. Clears their pending return; during the fight a player
     *  with a pending life use goes back to spectator, one whose revive time has passed is revived. */
    public void onPlayerJoined(class_3222 player) {
        pendingReturn.remove(player.method_5667());
        if (data.hasEnded()) return;
        // A rejoining player whose revive is still pending is forced back to spectator with full
        // health, so that leaving and rejoining cannot skip the wait.
        if (data.hasPendingLifeUse(player.method_5667())) {
            if (!player.method_7325()) {
                player.method_5646();
                player.method_6033(player.method_6063());
                player.method_7336(class_1934.field_9219);
            }
            return;
        }
        if (data.hasAnyLifeUse(player.method_5667())) {
            revivePlayer(player);
        }
    }

    public boolean isPendingReturn(UUID player) { return pendingReturn.contains(player); }

    /** Brings a returning player back into the arena at {@link #ARENA_ENTRY}, then applies
     *  {@link #onPlayerJoined}. A spectator without a life use is switched to survival first. */
    public void summonReturningPlayer(class_3222 player) {
        // A spectator without a life use is put in survival before the teleport. One with a life
        // use keeps spectator mode, and onPlayerJoined() then decides whether they wait or are
        // revived.
        if (player.method_7325() && !data.hasAnyLifeUse(player.method_5667())) {
            player.method_7336(class_1934.field_9215);
        }
        FabricDimensions.teleport(player, worldHandle.asWorld(), new class_5454(
            ARENA_ENTRY, class_243.field_1353, 180.0F, 0.0F
        ));
        onPlayerJoined(player);
    }

    /** If an offline player's saved data places them in this challenge's world, rewrites it
     *  to return them to {@link #spawnPos}. */
    private void teleportOfflinePlayerOutIfInChallenge(UUID playerUuid) {
        class_2487 playerData = OfflineDataLookup.get(playerUuid);
        if (playerData == null) return;

        class_2960 dim = class_2960.method_12829(playerData.method_10558("Dimension"));
        if (!id.equals(dim)) return; // not in our challenge world; nothing to do

        OfflineDataLookup.edit(playerUuid, this::editOfflineNbt);
    }

    /** Rewrites saved player data to put the player in the overworld above {@link #spawnPos}
     *  in survival mode. */
    public class_2487 editOfflineNbt(class_2487 nbt) {
        nbt.method_10582("Dimension", "overworld");
        class_2499 pos = new class_2499();
        pos.add(class_2489.method_23241(spawnPos.method_10263() + 0.5));
        pos.add(class_2489.method_23241(spawnPos.method_10264() + 1));
        pos.add(class_2489.method_23241(spawnPos.method_10260() + 0.5));
        nbt.method_10566("Pos", pos);
        // The position is the centre of the block column at spawnPos, one block up, the same spot
        // teleportPlayerOut() uses. The game mode is stored as its numeric id.
        nbt.method_10569("playerGameType", class_1934.field_9215.method_8379());
        return nbt;
    }

    // ===== Static helpers =====================================================

    /** Replaces the arena's saved dimension folder with a fresh copy of the pregenerated
     *  region file from the config directory. Errors are logged. */
    private static void copyRegion(MinecraftServer server, String worldId) {
        Path overworld = server.method_27050(class_5218.field_24184).getParent();
        Path arenaDir = overworld.resolve("dimensions/prominent/" + worldId);
        Path pregenMca = FabricLoader.getInstance().getConfigDir()
            .resolve("prominent/dimensions/challenge_arena/r.0.0.mca");

        try {
            // Delete the old folder, deepest entries first.
            if (Files.exists(arenaDir)) {
                try (Stream<Path> walk = Files.walk(arenaDir)) {
                    // The walk is sorted in reverse path order, so every file is deleted before
                    // the folder that holds it. Results of delete() are ignored, and anything left
                    // behind makes Files.copy below throw, which is then logged.
                    walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
            Path regionDir = arenaDir.resolve("region");
            Path mcaDest = regionDir.resolve("r.0.0.mca");
            Files.createDirectories(regionDir);
            Files.copy(pregenMca, mcaDest);
        } catch (Exception e) {
            ProminentBase.LOGGER.error("Failed to copy region", e);
        }
    }

    /** Blocks of the challenge arena structure grouped by chunk, built once on first use. */
    private static Map<class_1923, List<class_3499.class_3501>> cachedStructure = null;

    private static Map<class_1923, List<class_3499.class_3501>> getOrCreateStructure(class_3218 world) {
        // This cache is static, so every challenge instance shares it and it is never rebuilt.
        // orElseThrow fails if the structure template cannot be loaded.
        if (cachedStructure != null) return cachedStructure;

        class_3499 structure = world.method_14183()
            .method_15094(ProminentBase.id("challenge_arena")).orElseThrow();
        List<class_3499.class_3501> infos = structure.field_15586.stream()
            .map(class_3499.class_5162::method_27125)
            .reduce(new ArrayList<>(), (l1, l2) -> { l1.addAll(l2); return l1; });

        Map<class_1923, List<class_3499.class_3501>> chunked = new HashMap<>();
        // Each block is grouped under the chunk that contains its position in the template.
        for (var info : infos) chunked.computeIfAbsent(new class_1923(info.comp_1341()), c -> new ArrayList<>()).add(info);
        cachedStructure = chunked;
        return cachedStructure;
    }

    /** Challenge worlds are recognised by the path of their dimension id. */
    public static boolean isChallengeWorld(class_1937 world) {
        // This must match the prefix built by worldIdFor().
        return world.method_27983().method_29177().method_12832().startsWith("mythic_challenge_");
    }

    public static UUID uuidFromWorld(class_1937 world) {
        String path = world.method_27983().method_29177().method_12832();
        // This reverses worldIdFor(). A UUID string holds only hex digits and hyphens, so turning
        // every underscore back into a hyphen rebuilds it exactly. UUID.fromString throws on any
        // path that did not come from worldIdFor, so check isChallengeWorld() first.
        String uuidString = path.replace("mythic_challenge_", "").replace("_", "-");
        return UUID.fromString(uuidString);
    }

    // ===== Particle bursts ====================================================
    //
    //   1. Lead-in: a few dust particles at the boss position every tick.
    //   2. Boss arrival: a 20-particle dust burst — see {@link #spawnBoss}.
    //   3. Boss death: a burst at the boss before the WIN state is set.
    //   4. Post-end: dust around the exit portal position until it appears.
    //   5. Win: a larger burst at the boss position.

    /** Light dust pulse at the boss position during the lead-in. */
    private void spawnBossSpawnParticles() {
        class_3218 world = worldHandle.asWorld();
        class_243 at = BOSS_POS.method_46558();
        class_5819 r = world.field_9229;
        for (int i = 0; i < 5; i++) {
            double dx = (r.method_43058() - 0.5) * 3;
            double dy = r.method_43058() * 2;
            double dz = (r.method_43058() - 0.5) * 3;
            world.method_14199(
                new class_5743(new Vector3f(0.537f, 0.886f, 0.376f),
                    new Vector3f(0.6314f, 0.7607f, 0.2275f), 1f + r.method_43057() * 0.5f),
                at.field_1352 + dx, at.field_1351 + dy, at.field_1350 + dz, 1, 0, 0, 0, 0.05
            );
        }
    }

    /** Sound and particle burst at the dead boss's position; skipped if the boss entity
     *  is not found. */
    private void spawnBossDeathParticles() {
        class_3218 world = worldHandle.asWorld();
        class_243 at = BOSS_POS.method_46558();
        var bossUuid = data.bossUuid;
        // The boss position is only a fallback. When the entity is found, the burst follows where
        // the boss actually is.
        if (bossUuid == null) return;
        class_1297 boss = world.method_14190(bossUuid);
        if (boss == null) return;
        at = boss.method_19538();
        class_5819 r = world.field_9229;
        world.method_8396(null, class_2338.method_49638(at), class_3417.field_15152, class_3419.field_15251, 2.0F, 0.8F);
        for (int i = 0; i < 30; i++) {
            double dx = (r.method_43058() - 0.5) * 4;
            double dy = r.method_43058() * 3;
            double dz = (r.method_43058() - 0.5) * 4;
            world.method_14199(class_2398.field_11221, at.field_1352 + dx, at.field_1351 + dy, at.field_1350 + dz, 1, 0, 0, 0, 0.1);
        }
        for (int i = 0; i < 20; i++) {
            double dx = (r.method_43058() - 0.5) * 3;
            double dy = r.method_43058() * 2;
            double dz = (r.method_43058() - 0.5) * 3;
            world.method_14199(
                new class_5743(new Vector3f(0.537f, 0.886f, 0.376f),
                    new Vector3f(0.6314f, 0.7607f, 0.2275f), 1f + r.method_43057() * 0.5f),
                at.field_1352 + dx, at.field_1351 + dy, at.field_1350 + dz, 1, 0, 0, 0, 0.1
            );
        }
    }

    /** Dust around the exit portal position, spawned every post-end tick from 20 ticks
     *  until the portal appears. */
    private void spawnPortalSpawnParticles() {
        class_3218 world = worldHandle.asWorld();
        class_243 at = PORTAL_POS.method_46558();
        class_5819 r = world.field_9229;
        for (int i = 0; i < 8; i++) {
            double dx = (r.method_43058() - 0.5) * 2.5;
            double dy = r.method_43058() * 2.5;
            double dz = (r.method_43058() - 0.5) * 2.5;
            world.method_14199(
                new class_5743(new Vector3f(0.537f, 0.886f, 0.376f),
                    new Vector3f(0.6314f, 0.7607f, 0.2275f), 1.2f + r.method_43057() * 0.7f),
                at.field_1352 + dx, at.field_1351 + dy, at.field_1350 + dz, 1, 0, -0.1, 0, 0.05
            );
        }
    }

    /** Win celebration: sound plus dust and particle bursts at the boss position. */
    private void spawnWinParticles() {
        class_3218 world = worldHandle.asWorld();
        class_243 at = BOSS_POS.method_46558();
        class_5819 r = world.field_9229;
        world.method_8396(null, BOSS_POS, class_3417.field_14931, class_3419.field_15248, 2.0F, 0.8F);
        for (int i = 0; i < 40; i++) {
            double dx = (r.method_43058() - 0.5) * 5;
            double dy = r.method_43058() * 4;
            double dz = (r.method_43058() - 0.5) * 5;
            world.method_14199(
                new class_5743(new Vector3f(0.537f, 0.886f, 0.376f),
                    new Vector3f(0.6314f, 0.7607f, 0.2275f), 1f + r.method_43057() * 0.5f),
                at.field_1352 + dx, at.field_1351 + dy, at.field_1350 + dz, 1, 0, 0.05, 0, 0.05
            );
        }
        for (int i = 0; i < 20; i++) {
            double dx = (r.method_43058() - 0.5) * 4;
            double dy = r.method_43058() * 3;
            double dz = (r.method_43058() - 0.5) * 4;
            world.method_14199(class_2398.field_11220, at.field_1352 + dx, at.field_1351 + dy, at.field_1350 + dz,
                1, 0, 0.05, 0, 0.05);
        }
    }

}
