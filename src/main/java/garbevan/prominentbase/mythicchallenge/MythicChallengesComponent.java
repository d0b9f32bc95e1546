/*
 * Keeps the server-wide registry of running challenges, keyed by challenge UUID, and drives them
 * every server tick. Each challenge is ticked, and those whose shouldClose returns true are closed
 * and removed after the pass. Saving writes each challenge's persisted NBT tagged with its UUID.
 * Loading only stores that list, so restorePendingChallenges must be called afterwards to rebuild
 * the challenges. Player joins and disconnects go to the arena whose world the player is in, and
 * players owed a return to an arena are summoned after a short countdown in pendingSummons.
 */
package garbevan.prominentbase.mythicchallenge;

import dev.onyxstudios.cca.api.v3.component.Component;
import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import dev.onyxstudios.cca.api.v3.component.ComponentRegistry;
import dev.onyxstudios.cca.api.v3.component.tick.ServerTickingComponent;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.mythicchallenge.affix.MythicAffix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_269;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public class MythicChallengesComponent implements Component, ServerTickingComponent {
    /**
     * Registered as a Cardinal Components component under the mythic_challenges id.
     */
    public static final ComponentKey<MythicChallengesComponent> KEY = ComponentRegistry.getOrCreate(
            ProminentBase.id("mythic_challenges"), MythicChallengesComponent.class);
    /**
     * Once this many challenges are active, createChallenge refuses new ones.
     */
    public static final int MAX_ACTIVE_CHALLENGES = 1024;

    private final class_269 scoreboard;
    private final MinecraftServer server;
    private final Map<UUID, MythicChallenge> activeChallenges = new HashMap<>();
    /**
     * Reused each tick to collect the UUIDs to close, because removing from activeChallenges
     * inside its own forEach would throw ConcurrentModificationException.
     */
    private final ArrayList<UUID> toRemove = new ArrayList<>();
    @Nullable
    private class_2499 pendingRestore = null;
    /** Returning players, summoned a couple ticks after their join. */
    private final Map<UUID, Integer> pendingSummons = new HashMap<>();
    /**
     * Countdown start: an entry set to 2 is decremented on the next two ticks and summoned on the
     * third.
     */
    private static final int SUMMON_DELAY_TICKS = 2;

    public MythicChallengesComponent(class_269 scoreboard, MinecraftServer server) {
        this.scoreboard = scoreboard;
        this.server = server;
    }

    public void serverTick() {
        summonPendingReturns();
        this.toRemove.clear();

        this.activeChallenges.forEach((uuid, challenge) -> {
            challenge.tick();
            if (challenge.shouldClose()) {
                this.toRemove.add(uuid);
            }
        });

        // Closing runs only after the pass over the map has finished; see toRemove.
        this.toRemove.forEach(this::closeChallenge);
    }

    public MythicChallenge createChallenge(UUID challengeUuid, class_2338 spawnPos, UUID initializingPlayer, int challengeLevel, @Nullable class_1299<?> targetBossType, @Nullable List<MythicAffix> initialAffixes) {
        // Returns null at the cap, so callers must handle a null result.
        if (this.activeChallenges.size() >= MAX_ACTIVE_CHALLENGES) {
            return null;
        }
        MythicChallenge challenge = new MythicChallenge(this.server, challengeUuid, spawnPos, initializingPlayer, challengeLevel, targetBossType, initialAffixes);
        this.activeChallenges.put(challengeUuid, challenge);
        return challenge;
    }

    @Nullable
    public MythicChallenge getChallenge(UUID challengeUuid) {
        return this.activeChallenges.get(challengeUuid);
    }

    public void closeChallenge(UUID challengeUuid) {
        // The challenge is removed first and then closed. An unknown or already closed UUID is
        // ignored.
        MythicChallenge arena = this.activeChallenges.remove(challengeUuid);
        if (arena != null) {
            arena.close();
        }
    }

    public void closeAllChallenges() {
        // Copies the keys because closeChallenge removes entries from the map being iterated.
        new ArrayList<>(this.activeChallenges.keySet()).forEach(this::closeChallenge);
    }

    public void restorePendingChallenges() {
        class_2499 toRestore = this.pendingRestore;
        if (toRestore == null) return;
        // Cleared before restoring, so a second call does nothing until the next readFromNbt.
        this.pendingRestore = null;
        for (int i = 0; i < toRestore.size(); ++i) {
            class_2487 nbt = toRestore.method_10602(i);
            // Each entry is restored on its own: a bad entry is logged and skipped while the
            // others still load.
            try {
                UUID challengeUuid = nbt.method_25926("uuid");
                this.activeChallenges.put(challengeUuid, MythicChallenge.restore(this.server, challengeUuid, nbt));
            } catch (Exception e) {
                ProminentBase.LOGGER.error("Failed to restore mythic challenge", e);
            }
        }
    }

    public void onPlayerJoin(class_3222 player) {
        // Three cases are checked in order. A player inside the world of a live arena rejoins that
        // arena. A player owed a return to any arena is queued for a delayed summon. Otherwise, a
        // spectator flagged as in a challenge but outside any arena world is reset.
        if (MythicChallenge.isChallengeWorld(player.method_37908())) {
            MythicChallenge arena = this.getChallenge(MythicChallenge.uuidFromWorld(player.method_37908()));
            if (arena != null) {
                arena.onPlayerJoined(player);
                return;
            }
        }
        // A participant abandoned their arena: bring them back (deferred).
        for (MythicChallenge arena : this.activeChallenges.values()) {
            if (arena.isPendingReturn(player.method_5667())) {
                // Only queued here; summonPendingReturns does the summon a few ticks later.
                // Joining again resets the countdown to 2.
                this.pendingSummons.put(player.method_5667(), SUMMON_DELAY_TICKS);
                return;
            }
        }
        // Still spectating from a challenge but outside any arena: put them back in survival.
        if (player.method_7325() && CurrentPlayerChallengeComponent.get(player).inChallenge
                && !MythicChallenge.isChallengeWorld(player.method_37908())) {
            player.method_7336(class_1934.field_9215);
        }
    }

    /** Delivers deferred returns once their delay has run out. */
    private void summonPendingReturns() {
        if (this.pendingSummons.isEmpty()) return;
        Iterator<Map.Entry<UUID, Integer>> it = this.pendingSummons.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Integer> entry = it.next();
            // Entries above zero only count down this tick.
            if (entry.getValue() > 0) {
                entry.setValue(entry.getValue() - 1);
                continue;
            }
            // Removed before the player lookup, so an entry for a player who is no longer online
            // is dropped and not retried.
            it.remove();
            class_3222 player = this.server.method_3760().method_14602(entry.getKey());
            if (player == null) continue;
            // Only the first arena with this player pending return is served.
            for (MythicChallenge arena : this.activeChallenges.values()) {
                if (!arena.isPendingReturn(player.method_5667())) continue;
                // They may already be in the arena world: rejoin them there
                // instead of summoning.
                if (player.method_37908() == arena.worldHandle.asWorld()) {
                    arena.onPlayerJoined(player);
                } else {
                    arena.summonReturningPlayer(player);
                }
                break;
            }
        }
    }

    public void onPlayerDisconnect(class_3222 player) {
        // Players outside any challenge world, or in one without a live arena, are ignored.
        if (MythicChallenge.isChallengeWorld(player.method_37908())) {
            MythicChallenge arena = this.getChallenge(MythicChallenge.uuidFromWorld(player.method_37908()));
            if (arena != null) {
                arena.onPlayerDisconnected(player);
            }
        }
    }

    public void readFromNbt(class_2487 tag) {
        // 10 = compound tag type
        this.pendingRestore = tag.method_10554("challenges", 10);
    }

    public void writeToNbt(class_2487 tag) {
        class_2499 nbtList = new class_2499();
        this.activeChallenges.forEach((uuid, challenge) -> {
            class_2487 nbt = challenge.writePersistedNbt();
            // restorePendingChallenges reads this uuid key back to key the restored challenge.
            nbt.method_25927("uuid", uuid);
            nbtList.add(nbt);
        });
        tag.method_10566("challenges", nbtList);
    }
}
