/*
 * Keeps each player's mythic challenge wins for the current week, tagged with a team name, plus
 * each player's fastest fight time per boss and level. A won fight goes through record, which
 * appends one weekly entry per participant and updates their best time. It also stashes the best
 * time that stood before that win, so getPopupStats can show it as the previous record. Weekly
 * entries are pruned whenever the current week changes. writeToNbt and readFromNbt persist both
 * lists, but not the stashed previous times.
 */
package garbevan.prominentbase.mythicchallenge;

import dev.onyxstudios.cca.api.v3.component.Component;
import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import dev.onyxstudios.cca.api.v3.component.ComponentRegistry;

import garbevan.prominentbase.ProminentBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class MythicChallengeRecordsComponent implements Component {
    public static final ComponentKey<MythicChallengeRecordsComponent> KEY = ComponentRegistry.getOrCreate(
            ProminentBase.id("mythic_challenge_records"), MythicChallengeRecordsComponent.class);

    private final class_269 scoreboard;
    private final MinecraftServer server;
    private final List<ChallengeRecord> records = new ArrayList<>();
    private final List<TimeRecord> timeRecords = new ArrayList<>();
    /**
     * Previous best ticks from each player's latest win, or -1 if there was none; each win
     * overwrites the player's value, and it is kept only in memory.
     */
    private final Map<UUID, Long> pendingOldTimeRecords = new HashMap<>();

    public MythicChallengeRecordsComponent(class_269 scoreboard, MinecraftServer server) {
        this.scoreboard = scoreboard;
        this.server = server;
    }

    /** Records the team's win and tracks the personal fastest fight time. */
    public void record(MythicChallengeData data, boolean won, String bossId) {
        // A loss changes nothing, so the stashed previous times from the last win stay as they
        // were.
        if (!won) return;
        // One timestamp is shared by every new entry and by the prune, so fresh entries always
        // fall in the week being kept.
        long now = System.currentTimeMillis();
        // The team is resolved once from the initializing player, and every participant's entry
        // gets that same name.
        String teamName = this.getTeamName(data.initializingPlayer);
        long fightTicks = data.getFightTicks();
        for (UUID playerUuid : data.players) {
            this.records.add(new ChallengeRecord(playerUuid, teamName, data.challengeLevel, now));
            this.pendingOldTimeRecords.put(playerUuid, this.updateTimeRecord(playerUuid, bossId, data.challengeLevel, fightTicks));
        }
        // Pruning after the adds drops earlier weeks' entries but never the ones just written.
        this.pruneOldRecords(now);
    }

    /** Updates the personal fastest fight for this boss and level. Returns the
     *  previous record ticks, or -1 if there was none. */
    private long updateTimeRecord(UUID playerUuid, String bossId, int level, long fightTicks) {
        // An invalid boss id or a negative time stores nothing and reports no previous record.
        if (bossId == null || bossId.isEmpty() || fightTicks < 0) return -1;
        for (int i = 0; i < this.timeRecords.size(); i++) {
            TimeRecord record = this.timeRecords.get(i);
            if (record.playerUuid.equals(playerUuid) && record.bossId.equals(bossId) && record.level == level) {
                // Only a strictly faster time replaces the stored one. With 1200 stored, a
                // 1000-tick fight is saved, while 1200 or 1300 keeps the old value; the result is
                // 1200 in every case.
                if (fightTicks < record.fightTicks) {
                    this.timeRecords.set(i, new TimeRecord(playerUuid, bossId, level, fightTicks));
                }
                // This returns the record as it stood before the fight, even when it was just
                // replaced.
                return record.fightTicks;
            }
        }
        this.timeRecords.add(new TimeRecord(playerUuid, bossId, level, fightTicks));
        return -1;
    }

    /** Stats for the victory popup: this week's best cleared level of the player and
     *  of the team, plus the previous fight-time record (-1 = none). */
    public PopupStats getPopupStats(class_3222 player, MythicChallengeData data) {
        long now = System.currentTimeMillis();
        // Pruning first keeps last week's clears out of the bests if the week rolled over since
        // the last win.
        this.pruneOldRecords(now);
        String teamName = this.getTeamName(data.initializingPlayer);
        int playerBest = this.records.stream()
                .filter(r -> r.playerUuid.equals(player.method_5667()))
                .mapToInt(r -> r.level).max().orElse(-1);
        // With no resolved team the result is -1, and entries saved without a team never match a
        // team name.
        int teamBest = teamName == null ? -1 : this.records.stream()
                .filter(r -> teamName.equals(r.teamName))
                .mapToInt(r -> r.level).max().orElse(-1);
        // This is -1 if the player has no win recorded since the server loaded this component.
        long recordTicks = this.pendingOldTimeRecords.getOrDefault(player.method_5667(), -1L);
        return new PopupStats(playerBest, teamBest, recordTicks);
    }

    private String getTeamName(UUID playerUuid) {
        if (playerUuid == null) return null;
        // Scoreboard teams are keyed by player name
        class_3222 player = this.server.method_3760().method_14602(playerUuid);
        class_268 team = player == null ? null : this.scoreboard.method_1164(player.method_5820());
        return team == null ? null : team.method_1197();
    }

    private void pruneOldRecords(long now) {
        long currentWeek = MythicWeek.weekOf(now);
        // Any entry whose week differs from the current one is removed, including one stamped with
        // a later week.
        this.records.removeIf(r -> MythicWeek.weekOf(r.timestamp) != currentWeek);
    }

    public void writeToNbt(class_2487 tag) {
        class_2499 list = new class_2499();
        for (ChallengeRecord record : this.records) {
            class_2487 entry = new class_2487();
            entry.method_25927("player", record.playerUuid);
            // The team key is left out when there is no team, and readFromNbt turns its absence
            // back into null.
            if (record.teamName != null) {
                entry.method_10582("team", record.teamName);
            }
            entry.method_10569("level", record.level);
            entry.method_10544("timestamp", record.timestamp);
            list.add(entry);
        }
        tag.method_10566("records", list);
        class_2499 timeList = new class_2499();
        for (TimeRecord record : this.timeRecords) {
            class_2487 entry = new class_2487();
            entry.method_25927("player", record.playerUuid);
            entry.method_10582("boss", record.bossId);
            entry.method_10569("level", record.level);
            entry.method_10544("fightTicks", record.fightTicks);
            timeList.add(entry);
        }
        tag.method_10566("timeRecords", timeList);
    }

    public void readFromNbt(class_2487 tag) {
        // Loading replaces the in-memory lists rather than merging into them.
        this.records.clear();
        // 10 = compound tag type
        class_2499 list = tag.method_10554("records", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            this.records.add(new ChallengeRecord(
                    entry.method_25926("player"),
                    entry.method_10545("team") ? entry.method_10558("team") : null,
                    entry.method_10550("level"),
                    entry.method_10537("timestamp")));
        }
        this.timeRecords.clear();
        class_2499 timeList = tag.method_10554("timeRecords", 10);
        for (int i = 0; i < timeList.size(); i++) {
            class_2487 entry = timeList.method_10602(i);
            this.timeRecords.add(new TimeRecord(
                    entry.method_25926("player"),
                    entry.method_10558("boss"),
                    entry.method_10550("level"),
                    entry.method_10537("fightTicks")));
        }
    }

    /**
     * Each level is -1 when no matching win exists this week, and recordTicks is -1 when there was
     * no earlier time.
     */
    public record PopupStats(int playerBestLevel, int teamBestLevel, long recordTicks) {}

    private record ChallengeRecord(UUID playerUuid, String teamName, int level, long timestamp) {}

    private record TimeRecord(UUID playerUuid, String bossId, int level, long fightTicks) {}
}
