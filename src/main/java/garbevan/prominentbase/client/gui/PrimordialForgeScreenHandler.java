/*
 * Serves the forge's crafting menu. It lays out the player's 36 inventory slots and handles
 * TryCraft messages sent from the client. A TryCraft names an armor set and a piece index. The
 * handler resolves the recipe and the equipment slot, then runs getCraftConditions again against
 * the server-side inventory and cinders. Only when that check passes does it remove the cinders
 * and ingredient items and ask the block entity to hand out the piece. getCraftConditions is
 * public, so the same check can also feed a display through CraftConditions, whose map marks each
 * ingredient as present or missing.
 */
package garbevan.prominentbase.client.gui;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import garbevan.prominentbase.armors.ProminentArmorSetRecipes;
import garbevan.prominentbase.armors.ProminentArmorSets;
import garbevan.prominentbase.block.blockentity.PrimordialForgeBlockEntity;
import garbevan.prominentbase.data.cinders.CindersComponent;
import garbevan.prominentbase.data.cinders.CindersHelper;
import garbevan.prominentbase.registry.ProminentBaseScreenHandlers;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1262;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public class PrimordialForgeScreenHandler extends class_1703 {

    /**
     * Null when no block entity was supplied; then method_7597 returns false and every TryCraft is
     * ignored.
     */
    @Nullable
    private final PrimordialForgeBlockEntity blockEntity;

    public PrimordialForgeScreenHandler(int syncId, class_1661 inventory, @Nullable PrimordialForgeBlockEntity blockEntity) {
        super(ProminentBaseScreenHandlers.PRIMORDIAL_FORGE_SCREEN_HANDLER, syncId);

        var xOffset = 8;
        var yOffset = 126;

        // Initialize main and hotbar inventory slots
        for (int i = 0; i < 27; ++i) {
            // Slots 9 to 35 go in three rows of nine, 18 pixels apart, starting at (8, 126); for
            // example, i = 10 is index 19 at (26, 144).
            int x = i % 9 * 18 + xOffset;
            int y = i / 9 * 18 + yOffset;
            this.method_7621(new class_1735(inventory, 9 + i, x, y));
        }

        for (int i = 0; i < 9; i++) {
            // Hotbar indices 0 to 8 sit in one row 58 pixels below the top of the grid, at y =
            // 184.
            this.method_7621(new class_1735(inventory, i, i * 18 + xOffset, yOffset + 58));
        }

        this.blockEntity = blockEntity;

        addServerboundMessage(TryCraft.class, message -> {
            // The handler returns quietly on an unknown set id, on a missing block entity, or on a
            // set without a recipe.
            var set = ProminentArmorSets.ALL_SETS.get(message.setId);
            if (set == null || blockEntity == null)
                return;

            var recipe = ProminentArmorSetRecipes.getRecipe(set);
            if (recipe == null) {
                return;
            }

            // pieceIdx becomes an equipment slot through method_20234 with type field_6178, and
            // that slot picks both the recipe's cost and the piece handed out.
            var slot = class_1304.method_20234(class_1304.class_1305.field_6178, message.pieceIdx);
            // Conditions are recomputed here from the server's view rather than taken from the
            // client, so items and cinders are checked again right before removal.
            var conditions = this.getCraftConditions(recipe, slot);

            if (conditions.canCraft()) {
                // The cast requires player() to be a class_3222 instance.
                CindersHelper.removeCinders((class_3222) player(), recipe.cinders(slot));
                // Each ingredient's count is removed from the player inventory, matching stacks by
                // item.
                recipe.ingredients(slot).forEach(pair -> {
                    var item = pair.method_15442();
                    var count = pair.method_15441();
                    class_1262.method_29234(player().method_31548(), itemStack -> itemStack.method_31574(item), count, false);
                });

                // The piece is handed out only after both the cinders and the items have been
                // taken.
                blockEntity.giveSetToPlayer(set, set.getPiece(slot), player());
            }
        });
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Usable only while the block entity exists, is not flagged by method_11015, is still the
        // one the world holds at its position, and its position's method_46558 point is within 8.0
        // of the player by method_24802.
        return blockEntity != null && !blockEntity.method_11015() && player.method_37908().method_8321(blockEntity.method_11016()).equals(blockEntity) &&
                (blockEntity.method_11016().method_46558().method_24802(player.method_19538(), 8.0D));
    }

    public CraftConditions getCraftConditions(ProminentArmorSetRecipes.ProminentArmorSetRecipe recipe, class_1304 slot) {
        // Starts with every ingredient, as a stack of its item with the required count, mapped to
        // false; the reduce folds these entries into one HashMap.
        var map = recipe.ingredients(slot).stream().map(item -> Map.entry(item.method_15442().method_7854().method_46651(item.method_15441()), false)).reduce(new HashMap<class_1799, Boolean>(),
                (acc, entry) -> {
                    acc.put(entry.getKey(), entry.getValue());
                    return acc;
                }, (map1, map2) -> {
                    map1.putAll(map2);
                    return map1;
                });
        var player = this.player();
        if (player == null) {
            // Without a player nothing can be checked, so both flags are false and every
            // ingredient stays unmarked.
            return new CraftConditions(false, false, recipe.cinders(slot), map);
        }

        boolean canCraft = true;
        for (var ingredient : recipe.ingredients(slot)) {
            var item = ingredient.method_15442();
            var count = ingredient.method_15441();

            var itemStacks = player.method_31548().field_7547;
            int itemCount = 0;
            // Counts are summed over field_7547, and the scan stops once the total reaches the
            // need. For example, if 5 are needed and the stacks hold 3 and 4, the total hits 7 at
            // the second stack and that ingredient is marked true.
            for (class_1799 stack : itemStacks) {
                if (stack.method_7909().equals(item)) {
                    itemCount += stack.method_7947();
                }
                if (itemCount >= count) {
                    // The first map key with the same item is marked, so the mark goes by item,
                    // not by the exact stack.
                    var itemEntry = map.keySet().stream().filter(it -> it.method_7909().equals(item)).findFirst();
                    itemEntry.ifPresent(itemStack -> map.put(itemStack, true));
                    break;
                }
            }
            if (itemCount < count) {
                // A short ingredient clears canCraft, but the loop goes on so later ingredients
                // are still marked.
                canCraft = false;
            }
        }

        var hasEnoughCinders = CindersComponent.KEY.get(player).getCinders() >= recipe.cinders(slot);
        // Crafting needs both every ingredient and enough cinders; the cinder flag is also
        // returned on its own.
        var craftable = canCraft && hasEnoughCinders;
        return new CraftConditions(craftable, hasEnoughCinders, recipe.cinders(slot), map);
    }

    public record CraftConditions(boolean canCraft, boolean hasEnoughCinders, int requiredCinders,
            Map<class_1799, Boolean> hasIngredients) {
        /**
         * Fallback value: not craftable, zero cinders needed, no ingredients.
         */
        public static final CraftConditions EMPTY = new CraftConditions(false, false, 0, new HashMap<>());
    }

    public record TryCraft(String setId, int pieceIdx) {
        /**
         * The codec stores the two fields under the keys setId and pieceIdx.
         */
        public static final Codec<TryCraft> CODEC = RecordCodecBuilder.create(instance -> {
            return instance.group(
                    Codec.STRING.fieldOf("setId").forGetter(TryCraft::setId),
                    Codec.INT.fieldOf("pieceIdx").forGetter(TryCraft::pieceIdx)).apply(instance, TryCraft::new);
        });
    }
}
