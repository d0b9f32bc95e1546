/*
 * Checks data the mod builds at startup or sends on join: the EMI cinder trade recipes made from
 * datapack trades, and NPC item defaults reaching the client. Each recipe is reduced to a
 * comma-joined string of what EMI would draw, so a whole recipe can be compared as a single
 * string.
 */
package garbevan.prominentbase.more;

import static garbevan.prominentbase.more.More.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.widget.SlotWidget;
import dev.emi.emi.api.widget.TextWidget;
import dev.emi.emi.api.widget.WidgetHolder;

import garbevan.prominentbase.client.render.NpcItemDefaultsClient;
import garbevan.prominentbase.emi.ProminentBaseEmiPlugin;
import garbevan.prominentbase.registry.ProminentBaseEntities;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_1268;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** Job 4 (the EMI plugin's recipes) and job 54 (NPC item defaults from config/prominent/npc_item_defaults.json, sent on join). */
class StartDataTest {
    /** What EMI draws of a recipe: each slot's count and item, and each text. */
    private static String drawn(EmiRecipe recipe) {
        // Lets the recipe add its widgets to a fresh holder, then keeps each slot as "count id" of
        // its first EMI stack and each text as its string, dropping other widgets; 3 emeralds in
        // and a diamond out read "3 minecraft:emerald, 1 minecraft:diamond".
        var holder = new WidgetHolder();
        recipe.addWidgets(holder);
        return holder.getWidgets().stream().map(w -> w instanceof SlotWidget s ? s.stack.getAmount() + " " + class_7923.field_41178.method_10221(
                s.stack.getEmiStacks().get(0).getItemStack().method_7909()) : w instanceof TextWidget t ? t.text.asString() : "").filter(s -> !s.isEmpty())
                .collect(Collectors.joining(", "));
    }

    @Test
    void emiShowsOneCinderTradeRecipePerDatapackTradeWithoutASpecialPrice() {
        var emi = H.emi();
        assertEquals(ProminentBaseEmiPlugin.CINDER_TRADE_CATEGORY, emi.getCategories().get(0));
        // Keeps only recipes whose id path starts with /e_trader_, the test trader's trades.
        var eTrader = emi.getRecipes().stream().filter(r -> r.getId().method_12832().startsWith("/e_trader_")).toList();
        // Order matters: the first recipe must be the emerald trade, and the next three must draw
        // only the texts 11, 22 and 33.
        assertEquals(List.of("3 minecraft:emerald, 1 minecraft:diamond", "11", "22", "33"), eTrader.stream().map(StartDataTest::drawn).toList(),
                "the emerald trade and the three timed ones, not the special-priced bread");
        assertTrue(eTrader.stream().allMatch(r -> r.getCategory() == ProminentBaseEmiPlugin.CINDER_TRADE_CATEGORY));
    }

    @Test
    void npcItemDefaultsFromTheConfigFolderReachTheClientWhenThePlayerJoins() {
        var players = H.server().method_3760();
        var profile = p().method_7334();
        // Calls method_14611 and then connect with the same profile, replaying the join when the
        // defaults are sent.
        players.method_14611(p());
        players.connect(profile);
        var offHand = NpcItemDefaultsClient.get(ProminentBaseEntities.DWARF, class_1268.field_5810);
        // Expected off-hand offset, rotation and scale for the Dwarf, as read from the config
        // file.
        assertEquals(List.of(0.25f, 45f, 1.5f), List.of(offHand.ox, offHand.ry, offHand.scale));
    }
}
