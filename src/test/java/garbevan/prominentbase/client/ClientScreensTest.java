/*
 * Drives the mod's screens end to end through the shared Host. Each test feeds inputs through
 * in(), which passes each one to host.input and joins the printed lines. It then asserts on the
 * rendered screen text and on server-side results such as the cinders balance or the items held.
 * State is reset around every test: setup closes any open screen and zeroes cinders, and teardown
 * closes the screen again and hands every entity collected in summoned to
 * class_1297::method_31472. summonTrader, placeForge and giveModdedItem set up the trader, the
 * forge block and the recipe items the screens need.
 */
package garbevan.prominentbase.client;

import static org.junit.jupiter.api.Assertions.*;

import garbevan.prominentbase.armors.ProminentArmorSets;
import garbevan.prominentbase.data.cinders.CindersHelper;
import garbevan.prominentbase.data.primordialforge.PrimordialForgeProgressComponent;
import garbevan.prominentbase.data.primordialforge.PrimordialForgeStage;
import garbevan.prominentbase.entity.serkonid.TraderEntity;
import garbevan.prominentbase.registry.ProminentBaseBlocks;
import garbevan.prominentbase.registry.ProminentBaseItems;
import garbevan.prominentbase.registry.ProminentBaseRegistries;
import garbevan.prominentbase.weeklyquests.WeeklyQuestsProgressComponent;

import host.Host;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.SimpleRegistry;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each screen (jobs 32 to 38) opened from its server handler, built on the client, and one of its buttons pressed. */
class ClientScreensTest {
    /**
     * One Host for the whole test class; player is read from it once per test instance.
     */
    private final Host host = Host.get();
    private final class_3222 player = host.player();
    /**
     * Entities a test creates, gathered so the teardown reaches them even when an assertion fails
     * midway.
     */
    private final List<class_1297> summoned = new ArrayList<>();

    @BeforeEach
    void emptyHanded() {
        // Closing first keeps a screen left open by an earlier test from catching this test's
        // presses.
        host.input("close");
        player.method_31548().method_5448();
        // Every balance assertion below counts from zero, so it measures only what that test
        // earned or spent.
        CindersHelper.setCinders(player, 0);
    }

    @AfterEach
    void close() {
        host.input("close");
        summoned.forEach(class_1297::method_31472);
    }

    /** The lines printed for these inputs, one string. */
    private String in(String... inputs) {
        StringBuilder out = new StringBuilder();
        // Each printed line ends in '\n', so assertions can match a whole row with its line end,
        // even when the rows come from several inputs.
        for (String input : inputs) host.input(input).forEach(line -> out.append(line).append('\n'));
        return out.toString();
    }

    private TraderEntity summonTrader(String nbt) {
        class_2338 pos = player.method_24515();
        // The trader is summoned two blocks along z from the player's block position, with the NBT
        // appended as the summon's last argument.
        in("/summon prominent:serkonid " + pos.method_10263() + " " + pos.method_10264() + " " + (pos.method_10260() + 2) + " " + nbt);
        // Of all TraderEntity instances in the world, the one with the greatest method_5628 value
        // is taken; orElseThrow fails the test if none exists.
        var trader = (TraderEntity) player.method_51469().entities().stream().filter(e -> e instanceof TraderEntity)
                .max(Comparator.comparingInt(class_1297::method_5628)).orElseThrow();
        summoned.add(trader);
        return trader;
    }

    @Test
    void tradeScreenSwitchesToTheSellTabAndARowTradesOnTheServer() {
        // The four emeralds are what the sell row later trades away.
        in("/give Player minecraft:emerald 4");
        var trader = summonTrader("{trades:\"prominent:d_trader\",trades_timestamp:1000}");

        assertTrue(in("interact " + trader.method_5628()).contains("] 3 [Bread]\n"), "the buy tab: 3 cinders for bread");
        assertTrue(in("press #2", "wait 1").contains("] [Emerald x4] 4 7\n"), "the sell tab's row: 4 emeralds for 7 cinders");
        // The balance goes from 0 to 7, matching the sell row's price, which shows the trade ran
        // on the server and not only on the screen.
        in("press #4");
        assertEquals(7, CindersHelper.getCinders(player));
    }

    @Test
    void questScreenListsTheSyncedProgressAndClaimsACompletedQuest() {
        in("/give Player minecraft:diamond 16");
        WeeklyQuestsProgressComponent.KEY.get(player).quests.clear(); // fresh progress at the next check
        host.tick(120); // the weekly pick, the progress check and a sync to the client
        var screen = in("/prominent:open_quests");
        // The 16 diamonds given above meet the 16-diamond target, and 12 is the reward the claim
        // must later pay.
        assertTrue(screen.contains("] 16 / 16 Collect 16 Diamond 12\n"), screen);
        assertTrue(screen.contains("] 0 / 2 Kill 2 Zombie 9\n"), screen);

        in("press Collect 16");
        // Cinders go from 0 to exactly the listed reward of 12.
        assertEquals(12, CindersHelper.getCinders(player));
    }

    /** The forge block next to the player, and the block's position as "x y z". */
    private String placeForge() {
        // The forge goes three blocks along x from the player's block, so it does not overlap the
        // player.
        class_2338 pos = player.method_24515().method_10069(3, 0, 0);
        player.method_51469().method_8501(pos, ProminentBaseBlocks.PRIMORDIAL_FORGE.method_9564());
        return pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
    }

    /** The modded items a recipe names, registered as they are in the mod pack, {@code count} of each given to the player. */
    private void giveModdedItem(class_2960 id, int count) {
        // An item is registered only when the id is absent, so repeated calls across tests reuse
        // the first registration.
        if (!class_7923.field_41178.method_10250(id)) class_2378.method_10230(class_7923.field_41178, id, new class_1792(new class_1792.class_1793()));
        player.method_31548().method_7394(new class_1799(class_7923.field_41178.method_10223(id), count));
    }

    @Test
    void forgeScreenSelectsAPieceAndCraftsItOnTheServer() {
        for (var id : List.of("mythicmounts:firebird_feather", "wizards:netherite_crusader_armor_head", "betternether:cincinnasite_block",
                "mcda:fabric_bolt_yellow", "mcda:upgrade_core_golden")) giveModdedItem(new class_2960(id), 1);
        // 150 cinders is exactly the piece's cost, which the zero balance after crafting confirms.
        CindersHelper.setCinders(player, 150);
        // The last index of STAGES is set, the highest stage the list holds.
        in("/prominent:set_primordial_forge_stage Player " + (PrimordialForgeStage.STAGES.size() - 1));

        var screen = in("use " + placeForge());
        assertTrue(screen.contains("  [5] "), screen); // the four piece buttons and the craft button
        assertTrue(in("wait 1", "press #1", "wait 1", "press #5").contains("[screen closed]")); // the centred set's helmet, then craft
        // Balance 150 to 0 and one paladin helmet show the server charged the cost and gave the
        // piece.
        assertEquals(0, CindersHelper.getCinders(player));
        assertEquals(1, player.method_31548().method_18861(ProminentArmorSets.PALADIN.helmet));
    }

    @Test
    void forgeUpgradeScreenListsTheNextStageAndBuildsItOnTheServer() {
        var stage = PrimordialForgeStage.STAGES.get(0);
        for (var ingredient : stage.items()) {
            // Ingredients with a plain item id are given directly. Tag-only ingredients get an
            // item under the d_tagged namespace, named after the tag's path, and the tag is then
            // bound to that one item so it satisfies the ingredient.
            if (ingredient.itemId() != null) giveModdedItem(ingredient.itemId(), ingredient.count());
            else {
                var id = new class_2960("d_tagged", ingredient.tag().comp_327().method_12832());
                giveModdedItem(id, ingredient.count());
                ((SimpleRegistry<class_1792>) class_7923.field_41178).tag(ingredient.tag().comp_327(), List.of(class_7923.field_41178.method_10223(id)));
            }
        }
        // Stage -1 leaves index 0 as the next stage to build, the one whose ingredients were just
        // handed out.
        in("/prominent:set_primordial_forge_unlocked Player true", "/prominent:set_primordial_forge_stage Player -1");
        var forge = PrimordialForgeProgressComponent.KEY.get(player);
        // The finally block resets progress time and locks the forge again, even when an assertion
        // fails, so later tests start from the same forge state.
        try {
            var screen = in("use " + placeForge());
            // The tagged ingredient shows as its untranslated key, followed by the required count
            // of 16.
            assertTrue(screen.contains("  Requires:\n  [item.d_tagged.iron_ingots]\n  16\n"), screen);
            assertTrue(in("press Build").contains("[screen closed]"));
            assertTrue(forge.isBuilding());
        } finally {
            forge.setProgressTime(0, 0);
            in("/prominent:set_primordial_forge_unlocked Player false");
        }
    }

    @Test
    void lotteryScreenShowsTheChancesAndRollsOnTheServer() {
        var screen = in("/prominent:open_lottery prominent:test_box");
        // test_box holds two entries, 10 cinders at 75% and a diamond at 25%, and the screen lists
        // both with their chances.
        assertTrue(screen.contains("  Epic\n  10 Cinders (75.00%)\n  [Diamond]\n  Diamond (25.00%)\n  [1] Roll\n"), screen);
        var rolled = in("press Roll");
        // The roll is random, so the test reads which prize arrived from the diamond count. With a
        // diamond the balance must stay 0; otherwise it must be 10.
        boolean diamond = player.method_31548().method_18861(class_7923.field_41178.method_10223(new class_2960("diamond"))) == 1;
        assertEquals(diamond ? 0 : 10, CindersHelper.getCinders(player));
        assertTrue(rolled.contains("  You won:\n" + (diamond ? "  [Diamond]\n" : "  10 Cinders (75.00%)\n")), rolled);
    }

    @Test
    void dialogueScreenShowsTheTextAndAResponseLeadsToTheNextDialogue() {
        var screen = in("/prominent:dialogue prominent:test_dialogue");
        assertTrue(screen.contains("  Hello there.\n  [1] Tell me more.\n"), screen);
        var next = in("press Tell me more.");
        // The regex accepts either line after the response, so the test holds whichever of the two
        // is shown.
        assertTrue(next.matches("(?s).*  Line (one|two)\\.\n  \\[1] Goodbye\\.\n.*"), next);
        // The final response has no next dialogue, so pressing it only closes the screen.
        assertEquals(List.of("[screen closed]"), host.input("press Goodbye."));
    }

    @Test
    void customizeScreenOpensOnTheClientTraderAndSendsTheChosenTradesToTheServer() {
        var trader = summonTrader("{}");
        var client = host.client();
        // The client copy is made from the server trader's type and given the server trader's
        // method_5628 value, so the client-side interaction refers to the summoned trader.
        var copy = (TraderEntity) trader.method_5864().method_5883(client.field_1687); // the client's copy of the trader
        copy.method_5838(trader.method_5628());
        client.field_1687.method_8649(copy);
        // The editor item is placed in the client player's main hand before the interaction, and
        // the finally block empties that hand again.
        client.field_1724.method_6122(class_1268.field_5808, new class_1799(ProminentBaseItems.SERKONID_EDITOR));
        try {
            copy.method_5664(client.field_1724, class_243.field_1353, class_1268.field_5808);
            assertTrue(in("press Trades").contains("] prominent:d_trader\n"), "the trade lists, once the section opens");
            in("press prominent:d_trader");
            // The server trader must now hold the very registry entry for prominent:d_trader, not
            // an equal copy.
            assertSame(ProminentBaseRegistries.getTradeDataListRegistry(trader.method_37908()).method_10223(new class_2960("prominent", "d_trader")), trader.getTrades());
        } finally {
            client.field_1724.method_6122(class_1268.field_5808, class_1799.field_8037);
            // The client copy joins summoned so the teardown handles it like the server trader.
            summoned.add(copy);
        }
    }
}
