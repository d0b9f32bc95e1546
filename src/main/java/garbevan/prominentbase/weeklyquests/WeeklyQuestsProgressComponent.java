/*
 * Tracks one player's progress on the current week's quests and counts that player's kills per
 * entity type, synced to the client. Every 20 server ticks it compares its saved week start with
 * the WeeklyQuestsComponent reached through player.method_7327(); on a change it clears all state,
 * takes a fresh quest list from grabFreshQuests, then updates each unfinished quest. NBT stores
 * quest progress in list order, kills by entity id string, and the week start.
 */
package garbevan.prominentbase.weeklyquests;

import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import dev.onyxstudios.cca.api.v3.component.ComponentRegistry;
import dev.onyxstudios.cca.api.v3.component.sync.AutoSyncedComponent;
import dev.onyxstudios.cca.api.v3.component.tick.ServerTickingComponent;

import garbevan.prominentbase.ProminentBase;

import java.util.ArrayList;
import java.util.HashMap;

import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2499;

public class WeeklyQuestsProgressComponent
        implements AutoSyncedComponent, ServerTickingComponent {
    public static final ComponentKey<WeeklyQuestsProgressComponent> KEY = ComponentRegistry.getOrCreate(
            ProminentBase.id("weekly_quests_progress"),
            WeeklyQuestsProgressComponent.class);

    private final class_1657 player;

    /**
     * Zero until the first check or load, so the first check refills the list whenever the shared
     * week start is nonzero.
     */
    private long savedWeekStart = 0;
    public final ArrayList<WeeklyQuestsComponent.WeeklyQuestProgress> quests = new ArrayList<>();
    /**
     * Counts ticks since this object was created; it is not saved, so after a reload the sync
     * delay starts over.
     */
    private int age = 0;
    private final HashMap<class_1299<?>, Integer> mobKills = new HashMap<>();

    public WeeklyQuestsProgressComponent(class_1657 player) {
        this.player = player;
    }

    @Override
    public void serverTick() {
        age++;
        if (age % 20 != 0)
            return;

        WeeklyQuestsComponent weeklyQuests = WeeklyQuestsComponent.KEY.get(this.player.method_7327());
        // An empty list also forces a refill, so if grabFreshQuests adds nothing the refill
        // repeats every 20 ticks.
        if (this.savedWeekStart != weeklyQuests.getWeekStart() || this.quests.isEmpty()) {
            this.savedWeekStart = weeklyQuests.getWeekStart();
            this.quests.clear();
            this.mobKills.clear();
            weeklyQuests.grabFreshQuests(this.player, this.quests);
        }

        this.quests.forEach(it -> {
            if (!it.completed) {
                it.updateAndCheckFinished();
            }
        });

        // This point is reached only on multiples of 20, so the first sync happens at age 120 and
        // then every 20 ticks.
        if (age > 100)
            KEY.sync(this.player);
    }

    public void addKill(class_1299<?> type) {
        // Types not yet seen count from 0, so the first kill stores 1.
        this.mobKills.put(type, this.mobKills.getOrDefault(type, 0) + 1);
    }

    public int getMobKills(class_1299<?> type) {
        return this.mobKills.getOrDefault(type, 0);
    }

    @Override
    public void readFromNbt(class_2487 tag) {
        // Reads only compound entries (NBT tag type 10) from the list.
        class_2499 list = tag.method_10554("Quests", 10);
        this.quests.clear();

        WeeklyQuestsComponent questComponent = WeeklyQuestsComponent.KEY.get(this.player.method_7327());
        // Progress is laid over a freshly grabbed list by index, so the saved order has to match
        // the order grabFreshQuests produces.
        questComponent.grabFreshQuests(this.player, this.quests);

        // Stops at the shorter list: with 3 saved entries and 4 fresh quests, the fourth keeps its
        // fresh state, and extra saved entries are ignored.
        for (int i = 0; i < list.size() && i < this.quests.size(); i++) {
            class_2487 questNbt = list.method_10602(i);
            this.quests.get(i).readFromNbt(questNbt);
        }

        class_2487 mobKillsNbt = tag.method_10562("MobKills");
        this.mobKills.clear();

        for (String key : mobKillsNbt.method_10541()) {
            // Keys that do not resolve to an entity type are dropped.
            class_1299.method_5898(key).ifPresent(entityType -> {
                this.mobKills.put(entityType, mobKillsNbt.method_10550(key));
            });
        }

        this.savedWeekStart = tag.method_10537("WeekStart");
    }

    @Override
    public void writeToNbt(class_2487 tag) {
        class_2499 list = new class_2499();
        // Written in list order, which readFromNbt depends on to match entries by index.
        for (WeeklyQuestsComponent.WeeklyQuestProgress quest : this.quests) {
            class_2487 questNbt = quest.writeToNbt();
            list.add(questNbt);
        }
        tag.method_10566("Quests", list);

        class_2487 mobKillsNbt = new class_2487();
        // Keys are each entity type's id string, the same form that class_1299.method_5898 parses
        // back on read.
        this.mobKills.forEach(
                (entityType, count) -> mobKillsNbt.method_10569(class_1299.method_5890(entityType).toString(), count));
        tag.method_10566("MobKills", mobKillsNbt);

        tag.method_10544("WeekStart", this.savedWeekStart);
    }
}
