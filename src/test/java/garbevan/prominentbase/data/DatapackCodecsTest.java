/*
 * Decodes datapack content with the mod's codecs and checks the resulting records field by field.
 * Most tests read named test entries through TestMod.readEntry with the registry keys in
 * ProminentBaseRegistries. The timed trade tests also parse inline JSON with TradeDataList.CODEC.
 * Those tests build TradeDataContext values at fixed millisecond times to check which trade each
 * hourly cycle picks and when the cycle changes.
 */
package garbevan.prominentbase.data;

import static org.junit.jupiter.api.Assertions.*;

import garbevan.prominentbase.TestMod;
import garbevan.prominentbase.data.dialogue.DialogueDefinition;
import garbevan.prominentbase.data.lottery.LotteryData;
import garbevan.prominentbase.data.trade.TradeData;
import garbevan.prominentbase.data.trade.TradeDataList;
import garbevan.prominentbase.data.trade.TradeDataListEntryType;
import garbevan.prominentbase.mythicchallenge.MythicBossEntry;
import garbevan.prominentbase.registry.ProminentBaseRegistries;
import garbevan.prominentbase.weeklyquests.WeeklyQuest;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1802;
import net.minecraft.class_5819;

import org.junit.jupiter.api.Test;

class DatapackCodecsTest {
    @Test
    void tradeDataListReadsBareSingleAndTimedEntries() {
        // getOrThrow routes a decode error into fail(msg), so the codec's message becomes the test
        // failure.
        TradeDataList list = TestMod.readEntry(ProminentBaseRegistries.TRADE_DATA_LIST_KEY, "test_trader").getOrThrow(false, msg -> fail(msg));

        // The first entry decodes as a Single; its 5-cinder price, two diamonds, BUY group, stock
        // of 3 and "..." key come back as written.
        var bare = assertInstanceOf(TradeDataListEntryType.Single.class, list.trades().get(0)).trade();
        assertEquals(5, bare.priceCinders());
        assertEquals(class_1802.DIAMOND, bare.rewardItems().get(0).method_7909());
        assertEquals(2, bare.rewardItems().get(0).method_7947());
        assertEquals(TradeData.TradeGroup.BUY, bare.group());
        assertEquals(3, bare.stock());
        assertEquals("...", bare.traderDescriptionKey());

        var single = assertInstanceOf(TradeDataListEntryType.Single.class, list.trades().get(1)).trade();
        assertEquals(TradeData.TradeGroup.SELL, single.group());
        assertEquals(7, single.rewardCinders());
        // The second entry's stock reads back as -1.
        assertEquals(-1, single.stock());

        // The third entry is a Timed entry cycling through three trades.
        var timed = assertInstanceOf(TradeDataListEntryType.Timed.class, list.trades().get(2));
        assertEquals(3, timed.trades().size());
    }

    @Test
    void timedCycleModePicksTheTradeOfTheCurrentHour() {
        var timed = (TradeDataListEntryType.Timed) TestMod.readEntry(ProminentBaseRegistries.TRADE_DATA_LIST_KEY, "test_trader").result().orElseThrow().trades().get(2);
        long hour = 3_600_000L;
        // t falls five seconds into hour 1000 counted from the epoch, where hour = 3,600,000 ms.
        long t = 1_000 * hour + 5_000;
        var context = new TradeDataList.TradeDataContext(t, null, new class_5819(1));

        assertEquals(List.of(timed.trades().get(1)), timed.pickTradeData(context)); // 1000 % 3
        var nextHour = new TradeDataList.TradeDataContext(t + hour, null, new class_5819(1));
        // One hour later the index moves on: 1001 % 3 = 2.
        assertEquals(List.of(timed.trades().get(2)), timed.pickTradeData(nextHour));
        // The schedule changes at the start of hour 1001, and the previous change was at the start
        // of hour 1000, the hour t lies in.
        assertEquals(1_001 * hour, timed.getNextScheduledChange(context).orElseThrow());
        assertEquals(1_000 * hour, timed.getPreviousChange(context).orElseThrow());

        // Three trades under an hourly cron with cycle_offset 1 shift every pick one step forward.
        var offset = (TradeDataListEntryType.Timed) TradeDataList.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"trades\":[{\"type\":\"prominent:timed\","
                + "\"cron\":\"0 0 * * * ?\",\"cycle_offset\":1,\"trades\":[{\"reward_cinders\":1},{\"reward_cinders\":2},{\"reward_cinders\":3}]}]}")).result().orElseThrow().trades().get(0);
        assertEquals(List.of(offset.trades().get(2)), offset.pickTradeData(context)); // (1000 + 1) % 3
    }

    @Test
    void timedRandomModeKeepsOnePickPerCycle() {
        TestMod.start();
        var json = JsonParser.parseString("{\"trades\":[{\"type\":\"prominent:timed\",\"cron\":\"0 0 * * * ?\",\"mode\":\"random\",\"trades\":["
                + "{\"reward_cinders\":1},{\"reward_cinders\":2},{\"reward_cinders\":3},{\"reward_cinders\":4},{\"reward_cinders\":5}]}]}");
        var timed = (TradeDataListEntryType.Timed) TradeDataList.CODEC.parse(JsonOps.INSTANCE, json).result().orElseThrow().trades().get(0);
        long t = 1_000 * 3_600_000L;

        // Two times in the same hour, with random seeds 1 and 99, must give the same pick, so
        // random mode stays fixed for a whole cycle whatever the context's random is.
        var first = timed.pickTradeData(new TradeDataList.TradeDataContext(t + 10_000, null, new class_5819(1)));
        var sameCycle = timed.pickTradeData(new TradeDataList.TradeDataContext(t + 20_000, null, new class_5819(99)));
        assertEquals(first, sameCycle);
        // Whatever was picked must come from the entry's five trades.
        assertTrue(timed.trades().containsAll(first));
    }

    @Test
    void lotteryDataReadsEntriesAndWeighsThem() {
        LotteryData lottery = TestMod.readEntry(ProminentBaseRegistries.LOTTERY_DATA_KEY, "test_box").getOrThrow(false, msg -> fail(msg));

        assertEquals(LotteryData.LotteryEntry.Rarity.EPIC, lottery.rarity());
        // Each pair holds an entry and its share. For test_box the shares are 0.75 and 0.25,
        // summing to 1.
        var percentages = lottery.entries().getElementsWithPercentages();
        assertEquals(0.75f, percentages.get(0).method_15441());
        assertEquals(10, percentages.get(0).method_15442().cinders());
        assertEquals(LotteryData.LotteryEntry.Rarity.COMMON, percentages.get(0).method_15442().rarity());
        assertEquals(0.25f, percentages.get(1).method_15441());
        assertEquals(LotteryData.LotteryEntry.Rarity.LEGENDARY, percentages.get(1).method_15442().rarity());
    }

    @Test
    void dialogueReadsTextAsListOrSingleAndRequiresGreet() {
        DialogueDefinition dialogue = TestMod.readEntry(ProminentBaseRegistries.DIALOGUE_DEFINITION_KEY, "test_dialogue").getOrThrow(false, msg -> fail(msg));
        // greet's text given as one string reads as a one-element list, and more's text as a
        // two-line list.
        assertEquals(List.of("Hello there."), dialogue.dialogues().get("greet").text());
        assertEquals(List.of("Line one.", "Line two."), dialogue.dialogues().get("more").text());
        assertEquals("more", dialogue.responses().get("ask").next().orElseThrow());
        // The secret response carries an advancement condition with id prominent:test/secret.
        assertEquals("prominent:test/secret", dialogue.responses().get("secret").condition().orElseThrow().advancementId().toString());

        var noGreet = JsonParser.parseString("{\"dialogues\":{\"other\":{\"text\":\"x\",\"responses\":[]}},\"responses\":{}}");
        // Dialogues without a "greet" key must fail to parse, even when the rest of the JSON is
        // well formed.
        assertTrue(DialogueDefinition.CODEC.parse(JsonOps.INSTANCE, noGreet).error().isPresent());
    }

    @Test
    void mythicBossReadsEntityTypeAndBudgets() {
        MythicBossEntry boss = TestMod.readEntry(ProminentBaseRegistries.MYTHIC_BOSS_ENTRY_KEY, "test_wither").getOrThrow(false, msg -> fail(msg));
        // The boss type must be the very registry object class_1299.field_6119.
        assertSame(class_1299.field_6119, boss.type());
        assertEquals(1f, boss.hpBudget());
        assertEquals(1.5f, boss.damageBudget());
        // The time limit is read in ticks, 6000 here.
        assertEquals(6000, boss.timeLimitTicks());
    }

    @Test
    void weeklyQuestReadsBothTypes() {
        // The two quest entries decode into different WeeklyQuest subclasses, each with its own
        // target and reward fields.
        var kill = assertInstanceOf(WeeklyQuest.MobKillWeeklyQuest.class,
                TestMod.readEntry(ProminentBaseRegistries.WEEKLY_QUEST_KEY, "kill_withers").getOrThrow(false, msg -> fail(msg)));
        assertSame(class_1299.field_6119, kill.entityType);
        assertEquals(2, kill.target);
        assertEquals(30, kill.cinderReward);

        var collect = assertInstanceOf(WeeklyQuest.ItemCollectionWeeklyQuest.class,
                TestMod.readEntry(ProminentBaseRegistries.WEEKLY_QUEST_KEY, "collect_diamonds").getOrThrow(false, msg -> fail(msg)));
        assertSame(class_1802.DIAMOND, collect.item);
        assertEquals(16, collect.target);
    }
}
