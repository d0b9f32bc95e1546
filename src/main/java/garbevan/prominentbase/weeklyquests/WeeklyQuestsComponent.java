/*
 * Keeps a server-wide set of weekly quests and per-player progress toward them, and syncs the set
 * to clients. Every 20 ticks, serverTick checks whether the local Monday midnight has changed. If
 * it has, it shuffles the sorted registry entries using that timestamp as the seed, so the same
 * week and registry yield the same picks. The week start and the picked quests persist through
 * NBT. WeeklyQuestProgress refreshes one quest's count from kill totals or inventory contents.
 */
package garbevan.prominentbase.weeklyquests;

import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import dev.onyxstudios.cca.api.v3.component.ComponentRegistry;
import dev.onyxstudios.cca.api.v3.component.sync.AutoSyncedComponent;
import dev.onyxstudios.cca.api.v3.component.tick.ServerTickingComponent;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.registry.ProminentBaseRegistries;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_269;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public class WeeklyQuestsComponent implements AutoSyncedComponent, ServerTickingComponent {
    public static ComponentKey<WeeklyQuestsComponent> KEY = ComponentRegistry.getOrCreate(
            ProminentBase.id("weekly_quests"),
            WeeklyQuestsComponent.class);

    /**
     * Epoch millis of the Monday the current quests belong to. It is 0 until the first check, so
     * the first check that runs performs a reset.
     */
    private long weekStart = 0;
    public final List<WeeklyQuest> quests = new ArrayList<>();

    private int time;
    private boolean dirty = false;
    private final MinecraftServer server;

    public WeeklyQuestsComponent(class_269 scoreboard, MinecraftServer server) {
        this.server = server;
    }

    @Override
    public void readFromNbt(class_2487 tag) {
        this.weekStart = tag.method_10537("WeekStart");
        class_2499 questsNbt = tag.method_10554("Quests", 10);
        quests.clear();
        for (int i = 0; i < questsNbt.size(); i++) {
            class_2487 questNbt = questsNbt.method_10602(i);
            // A quest that no longer decodes (e.g. its entry was removed) is skipped
            WeeklyQuest.CODEC.parse(class_2509.field_11560, questNbt).result().ifPresent(quests::add);
        }
    }

    @Override
    public void writeToNbt(class_2487 tag) {
        tag.method_10544("WeekStart", this.weekStart);
        class_2499 questsNbt = new class_2499();
        for (WeeklyQuest quest : quests) {
            // Because of orElseThrow, a quest that fails to encode aborts the whole save instead
            // of being dropped.
            class_2520 questNbt = WeeklyQuest.CODEC.encode(quest, class_2509.field_11560, new class_2487()).result()
                    .orElseThrow();
            questsNbt.add(questNbt);
        }
        tag.method_10566("Quests", questsNbt);
    }

    @Override
    public void serverTick() {
        time++;
        if (time % 20 != 0)
            return;

        long mondayEpoch = getMondayEpoch();

        // Comparing against the stored week start makes the reset run once per Monday boundary,
        // and not again after a load within the same week.
        if (mondayEpoch != weekStart) {
            ProminentBase.LOGGER.debug("Resetting weekly quests for week {}", mondayEpoch);
            resetQuests(server.method_30002(), mondayEpoch, 5);
            // weekStart advances even if resetQuests returned early, so a missing world or empty
            // registry is not retried until the next week.
            weekStart = mondayEpoch;
            dirty = true;
        }

        // Gating on dirty sends clients one update after a reset rather than one on every check.
        if (dirty) {
            KEY.sync(server.method_3845());
            dirty = false;
        }
    }

    private void resetQuests(class_3218 world, long seed, int count) {
        if (world == null)
            return;

        quests.clear();

        // Sorting by registry id gives the shuffle a fixed input order, so one seed selects the
        // same quests whatever order the registry iterates in.
        List<WeeklyQuest> questList = ProminentBaseRegistries.getWeeklyQuestRegistry(world).method_40270()
                .sorted((a, b) -> a.method_40237().method_29177().method_12833(b.method_40237().method_29177()))
                .map(class_6880.class_6883::comp_349)
                .toList();

        if (questList.isEmpty())
            return;

        var shuffled = new ArrayList<>(questList);
        var rng = new Random(seed);
        Collections.shuffle(shuffled, rng);
        // Takes at most count entries: with 3 registered quests and count 5, all 3 are used in
        // shuffled order.
        int max = Math.min(count, shuffled.size());
        quests.addAll(shuffled.subList(0, max));
    }

    public long getWeekStart() {
        return weekStart;
    }

    /**
     * with(MONDAY) stays within the Monday-to-Sunday week, so a Wednesday moves back two days and
     * a Sunday moves back six. The result is midnight in the system zone.
     */
    public long getMondayEpoch() {
        ZoneId zone = ZoneId.systemDefault();
        return Instant.now().atZone(zone)
                .toLocalDate()
                .with(DayOfWeek.MONDAY)
                .atStartOfDay(zone)
                .toInstant()
                .toEpochMilli();
    }

    /**
     * A player that is not a class_3222 gets a null player, so its entries never update.
     */
    public void grabFreshQuests(class_1657 player, ArrayList<WeeklyQuestProgress> out) {
        for (var quest : quests) {
            out.add(WeeklyQuestProgress.create(player instanceof class_3222 serverPlayer ? serverPlayer : null, quest));
        }
    }

    /**
     * Progress of one player on one quest. Only the amount and the two flags are written to NBT,
     * so the player and quest come from create.
     */
    public static class WeeklyQuestProgress {
        @Nullable
        private final class_3222 player;
        public final WeeklyQuest quest;
        public int currentAmount;
        public boolean completed = false;
        public boolean claimed = false;

        private WeeklyQuestProgress(@Nullable class_3222 player, WeeklyQuest quest) {
            this.player = player;
            this.quest = quest;
            this.currentAmount = 0;
        }

        public class_2487 writeToNbt() {
            var tag = new class_2487();
            tag.method_10569("CurrentAmount", this.currentAmount);
            tag.method_10556("Completed", this.completed);
            tag.method_10556("Claimed", this.claimed);
            return tag;
        }

        public void readFromNbt(class_2487 tag) {
            this.currentAmount = tag.method_10550("CurrentAmount");
            this.completed = tag.method_10577("Completed");
            this.claimed = tag.method_10577("Claimed");
        }

        public boolean updateAndCheckFinished() {
            // Returns true only on the call that first sets completed. Later calls, and entries
            // without a player, return false.
            if (completed || player == null)
                return false;

            if (quest instanceof WeeklyQuest.MobKillWeeklyQuest mobKillQuest) {
                // The amount is the kill total held in WeeklyQuestsProgressComponent for this
                // entity type, not a count kept here.
                this.currentAmount = WeeklyQuestsProgressComponent.KEY.get(this.player)
                        .getMobKills(mobKillQuest.entityType);
                if (this.currentAmount >= mobKillQuest.target) {
                    this.completed = true;
                    return true;
                }
            } else if (quest instanceof WeeklyQuest.ItemCollectionWeeklyQuest itemCollectionQuest) {
                class_1661 inv = this.player.method_31548();
                int count = 0;
                // Counts what is held right now, so the amount can drop again. For example, stacks
                // of 32 and 20 against a target of 50 sum to 52 and complete the quest.
                for (int i = 0; i < inv.method_5439(); i++) {
                    class_1799 stack = inv.method_5438(i);
                    if (stack.method_7909() == itemCollectionQuest.item) {
                        count += stack.method_7947();
                    }
                }
                this.currentAmount = count;
                if (this.currentAmount >= itemCollectionQuest.target) {
                    this.completed = true;
                    return true;
                }
            }

            return false;
        }

        public static WeeklyQuestProgress create(class_3222 player, WeeklyQuest quest) {
            return new WeeklyQuestProgress(player, quest);
        }
    }
}
