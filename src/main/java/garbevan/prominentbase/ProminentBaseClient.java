/*
 * Client-side startup that registers entity renderers, client networking, screen handlers, client
 * commands and NPC look handling, then adds tooltips, item model predicates, armor renderers,
 * style-texture cache clearing and HUD overlays. The loot box gets two hooks that both read its
 * lottery data: a tooltip line per entry and a rarity-based model value. Tick and disconnect
 * listeners reset state in DpsMeterHud and StyleTexturing so it does not carry over between worlds
 * or servers.
 */
package garbevan.prominentbase;

import dev.mim1q.gimm1q.client.tooltip.TooltipResolverRegistry;

import garbevan.prominentbase.armors.ProminentArmorSets;
import garbevan.prominentbase.client.hud.ChallengeCountdownHud;
import garbevan.prominentbase.client.hud.DpsMeterHud;
import garbevan.prominentbase.client.render.ChallengeBorderVisuals;
import garbevan.prominentbase.client.render.NpcInteractionLookClient;
import garbevan.prominentbase.client.render.armors.ProminentArmorRenderer;
import garbevan.prominentbase.client.render.style.StyleTexturing;
import garbevan.prominentbase.item.LootBoxItem;
import garbevan.prominentbase.registry.ProminentBaseCommands;
import garbevan.prominentbase.registry.ProminentBaseItems;
import garbevan.prominentbase.registry.ProminentBaseScreenHandlers;
import garbevan.prominentbase.registry.client.ProminentBaseClientNetworking;
import garbevan.prominentbase.registry.client.ProminentBaseRender;

import mod.azure.azurelib.rewrite.render.armor.AzArmorRendererRegistry;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_5272;
import net.minecraft.class_638;

public class ProminentBaseClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ProminentBaseRender.registerEntityRenderers();
        ProminentBaseClientNetworking.registerNetworkingClient();
        ProminentBaseScreenHandlers.registerScreenHandlersClient();
        ProminentBaseCommands.registerClientCommands();
        NpcInteractionLookClient.register();

        setupTooltips();
        setupModelPredicates();
        setupArmorRenderers();
        registerStyleTextureClearing();
        setupHud();
    }

    private static void setupHud() {
        // Each overlay is a new instance passed to the HUD render event. DpsMeterHud also has
        // static hooks below: it is advanced at the end of every client tick and reset on
        // disconnect.
        HudRenderCallback.EVENT.register(new ChallengeCountdownHud());
        HudRenderCallback.EVENT.register(new DpsMeterHud());
        ChallengeBorderVisuals.register();
        ClientTickEvents.END_CLIENT_TICK.register(DpsMeterHud::clientTick);
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> DpsMeterHud.onDisconnect());
    }

    private static void setupTooltips() {
        // Bound only to LOOT_BOX. Stacks without lottery data return early and get no extra lines.
        TooltipResolverRegistry.getInstance().register((ctx, helper) -> {
            var lottery = LootBoxItem.getLotteryData(ctx.item(), ctx.player().method_37908());
            if (lottery == null) {
                return;
            }

            // Each element pairs a lottery entry with its chance. The chance is a fraction: it is
            // multiplied by 100 and shown with two decimals, so 0.125 prints as 12.50.
            var entriesWithChance = lottery.entries().getElementsWithPercentages();
            for (var entry : entriesWithChance) {
                var lotteryEntry = entry.method_15442();
                boolean hasItems = !lotteryEntry.items().isEmpty();
                boolean hasCinders = lotteryEntry.cinders() > 0;

                // An entry with neither items nor cinders is skipped, whatever its chance, so the
                // listed chances may not add up to 100.
                if (!hasItems && !hasCinders) {
                    continue;
                }

                // Only the first item of an entry is named; any further items in that entry do not
                // appear in the line. Every branch colours its line with the entry's rarity
                // colour.
                if (hasItems && hasCinders) {
                    var item = lotteryEntry.items().get(0);
                    helper.addExtraLine(class_2561.method_43469("prominent.tooltip.loot_box.entry_with_cinders",
                            item.method_7964(),
                            lotteryEntry.cinders(),
                            "%.2f".formatted(entry.method_15441() * 100f))
                        .method_27694(it -> it.method_36139(lotteryEntry.rarity().getColor())));
                } else if (hasItems) {
                    var item = lotteryEntry.items().get(0);
                    helper.addExtraLine(class_2561.method_43469("prominent.tooltip.loot_box.entry",
                            item.method_7964(),
                            "%.2f".formatted(entry.method_15441() * 100f))
                        .method_27694(it -> it.method_36139(lotteryEntry.rarity().getColor())));
                } else {
                    // Reached only for entries that have cinders and no items.
                    helper.addExtraLine(class_2561.method_43469("prominent.tooltip.loot_box.entry_cinders_only",
                            lotteryEntry.cinders(),
                            "%.2f".formatted(entry.method_15441() * 100f))
                        .method_27694(it -> it.method_36139(lotteryEntry.rarity().getColor())));
                }
            }
        }, ProminentBaseItems.LOOT_BOX);
    }

    private static void setupModelPredicates() {
        class_5272.method_27879(ProminentBaseItems.LOOT_BOX, ProminentBase.id("loot_box_level"),
            (stack, world, entity, seed) -> {
                var lottery = LootBoxItem.getLotteryData(stack, world);
                if (lottery == null) {
                    return 0f;
                }
                // The rarity offset is divided by 5, so offset 5 gives 1.0 and offset 2 gives 0.4.
                // Missing lottery data gives 0, the same value as offset 0.
                return lottery.rarity().getOffset() / 5f;
            });
    }

    private static void setupArmorRenderers() {
        // Each armor set gets one renderer supplier, shared by its four pieces. The supplier
        // builds a new ProminentArmorRenderer for that set each time it is called.
        ProminentArmorSets.ALL_SETS.values().forEach(set ->
            AzArmorRendererRegistry.register(
                () -> new ProminentArmorRenderer(set),
                set.helmet, set.chestplate, set.leggings, set.boots
            )
        );
    }

    private static void registerStyleTextureClearing() {
        // One-element arrays let the tick lambda keep mutable state between calls. lastDimension
        // starts null, so the first world seen always triggers a full clear.
        final long[] lastClearTime = {0L};
        final String[] lastDimension = {null};

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            class_638 world = client.field_1687;

            // Clear all cached textures when dimension changes
            if (world != null) {
                String currentDim = world.method_27983().method_29177().toString();
                if (!currentDim.equals(lastDimension[0])) {
                    lastDimension[0] = currentDim;
                    StyleTexturing.clearAll();
                }
            }

            // Periodically clear expired textures (every 5 seconds)
            if (System.currentTimeMillis() - lastClearTime[0] < 5000) {
                return;
            }
            lastClearTime[0] = System.currentTimeMillis();
            StyleTexturing.clearExpired();
        });

        // Clear all cached textures when disconnecting from a world
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Empties the whole texture cache on leaving a world, without waiting for the next
            // dimension change or the periodic check.
            StyleTexturing.clearAll();
        });
    }
}
