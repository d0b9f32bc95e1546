/*
 * Sets up the mod when the loader calls onInitialize: the static registration helpers run in a
 * fixed sequence, then listeners are hooked to server lifecycle, entity death, world change and
 * connection events. The listeners keep no fields of their own. Challenge state lives in the
 * MythicChallengesComponent fetched from server.method_3845() on each call, in a per-world
 * MythicAffixController, and in each player's WeeklyQuestsProgressComponent. The spell_power and
 * spectrelib integrations are wired only when FabricLoader reports that mod as loaded.
 */
package garbevan.prominentbase;

import garbevan.prominentbase.compat.SpectreLibStaleConfigFix;
import garbevan.prominentbase.compat.SpellPowerEnchantPermits;
import garbevan.prominentbase.data.dialogue.DialogueTriggers;
import garbevan.prominentbase.data.trade.TradeDataListEntryType;
import garbevan.prominentbase.entity.serkonid.DwarfStyles;
import garbevan.prominentbase.entity.serkonid.SerkonidStyles;
import garbevan.prominentbase.mythicchallenge.MythicChallenge;
import garbevan.prominentbase.mythicchallenge.MythicChallengesComponent;
import garbevan.prominentbase.mythicchallenge.affix.MythicAffixController;
import garbevan.prominentbase.network.c2s.entityupdate.TraderUpdateActions;
import garbevan.prominentbase.phasing.PhasedEntities;
import garbevan.prominentbase.registry.ProminentBaseBlocks;
import garbevan.prominentbase.registry.ProminentBaseCommands;
import garbevan.prominentbase.registry.ProminentBaseEntities;
import garbevan.prominentbase.registry.ProminentBaseItems;
import garbevan.prominentbase.registry.ProminentBaseNetworking;
import garbevan.prominentbase.registry.ProminentBaseRegistries;
import garbevan.prominentbase.registry.ProminentBaseScreenHandlers;
import garbevan.prominentbase.weeklyquests.WeeklyQuestsProgressComponent;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProminentBase implements ModInitializer {
    /**
     * Neither the logger nor id uses this constant; both use MOD_ID, so identifiers built here
     * come out as prominent:path rather than prominentbase:path.
     */
    public static final String MOD_BASE_ID = "prominentbase";
    public static final String MOD_ID = "prominent";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Prominent Base");

        // Each registration helper runs once, in this order. registerEvents is called within the
        // sequence, so its listeners exist before the defaults and styles below are registered.
        ProminentBaseItems.registerItems();
        ProminentBaseBlocks.registerBlocks();
        ProminentBaseEntities.registerEntities();
        ProminentBaseCommands.registerCommands();
        ProminentBaseRegistries.registerRegistries();
        ProminentBaseNetworking.registerNetworking();
        ProminentBaseScreenHandlers.registerScreenHandlers();
        registerEvents();

        PhasedEntities.registerDefaults();

        // Register trade data list entry types
        TradeDataListEntryType.registerTradeDataListEntryTypes();

        // Register style data
        SerkonidStyles.registerStyles();
        DwarfStyles.registerStyles();

        // Spell Power compat — permit primordial armor enchants
        if (FabricLoader.getInstance().isModLoaded("spell_power")) {
            SpellPowerEnchantPermits.permitPrimordialArmor();
        }

        TraderUpdateActions.registerAll();
        DialogueTriggers.registerTriggers();
    }

    private static void registerEvents() {
        // SpectreLib compat — clear stale synced configs before the server starts
        if (FabricLoader.getInstance().isModLoaded("spectrelib")) {
            // The listener is registered only when spectrelib is loaded, and it clears stale
            // configs during SERVER_STARTING, before startup completes.
            ServerLifecycleEvents.SERVER_STARTING.register(server -> SpectreLibStaleConfigFix.clearStaleSyncedConfigs());
        }

        // Server started — restore any pending mythic challenges
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // The component is looked up on every firing instead of being cached, so it belongs to
            // the server that just started. Restoration waits until SERVER_STARTED.
            MythicChallengesComponent component = MythicChallengesComponent.KEY.get(server.method_3845());
            component.restorePendingChallenges();
        });

        // Server-side death handling: challenge entities
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
            var affixController = MythicAffixController.forWorld(entity.method_37908());
            // A null controller means no affix handling for this world, and the death proceeds.
            // Fabric cancels the death when any ALLOW_DEATH listener returns false.
            if (affixController != null && !affixController.onAllowDeath(entity)) {
                return false; // Death cancelled by the challenge affix controller
            }

            return true;
        });

        // Server-side death cleanup and weekly quest kill credit — called once the death goes through
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            var affixController = MythicAffixController.forWorld(entity.method_37908());
            if (affixController != null) {
                affixController.onEntityDeath(entity);
            }

            // Kill credit goes to the first damage-source accessor whose result is a class_3222.
            // method_5529 is checked before method_5526, so it wins when both qualify. When
            // neither qualifies, no quest progress is recorded.
            class_3222 player = null;
            if (source.method_5529() instanceof class_3222 p) {
                player = p;
            } else if (source.method_5526() instanceof class_3222 p) {
                player = p;
            }
            if (player != null) {
                WeeklyQuestsProgressComponent.KEY.get(player).addKill(entity.method_5864());
            }
        });

        // Remove slow-motion modifiers when a player leaves a mythic challenge world
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((player, origin, destination) -> {
            // Cleanup runs only when a player leaves a challenge world for a non-challenge world.
            // A move between two challenge worlds keeps the modifiers.
            if (MythicChallenge.isChallengeWorld(origin) && !MythicChallenge.isChallengeWorld(destination)) {
                MythicAffixController.removeSlowMotionModifiers(player);
            }
        });

        // On join outside a mythic challenge world, remove any leftover slow-motion modifiers
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            var player = handler.method_32311();
            // A player who joins inside a challenge world keeps the modifiers. onPlayerJoin is
            // still called in both cases.
            if (!MythicChallenge.isChallengeWorld(player.method_37908())) {
                MythicAffixController.removeSlowMotionModifiers(player);
            }
            // Mythic challenge join handling
            MythicChallengesComponent component = MythicChallengesComponent.KEY.get(server.method_3845());
            component.onPlayerJoin(player);
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Paired with the onPlayerJoin call in the JOIN listener, so the component is told
            // about both ends of every connection.
            MythicChallengesComponent component = MythicChallengesComponent.KEY.get(server.method_3845());
            component.onPlayerDisconnect(handler.method_32311());
        });
    }

    public static class_2960 id(String path) {
        // For example, id("trader") yields the namespace prominent with the path trader.
        return class_2960.method_43902(MOD_ID, path);
    }
}
