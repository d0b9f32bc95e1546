/*
 * Sets up the mod's data-driven registries and a helper for each one that looks it up through a
 * world by its key. A static registry for trade entry types is also built here, and it is created
 * as soon as the class loads. registerRegistries must run during mod setup. It adds four
 * registries with syncing and the weekly quest registry without syncing. It also hooks two server
 * events so that MythicBossEntry.BOSS_TYPES is rebuilt from the loaded mythic boss entries, after
 * which MythicScalingConfig.register runs.
 */
package garbevan.prominentbase.registry;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.data.dialogue.DialogueDefinition;
import garbevan.prominentbase.data.lottery.LotteryData;
import garbevan.prominentbase.data.trade.TradeDataList;
import garbevan.prominentbase.data.trade.TradeDataListEntry;
import garbevan.prominentbase.data.trade.TradeDataListEntryType;
import garbevan.prominentbase.mythicchallenge.MythicBossEntry;
import garbevan.prominentbase.mythicchallenge.MythicScalingConfig;
import garbevan.prominentbase.weeklyquests.WeeklyQuest;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.registry.DynamicRegistries;
import net.fabricmc.fabric.api.event.registry.FabricRegistryBuilder;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

public class ProminentBaseRegistries {
    public static final class_5321<class_2378<TradeDataListEntryType<? extends TradeDataListEntry>>> TRADE_DATA_LIST_ENTRY_TYPE_KEY = class_5321.method_29180(ProminentBase.id("trade_data_list_entry_type"));
    /**
     * Built and registered while the class initializes, so it exists before any data pack loads;
     * unlike the keys below, it is not read through a world.
     */
    public static final class_2378<TradeDataListEntryType<? extends TradeDataListEntry>> TRADE_DATA_LIST_ENTRY_TYPE = FabricRegistryBuilder.createSimple(TRADE_DATA_LIST_ENTRY_TYPE_KEY).buildAndRegister();

    public static final class_5321<class_2378<TradeDataList>> TRADE_DATA_LIST_KEY = class_5321.method_29180(ProminentBase.id("trade_data_list"));
    public static final class_5321<class_2378<LotteryData>> LOTTERY_DATA_KEY = class_5321.method_29180(ProminentBase.id("lottery_data"));
    public static final class_5321<class_2378<DialogueDefinition>> DIALOGUE_DEFINITION_KEY = class_5321.method_29180(ProminentBase.id("dialogue"));

    /**
     * Each getter below resolves its registry through the given world by key, so it returns
     * whatever entries the loaded data packs supplied for that world.
     */
    public static class_2378<TradeDataList> getTradeDataListRegistry(class_1937 world) {
        return world.method_30349().method_30530(TRADE_DATA_LIST_KEY);
    }

    public static class_2378<LotteryData> getLotteryDataRegistry(class_1937 world) {
        return world.method_30349().method_30530(LOTTERY_DATA_KEY);
    }

    public static class_2378<DialogueDefinition> getDialogueDefinitionRegistry(class_1937 world) {
        return world.method_30349().method_30530(DIALOGUE_DEFINITION_KEY);
    }

    public static final class_5321<class_2378<MythicBossEntry>> MYTHIC_BOSS_ENTRY_KEY = class_5321.method_29180(ProminentBase.id("mythic_boss"));

    public static class_2378<MythicBossEntry> getMythicBossEntryRegistry(class_1937 world) {
        return world.method_30349().method_30530(MYTHIC_BOSS_ENTRY_KEY);
    }

    public static final class_5321<class_2378<WeeklyQuest>> WEEKLY_QUEST_KEY = class_5321.method_29180(ProminentBase.id("weekly_quest"));

    public static class_2378<WeeklyQuest> getWeeklyQuestRegistry(class_1937 world) {
        return world.method_30349().method_30530(WEEKLY_QUEST_KEY);
    }

    public static void registerRegistries() {
		// registerSynced also sends these registries' contents to clients using their codecs; the
		// weekly quest registry uses register, so it stays on the server.
		DynamicRegistries.registerSynced(TRADE_DATA_LIST_KEY, TradeDataList.CODEC);
        DynamicRegistries.registerSynced(LOTTERY_DATA_KEY, LotteryData.CODEC);
        DynamicRegistries.registerSynced(DIALOGUE_DEFINITION_KEY, DialogueDefinition.CODEC);
        DynamicRegistries.registerSynced(MYTHIC_BOSS_ENTRY_KEY, MythicBossEntry.CODEC);
        DynamicRegistries.register(WEEKLY_QUEST_KEY, WeeklyQuest.CODEC);

        // Add event listener to repopulate MythicBossEntry.BOSS_TYPES when server starts or data is reloaded
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, serverResourceManager, success) -> {
            // Reload and start run the same two steps in the same order, so BOSS_TYPES is filled
            // before MythicScalingConfig.register runs in both cases.
            setupMythicBossTypes(server.method_30002());
            MythicScalingConfig.register();
        });

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Covers the first load at server start, since the reload listener fires only when a
            // data pack reload ends.
            setupMythicBossTypes(server.method_30002());
            MythicScalingConfig.register();
        });
    }

    private static void setupMythicBossTypes(class_3218 world) {
        var registry = ProminentBaseRegistries.getMythicBossEntryRegistry(world);
        // Clearing first keeps types from an earlier load from lingering once a reload removes or
        // changes entries.
        MythicBossEntry.BOSS_TYPES.clear();
        // Each registry entry adds its type(), in registry iteration order; the success flag of a
        // reload is not consulted, so this runs either way.
        registry.method_10220().forEach((entry) -> MythicBossEntry.BOSS_TYPES.add(entry.type()));
    }
}
