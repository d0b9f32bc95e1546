/*
 * Immutable payload describing a finished challenge, from its end state and cause of loss through
 * reward, fight length in ticks and per-player damage rows. The not-null string and list
 * components are not checked when the record is built, so whoever constructs it must pass non-null
 * values. The accessors restated below behave exactly like the generated ones and only carry the
 * annotation onto their return types.
 */
package garbevan.prominentbase.network.s2c;

import garbevan.prominentbase.mythicchallenge.MythicChallengeData;
import garbevan.prominentbase.mythicchallenge.MythicChallengeRecordsComponent;

import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record ShowChallengeEndScreenS2C(
    MythicChallengeData.EndState state,
    MythicChallengeData.LoseCause loseCause,
    MythicChallengeRecordsComponent.PopupStats popupStats,
    int challengeLevel,
    @NotNull String bossId,
    int upgrade,
    long fightTimeTicks,
    int cindersReward,
    @NotNull String deadPlayerName,
    @NotNull List<DpsEntry> dpsEntries
) {
    public @NotNull String bossId() { return bossId; }

    public @NotNull String deadPlayerName() { return deadPlayerName; }

    public @NotNull List<DpsEntry> dpsEntries() { return dpsEntries; }

    /**
     * One row per player, with the display name stored next to the UUID; dps is an int while
     * totalDamage is a long running sum.
     */
    public record DpsEntry(UUID playerId, @NotNull String playerName, int dps, long totalDamage) {}
}
