/*
 * Checks that a player's cinders, forge progress and weekly quest progress stay the same when the
 * player leaves and rejoins, and again when they respawn. Known values are set first and captured
 * with saved(). Each later snapshot is then compared with that first one.
 */
package garbevan.prominentbase.server;

import static garbevan.prominentbase.server.Kit.*;
import static org.junit.jupiter.api.Assertions.*;

import garbevan.prominentbase.data.primordialforge.PrimordialForgeProgressComponent;
import garbevan.prominentbase.weeklyquests.WeeklyQuestsProgressComponent;

import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_2487;

import org.junit.jupiter.api.Test;

class ComponentPersistenceTest {
    /** Cinders, forge progress and weekly quest progress of the current player server entity. */
    private static List<Object> saved() {
        var forge = PrimordialForgeProgressComponent.KEY.get(p());
        var quests = WeeklyQuestsProgressComponent.KEY.get(p());
        // Seven values, compared with List.equals. Progress is kept only as a below-half flag. The
        // last value is the highest quest amount, or -1 when there are no quests.
        return List.of(cinders(), forge.getStageIndex(), forge.isUnlocked(), forge.endTime, forge.getProgress() < 0.5f,
                quests.getMobKills(class_1299.field_6051), quests.quests.stream().mapToInt(q -> q.currentAmount).max().orElse(-1));
    }

    @Test
    void playerComponentsSurviveLeavingAndRejoiningAndRespawning() {
        fresh(42);
        in("/prominent:set_primordial_forge_stage Player 0");
        in("/prominent:set_primordial_forge_unlocked Player true");
        var forge = PrimordialForgeProgressComponent.KEY.get(p());
        long now = System.currentTimeMillis();
        // The window ends ten minutes (600000 ms) from now, so progress is still below half when
        // the snapshots are taken.
        forge.setProgressTime(now, now + 600_000); // a stage being built
        WeeklyQuestsProgressComponent.KEY.get(p()).readFromNbt(new class_2487());
        H.tick(40);
        class_1309 zombie = summon("minecraft:zombie");
        zombie.method_6033(1);
        p().method_7324(zombie);
        H.tick(20);
        var before = saved();
        // Expected values: 42 from fresh(42), stage 0, unlocked, the end time set above, below
        // half, the one kill from the zombie above, and a top quest amount of 1.
        assertEquals(List.of(42, 0, true, now + 600_000, true, 1, 1), before);

        var profile = p().method_7334();
        var players = H.server().method_3760();
        players.method_14611(p()); // leaves: saved to the player data file
        assertNull(p());
        players.connect(profile); // joins again: read back from it
        assertEquals(before, saved());

        var old = p();
        old.method_5768();
        players.method_14556(old, false);
        // Respawning gives a new player object, so an equal snapshot shows the values were carried
        // over to it.
        assertNotSame(old, p());
        assertEquals(before, saved());
        // Clears the timer so later tests on the shared host find nothing being built.
        PrimordialForgeProgressComponent.KEY.get(p()).setProgressTime(0, 0);
    }
}
