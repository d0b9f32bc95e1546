/*
 * Drives the mod's screens on the server the way a client would. Each test opens a screen through
 * host input or an NPC interaction, sends the same messages the screen's buttons send to its
 * handler, and then checks cinders, item counts, trade stock and component state. The trade lists
 * a_trader and test_trader and the advancement a_test/gate come from the test datapack. Each test
 * closes its screen and removes its NPC because the host and player are shared between tests.
 */
package garbevan.prominentbase.server;

import static garbevan.prominentbase.server.Kit.*;
import static org.junit.jupiter.api.Assertions.*;

import garbevan.prominentbase.client.gui.CinderTraderScreenHandler;
import garbevan.prominentbase.client.gui.CinderTraderScreenHandler.Trade;
import garbevan.prominentbase.client.gui.PrimordialForgeScreenHandler;
import garbevan.prominentbase.client.gui.PrimordialForgeUpgradeScreenHandler;
import garbevan.prominentbase.client.gui.WeeklyQuestScreenHandler;
import garbevan.prominentbase.client.gui.WeeklyQuestScreenHandler.ClaimQuestMessage;
import garbevan.prominentbase.data.primordialforge.PrimordialForgeProgressComponent;
import garbevan.prominentbase.data.primordialforge.PrimordialForgeStage;
import garbevan.prominentbase.entity.serkonid.SerkonidEntity;
import garbevan.prominentbase.network.c2s.UpdateSerkonidStylesC2SPacket;
import garbevan.prominentbase.registry.ProminentBaseBlocks;
import garbevan.prominentbase.registry.ProminentBaseNetworking;
import garbevan.prominentbase.weeklyquests.WeeklyQuest;
import garbevan.prominentbase.weeklyquests.WeeklyQuestsComponent;
import garbevan.prominentbase.weeklyquests.WeeklyQuestsProgressComponent;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

class ServerScreensTest {
    /** What the customize screen sends to give a serkonid the a_trader list; then the player interacts with it. */
    private static CinderTraderScreenHandler openTrader(SerkonidEntity npc) { return openTrader(npc, "a_trader"); }

    private static CinderTraderScreenHandler openTrader(SerkonidEntity npc, String list) {
        // The packet goes through the client channel, so the server handles it like any player's
        // request and gives the NPC this trade list before the interaction.
        ProminentBaseNetworking.CHANNEL.clientHandle().send(new UpdateSerkonidStylesC2SPacket(npc.method_5628(), npc.getStyles(), new class_2960("prominent", list)));
        in("interact " + npc.method_5628());
        // The cast fails the test if the interaction opened no trader screen.
        return (CinderTraderScreenHandler) p().field_7512;
    }

    /** What a trade button sends. */
    private static void buy(CinderTraderScreenHandler h, int index) {
        // Besides the index, the message carries the checksum of the trade as the screen currently
        // shows it. A mismatched checksum or a bad index is ignored, as the stale-trade test
        // shows.
        h.sendMessage(new Trade(index, CinderTraderScreenHandler.getChecksum(h.trades.get().trades().get(index))));
    }

    /**
     * A stock of -1 marks an unlimited trade (see the bread trade below).
     */
    private static int stock(CinderTraderScreenHandler h, int index) { return h.trades.get().trades().get(index).stock(); }

    @Test
    void tradeTakesCindersAndItemsGivesTheRewardAndReducesStock() {
        fresh(6);
        in("/give Player minecraft:emerald 3");
        var npc = serkonid();
        var h = openTrader(npc);
        buy(h, 0);
        // Trade 0 takes 5 cinders and 2 emeralds for a diamond: 6→1 cinders, 3→1 emeralds. Its
        // stock goes from 2 to 1.
        assertEquals(List.of(1, 1, 1), List.of(cinders(), count(class_1802.EMERALD), count(class_1802.DIAMOND)));
        assertEquals(1, stock(h, 0));

        buy(h, 0); // 1 cinder, 5 asked
        in("/prominent:cinders Player set 10");
        buy(h, 0); // 1 emerald, 2 asked
        // Neither failed purchase changed anything: cinders stay at the 10 just set, with one
        // emerald and one diamond.
        assertEquals(List.of(10, 1, 1), List.of(cinders(), count(class_1802.EMERALD), count(class_1802.DIAMOND)));
        assertEquals(1, stock(h, 0));
        in("close");

        in("/give Player minecraft:emerald 4");
        // Reopening reads stock 1, so the trader keeps the stock reduced earlier rather than
        // refilling it.
        in("interact " + npc.method_5628()); // opened again: the trader kept the reduced stock
        h = (CinderTraderScreenHandler) p().field_7512;
        buy(h, 0);
        buy(h, 0); // sold out
        // The first buy costs 10→5 cinders and 5→3 emeralds and gives a second diamond, leaving
        // stock 0. The second buy finds the trade sold out and does nothing.
        assertEquals(List.of(5, 3, 2, 0), List.of(cinders(), count(class_1802.EMERALD), count(class_1802.DIAMOND), stock(h, 0)));
        in("close");
        npc.method_31472();
    }

    @Test
    void stockedTradeOfAListWithATimedEntryIsBoughtAndTheTraderKeepsItsCycle() {
        fresh(5);
        var npc = serkonid();
        var h = openTrader(npc, "test_trader"); // its screen shows the time left until the timed entry changes
        long baked = npc.getBakedTrades().timestamp();
        buy(h, 0);
        // One purchase costs all 5 cinders, gives two diamonds and leaves the stock at 2.
        assertEquals(List.of(0, 2, 2), List.of(cinders(), count(class_1802.DIAMOND), stock(h, 0)));
        // Buying does not rebuild the baked trades, so their timestamp, and with it the timed
        // entry's cycle, stays the same.
        assertEquals(baked, npc.getBakedTrades().timestamp());
        in("close");
        npc.method_31472();
    }

    @Test
    void tradeBranchesUnlimitedStaleAndAdvancementGated() {
        var gate = new class_2960("prominent", "a_test/gate");
        var loader = H.server().method_3851();
        var advancement = loader.method_12896(gate); // from the datapack
        fresh(3);
        in("/give Player minecraft:emerald 1");
        var npc = serkonid();
        var h = openTrader(npc);
        // Two trades are shown until the advancement is granted. The gated trade then appears as
        // index 2.
        assertEquals(2, h.trades.get().trades().size(), "the gated trade is hidden");

        buy(h, 1);
        buy(h, 1);
        // Each bread purchase costs one cinder (3→1), and the stock still reads -1 after two buys.
        assertEquals(List.of(1, 2, -1), List.of(cinders(), count(class_1802.BREAD), stock(h, 1)));
        h.sendMessage(new Trade(1, 0)); // stale checksum
        h.sendMessage(new Trade(7, 0)); // no such trade
        // Neither the stale nor the out-of-range message charged anything.
        assertEquals(1, cinders());

        p().method_14236().grantAll(advancement);
        in("close");
        h = openTrader(npc);
        buy(h, 2);
        // The gated trade takes the one emerald and gives 4 cinders: 1→5.
        assertEquals(List.of(5, 0), List.of(cinders(), count(class_1802.EMERALD)));
        p().method_14236().method_12883(advancement, "done");
        in("close");
        npc.method_31472();
    }

    @Test
    void weeklyQuestIsClaimedOnceAfterTheKillsItAsks() {
        fresh(0);
        WeeklyQuestsProgressComponent.KEY.get(p()).readFromNbt(new class_2487()); // nothing done yet this week
        H.tick(40);
        var quests = WeeklyQuestsComponent.KEY.get(H.server().method_3845()).quests;
        // Finds the mob-kill quest that asks for 2 kills of field_6051 and pays 9 cinders. It
        // throws, failing the test, if this week's set does not contain it.
        int i = IntStream.range(0, quests.size()).filter(n -> quests.get(n) instanceof WeeklyQuest.MobKillWeeklyQuest q
                && q.entityType == class_1299.field_6051 && q.target == 2 && q.cinderReward == 9).findFirst().orElseThrow();
        // A claim names the quest by index and by its hashCode, and a hash that does not match is
        // refused below.
        var claim = new ClaimQuestMessage(i, quests.get(i).hashCode());
        in("/prominent:open_quests");
        var h = (WeeklyQuestScreenHandler) p().field_7512;
        h.sendMessage(claim);
        assertEquals(0, cinders(), "not done yet");

        // Two kills meet the target of 2.
        for (int n = 0; n < 2; n++) {
            class_1309 zombie = summon("minecraft:zombie");
            zombie.method_6033(1);
            p().method_7324(zombie);
        }
        H.tick(20);
        assertTrue(WeeklyQuestsProgressComponent.KEY.get(p()).quests.get(i).completed);
        h.sendMessage(new ClaimQuestMessage(i, claim.hash() + 1));
        assertEquals(0, cinders(), "wrong quest");
        h.sendMessage(claim);
        // The repeated claim pays nothing more: cinders go from 0 to 9 only once.
        h.sendMessage(claim);
        assertEquals(9, cinders(), "claimed once");
        in("close");
    }

    @Test
    void forgeUpgradeTakesTheStageItemsAndBuildsItWhenTheTimerRunsOut() {
        fresh(0);
        var forge = PrimordialForgeProgressComponent.KEY.get(p());
        forge.setProgressTime(0, 0); // nothing being built
        in("/prominent:set_primordial_forge_unlocked Player false");
        // Stage -1 while locked makes using the block answer "Locked" in the action bar.
        in("/prominent:set_primordial_forge_stage Player -1");
        var pos = p().method_24515().method_10069(-3, 0, 0);
        p().method_51469().method_8501(pos, ProminentBaseBlocks.PRIMORDIAL_FORGE.method_9564());
        String use = "use " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
        assertEquals("[action bar] Locked", in(use));

        in("/prominent:set_primordial_forge_stage Player 1");
        // At stage 1 the next build is stage index 2, so its item list is what the upgrade takes.
        var ingredients = PrimordialForgeStage.STAGES.get(2).items();
        // Gives every ingredient in full except the first, which is one short. item() registers
        // any ingredient item not yet in the registry.
        ingredients.forEach(it -> p().method_31548().method_7394(new class_1799(item(it.itemId().toString()), it.count() - (it == ingredients.get(0) ? 1 : 0))));
        in(use);
        var h = (PrimordialForgeUpgradeScreenHandler) p().field_7512;
        h.sendMessage(new PrimordialForgeUpgradeScreenHandler.UpgradePrimordialForge()); // one short
        assertFalse(forge.isBuilding());

        p().method_31548().method_7394(new class_1799(item(ingredients.get(0).itemId().toString()), 1));
        h.sendMessage(new PrimordialForgeUpgradeScreenHandler.UpgradePrimordialForge());
        assertTrue(forge.isBuilding());
        // A successful upgrade closes the screen, leaving the player's own inventory handler
        // current.
        assertSame(p().field_7498, p().field_7512, "screen closed");
        assertEquals(0, ingredients.stream().mapToInt(it -> count(item(it.itemId().toString()))).sum());

        // Moving the end time into the past lets the next tick finish the build without waiting
        // for the real time.
        forge.endTime = System.currentTimeMillis() - 1; // the build minute has passed
        H.tick(1);
        assertEquals(2, forge.getStageIndex());
        // The finished stage also reached the client-side component.
        assertEquals(2, PrimordialForgeProgressComponent.KEY.get(H.client().field_1724).getStageIndex());
        in(use);
        // With a stage built, using the block now opens the main forge screen instead of the
        // upgrade one.
        assertInstanceOf(PrimordialForgeScreenHandler.class, p().field_7512);
        in("close");
    }
}
