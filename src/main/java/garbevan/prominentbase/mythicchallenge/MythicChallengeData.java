/*
 * Holds the persisted state of one challenge attempt: timing in ticks, level, affixes, boss,
 * party, shared lives and outcome. Callers change the public fields directly. The query methods
 * (remaining time, lives left, active affixes, win upgrade) compute their results from those
 * fields each time they are called. toNbt and fromNbt round-trip the state, with LifeUse entries
 * written as nested compounds and both enums stored by name. A static helper maps a challenge
 * level to a cinder reward.
 */
package garbevan.prominentbase.mythicchallenge;

import garbevan.prominentbase.mythicchallenge.affix.MythicAffix;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;

import org.jetbrains.annotations.Nullable;

public class MythicChallengeData {

    /**
     * Durations assume 20 ticks per second: 400 ticks is 20 seconds, the boss spawn delay is 600
     * ticks, and TIMEOUT is 12000 ticks, or ten minutes.
     */
    public static final int PORTAL_TIMEOUT = 20 * 20;
    public static final int BOSS_SPAWN_TIME = 30 * 20;
    /**
     * Five ticks after the spawn delay, so 605.
     */
    public static final int BOSS_CHECK_TIME = BOSS_SPAWN_TIME + 5;
    public static final int TIMEOUT = 10 * 60 * 20;
    public static final int COMPLETE_POPUP_TIME = 0;
    public static final int PORTAL_TIME = 4 * 20;

    public static final int MAX_LIVES = 3;
    public static final int REVIVE_TICKS = 60 * 20;
    /**
     * Equal to the default time limit of 12000 ticks.
     */
    public static final int RETURN_GRACE_TICKS = TIMEOUT;

    /**
     * -1 marks an unset time. getElapsedTicks and getFightTicks subtract these values directly, so
     * their results only mean something once the times are set.
     */
    public long startTime = -1;
    public long endTime = -1;
    public int timeLimitTicks = TIMEOUT;
    public UUID initializingPlayer = null;
    /**
     * Zero-based: the affix checks add one to get the display level.
     */
    public int challengeLevel = 0;
    public List<MythicAffix> affixes = new ArrayList<>();
    @Nullable public UUID bossUuid = null;
    public EndState endState = EndState.NONE;
    /**
     * Declared nullable although it defaults to NONE. toNbt omits it when it is null, and fromNbt
     * keeps NONE when the key is absent.
     */
    @Nullable public LoseCause loseCause = LoseCause.NONE;
    @Nullable public UUID deadPlayer = null;
    public List<UUID> players = new ArrayList<>();
    /** One entry per life spent this attempt. */
    public final List<LifeUse> lifeUses = new ArrayList<>();
    /** Extra party members counted in partySize() without a real player. */
    public int dummyPlayers = 0;

    /**
     * Real players plus dummy members, so 2 players and 1 dummy make a party of 3.
     */
    public int partySize() {
        return players.size() + dummyPlayers;
    }

    public int livesRemaining() {
        // Each LifeUse spends one of the shared lives, whether or not it was revived. With 4 uses
        // the result is clamped to 0 instead of -1.
        return Math.max(0, MAX_LIVES - lifeUses.size());
    }

    public boolean hasPendingLifeUse(UUID player) {
        // Pending means the player has spent a life that is not yet marked revived.
        return lifeUses.stream().anyMatch(use -> use.taker.equals(player) && !use.revived);
    }

    public boolean hasAnyLifeUse(UUID player) {
        return lifeUses.stream().anyMatch(use -> use.taker.equals(player));
    }

    public static int getCinderReward(int level) {
        // Levels at or above reward_cap_level are clamped to one below the cap. For level 5 under
        // a higher cap, 4^0.3 ≈ 1.52 rounds to 2, giving 1 + 2·2 = 5. Level 1 gives 1 and level 2
        // gives 3. For level 0 the power of -1 is NaN, Math.round returns 0, and the reward is 1.
        int effectiveLevel = level;
        if (effectiveLevel > (MythicScalingConfig.get().reward_cap_level - 1)) {
            effectiveLevel = MythicScalingConfig.get().reward_cap_level - 1;
        }
        return 1 + (int) (2L * Math.round(Math.pow(effectiveLevel-1, 0.3f)));
    }

    /** One consumption of a party's shared life pool. */
    public static class LifeUse {
        public final UUID taker;
        public final String takerName;
        public final long reviveTime;
        public boolean revived = false;

        /**
         * revived starts false and is the only field that can change after construction.
         */
        public LifeUse(UUID taker, String takerName, long reviveTime) {
            this.taker = taker;
            this.takerName = takerName;
            this.reviveTime = reviveTime;
        }

        public class_2487 toNbt() {
            class_2487 nbt = new class_2487();
            nbt.method_25927("taker", taker);
            nbt.method_10582("takerName", takerName);
            nbt.method_10544("reviveTime", reviveTime);
            nbt.method_10556("revived", revived);
            return nbt;
        }

        public static LifeUse fromNbt(class_2487 nbt) {
            // Reads back the four keys that toNbt writes.
            LifeUse use = new LifeUse(nbt.method_25926("taker"), nbt.method_10558("takerName"), nbt.method_10537("reviveTime"));
            use.revived = nbt.method_10577("revived");
            return use;
        }
    }

    public long getElapsedTicks(long worldTime) {
        return worldTime - startTime;
    }

    public long getRemainingTicks(long worldTime) {
        // Returns -1 once any end state is set, so a finished run can be told apart from one that
        // reached zero. Otherwise the result is clamped at 0, so an overrun never goes negative.
        if (this.hasEnded()) return -1;
        return Math.max(0, timeLimitTicks - this.getElapsedTicks(worldTime));
    }

    public boolean hasEnded() {
        return endState != EndState.NONE;
    }

    /** Affixes of this run that are unlocked at the current display level. */
    public List<MythicAffix> activeAffixes() {
        // For example, challengeLevel 4 is display level 5, and only affixes unlocked at 5 are
        // returned. The list built by toList() is unmodifiable.
        int displayLevel = challengeLevel + 1;
        return affixes.stream().filter(affix -> affix.isUnlockedAt(displayLevel)).toList();
    }

    /** True if the affix is part of this run and unlocked at the current display level. */
    public boolean hasActiveAffix(MythicAffix affix) {
        return affix.isUnlockedAt(challengeLevel + 1) && affixes.contains(affix);
    }

    public long getFightTicks() {
        // Time from boss spawn to the end. With startTime 1000 and endTime 4000 this is 3000 - 600
        // = 2400 ticks.
        return endTime - startTime - BOSS_SPAWN_TIME;
    }

    /**
     * Parallel arrays: a fight that finishes within the i-th fraction of the fight window earns
     * UPGRADE_AMOUNTS[i].
     */
    public static final float[] UPGRADE_DIVISIONS = { 0.25757575f, 0.5151515f, 1f };
    public static final int[] UPGRADE_AMOUNTS = { 3, 2, 1 };
    public static final int MIN_WIN_UPGRADE = 1;

    public int getWinUpgrade() {
        // Budget excludes the boss-spawn delay.
        int fightWindow = timeLimitTicks - BOSS_SPAWN_TIME;
        // Covers a time limit no longer than the spawn delay, which would make every threshold
        // zero or negative.
        if (fightWindow <= 0) return MIN_WIN_UPGRADE;
        // With the default limit the window is 11400 ticks, so the thresholds are about 2936 and
        // 5873 ticks. A 2400-tick fight earns 3, a 4000-tick fight earns 2, and any longer fight
        // earns 1.
        for (int i = 0; i < UPGRADE_DIVISIONS.length; ++i) {
            if (this.getFightTicks() <= (double) fightWindow * UPGRADE_DIVISIONS[i])
                return UPGRADE_AMOUNTS[i];
        }
        return MIN_WIN_UPGRADE;
    }

    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_10544("startTime", startTime);
        nbt.method_10544("endTime", endTime);
        nbt.method_10569("timeLimitTicks", timeLimitTicks);
        nbt.method_10569("challengeLevel", challengeLevel);
        nbt.method_10582("endState", endState.name());
        // Nullable fields are written only when set, so fromNbt can check whether each key is
        // present.
        if (initializingPlayer != null) {
            nbt.method_25927("initializingPlayer", initializingPlayer);
        }
        if (bossUuid != null) {
            nbt.method_25927("bossUuid", bossUuid);
        }
        if (loseCause != null) {
            nbt.method_10582("loseCause", loseCause.name());
        }
        if (deadPlayer != null) {
            nbt.method_25927("deadPlayer", deadPlayer);
        }
        // Players and affixes are written as string lists (UUID text and affix id). Life uses are
        // written as nested compounds.
        class_2499 playerList = new class_2499();
        for (UUID uuid : players) {
            playerList.add(class_2519.method_23256(uuid.toString()));
        }
        nbt.method_10566("players", playerList);
        class_2499 affixList = new class_2499();
        for (MythicAffix affix : affixes) {
            affixList.add(class_2519.method_23256(affix.id));
        }
        nbt.method_10566("affixes", affixList);
        class_2499 lifeUseList = new class_2499();
        for (LifeUse use : lifeUses) {
            lifeUseList.add(use.toNbt());
        }
        nbt.method_10566("lifeUses", lifeUseList);
        nbt.method_10569("dummyPlayers", dummyPlayers);
        return nbt;
    }

    public static MythicChallengeData fromNbt(class_2487 nbt) {
        MythicChallengeData data = new MythicChallengeData();
        data.startTime = nbt.method_10537("startTime");
        data.endTime = nbt.method_10537("endTime");
        // Data saved without a time limit falls back to the default TIMEOUT.
        data.timeLimitTicks = nbt.method_10545("timeLimitTicks") ? nbt.method_10550("timeLimitTicks") : TIMEOUT;
        data.challengeLevel = nbt.method_10550("challengeLevel");
        // valueOf throws for a name that matches no EndState constant, which fails the whole load.
        data.endState = EndState.valueOf(nbt.method_10558("endState"));
        if (nbt.method_25928("initializingPlayer")) {
            data.initializingPlayer = nbt.method_25926("initializingPlayer");
        }
        if (nbt.method_25928("bossUuid")) {
            data.bossUuid = nbt.method_25926("bossUuid");
        }
        if (nbt.method_10545("loseCause")) {
            data.loseCause = LoseCause.valueOf(nbt.method_10558("loseCause"));
        }
        if (nbt.method_25928("deadPlayer")) {
            data.deadPlayer = nbt.method_25926("deadPlayer");
        }
        // 8 = string tag type
        class_2499 playerList = nbt.method_10554("players", 8);
        for (int i = 0; i < playerList.size(); i++) {
            data.players.add(UUID.fromString(playerList.method_10608(i)));
        }
        class_2499 affixList = nbt.method_10554("affixes", 8);
        for (int i = 0; i < affixList.size(); i++) {
            // Ids that no longer resolve to an affix are skipped, so the load does not fail.
            MythicAffix affix = MythicAffix.byId(affixList.method_10608(i));
            if (affix != null) data.affixes.add(affix);
        }
        // 10 = compound tag type
        class_2499 lifeUseList = nbt.method_10554("lifeUses", 10);
        for (int i = 0; i < lifeUseList.size(); i++) {
            data.lifeUses.add(LifeUse.fromNbt(lifeUseList.method_10602(i)));
        }
        data.dummyPlayers = nbt.method_10550("dummyPlayers");
        return data;
    }

    /**
     * NONE means the run is still going; any other value makes hasEnded return true.
     */
    public enum EndState {
        NONE, TIMEOUT, LOSE, WIN;
    }

    public enum LoseCause {
        NONE, PLAYER_LEFT, PLAYER_DIED, ALL_LEFT, OUT_OF_LIVES, TEAM_WIPED, DISCONNECTED;
    }
}
