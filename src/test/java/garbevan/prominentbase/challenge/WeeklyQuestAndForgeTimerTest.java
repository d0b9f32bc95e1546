/*
 * Checks, through the shared host's ticked server, that a stored week start older than the current
 * week makes the server pick new weekly quests. It also checks that the pick reaches the client,
 * that a repick in the same week gives the same quests, and that diamond quests count the
 * inventory. A second test checks that an expired forge build timer moves the forge to its next
 * stage. Both tests change the same player's components, so each resets what it uses: the quest
 * test loads last week's data first, and the forge test restores stage and unlock through commands
 * in its finally block.
 */
package garbevan.prominentbase.challenge;

import static org.junit.jupiter.api.Assertions.*;

import garbevan.prominentbase.data.primordialforge.PrimordialForgeHooks;
import garbevan.prominentbase.data.primordialforge.PrimordialForgeProgressComponent;
import garbevan.prominentbase.registry.ProminentBaseRegistries;
import garbevan.prominentbase.weeklyquests.WeeklyQuest;
import garbevan.prominentbase.weeklyquests.WeeklyQuestsComponent;
import garbevan.prominentbase.weeklyquests.WeeklyQuestsProgressComponent;
import host.Host;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

/** The weekly quest pick and progress, and the forge's build timer, as the server ticks them. */
class WeeklyQuestAndForgeTimerTest {
    /**
     * Host.get() gives the one host all these tests share, so anything left on its player or
     * server carries into later tests.
     */
    static final Host H = Host.get();

    /** A component's saved data from an older week. */
    static class_2487 lastWeek() {
        var tag = new class_2487();
        // A week start of 0 is older than any current week, so the next ticks treat whatever is
        // loaded with it as stale.
        tag.method_10544("WeekStart", 0);
        return tag;
    }

    /** The forge's saved data: a stage and a 60 s build timer ending at {@code endTime}. */
    static void loadForge(int stage, long endTime) {
        var tag = new class_2487();
        tag.method_10569("stage", stage);
        tag.method_10556("unlocked", true);
        tag.method_10544("totalTime", 60_000);
        tag.method_10544("endTime", endTime);
        // Writes the tag straight into the server player's component, so stage, unlock and timer
        // change together without going through commands.
        PrimordialForgeProgressComponent.KEY.get(H.player()).readFromNbt(tag);
    }

    /**
     * Quests are compared through their hash codes, so two lists match when the same quests appear
     * in the same order.
     */
    static List<Integer> ids(List<WeeklyQuest> quests) { return quests.stream().map(Object::hashCode).toList(); }

    @Test
    void weeklyQuestsArePickedOncePerWeekAndItemQuestsCountTheInventory() {
        var weekly = WeeklyQuestsComponent.KEY.get(H.server().method_3845());
        var progress = WeeklyQuestsProgressComponent.KEY.get(H.player());
        long available = ProminentBaseRegistries.getWeeklyQuestRegistry(H.server().method_30002()).method_10220().count();
        weekly.readFromNbt(lastWeek());
        progress.readFromNbt(lastWeek()); // progress other tests made this week starts over
        // Forty ticks give the server time to notice the stale week, pick the quests and sync them
        // to the client.
        H.tick(40);
        long now = System.currentTimeMillis();
        // The new week start must fall within the last seven days, at 86,400,000 ms a day.
        assertTrue(weekly.getWeekStart() <= now && weekly.getWeekStart() > now - 7 * 86_400_000L);
        var picked = ids(weekly.quests);
        // The distinct picks number five, or every registered quest when fewer exist; with three
        // registered, three are expected.
        assertEquals(Math.min(5, available), (long) new HashSet<>(picked).size());
        // The client world's copy must list the same quests in the same order, which shows the
        // pick was synced.
        assertEquals(picked, ids(WeeklyQuestsComponent.KEY.get(H.client().field_1687.method_8428()).quests));
        var saved = new class_2487();
        weekly.writeToNbt(saved);
        var retired = new class_2487(); // a saved quest of a type no longer known
        retired.method_10582("type", "retired_type");
        retired.method_10569("cinder_reward", 1);
        // The unknown entry is appended to the saved Quests list, and reading the tag back must
        // drop it and leave the picks as they were.
        saved.method_10554("Quests", 10).add(retired);
        weekly.readFromNbt(saved);
        assertEquals(picked, ids(weekly.quests));
        // Only the week start is reset here, so the repick that follows happens within the same
        // week as the first one.
        weekly.readFromNbt(lastWeek());
        H.tick(40);
        assertEquals(picked, ids(weekly.quests)); // the same week picks the same quests
        // Progress holds one entry for each picked quest, in the order of the pick.
        assertEquals(picked, ids(progress.quests.stream().map(q -> q.quest).toList()));

        // The inventory is emptied so the diamond count starts at zero and nothing left by earlier
        // tests is counted.
        H.player().method_31548().method_5448();
        // The test needs a diamond collection quest among the picks; without one, orElseThrow
        // fails the test.
        var diamonds = progress.quests.stream().filter(q -> q.quest instanceof WeeklyQuest.ItemCollectionWeeklyQuest i && i.item == class_1802.DIAMOND).findFirst().orElseThrow();
        H.input("/give Player minecraft:diamond 10");
        H.tick(20);
        assertEquals(List.of(10, false), List.of(diamonds.currentAmount, diamonds.completed));
        H.input("/give Player minecraft:diamond 6");
        H.tick(20);
        // After 10 diamonds the quest is not yet complete, but after 16 it is, so its target lies
        // between 11 and 16.
        assertEquals(List.of(16, true), List.of(diamonds.currentAmount, diamonds.completed));

        saved = lastWeek(); // progress saved last week
        var kills = new class_2487();
        kills.method_10569("minecraft:wither", 1);
        saved.method_10566("MobKills", kills);
        progress.readFromNbt(saved);
        // The 16 diamonds are cleared again so the diamond quest is not marked complete once more
        // from items still held.
        H.player().method_31548().method_5448();
        H.tick(20);
        // Loading progress from an older week resets the recorded wither kill to 0 and clears
        // every completed flag.
        assertEquals(0, progress.getMobKills(class_1299.field_6119));
        assertTrue(progress.quests.stream().noneMatch(q -> q.completed));
    }

    @Test
    void forgeStageIsReachedWhenItsBuildTimerRunsOut() {
        var forge = PrimordialForgeProgressComponent.KEY.get(H.player());
        var client = PrimordialForgeProgressComponent.KEY.get(H.client().field_1724);
        var done = new ArrayList<class_3222>();
        // Records each player the done hook reports; it is set back to null in finally so later
        // tests record nothing.
        PrimordialForgeHooks.doneListener = done::add;
        try {
            long now = System.currentTimeMillis();
            // The timer ends 30 s from now out of 60 s in total, so progress is (60 − 30) / 60 =
            // 0.5.
            loadForge(0, now + 30_000);
            H.tick(5);
            assertEquals(0, forge.getStageIndex());
            assertTrue(forge.isBuilding());
            // The 0.01 tolerance covers the time spent running five ticks.
            assertEquals(0.5f, forge.getProgress(), 0.01f);

            loadForge(0, now - 1); // ran out while offline
            H.tick(1);
            // The stage goes from 0 to 1, endTime is cleared to 0 and building stops, yet the done
            // listener stays empty because stage 1 is not the last.
            assertEquals(List.of(1, 0L, false), List.of(forge.getStageIndex(), forge.endTime, forge.isBuilding()));
            // The client's copy shows the new stage after the same single tick.
            assertEquals(1, client.getStageIndex());
            assertEquals(List.of(), done);

            loadForge(1, now - 1);
            H.tick(1);
            // Finishing stage 1 makes the forge done and fires the listener once, with the server
            // player.
            assertTrue(forge.isDone());
            assertEquals(List.of(H.player()), done);
        } finally {
            PrimordialForgeHooks.doneListener = null;
            // Stage -1 and unlocked false return the player's forge to its starting state for
            // later tests.
            H.input("/prominent:set_primordial_forge_stage Player -1");
            H.input("/prominent:set_primordial_forge_unlocked Player false");
        }
    }
}
