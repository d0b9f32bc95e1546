/*
 * Item that stores a route of block positions in its stack NBT under "positions" and hands that
 * route to a TraderEntity. Using it on a block appends that block's position, or clears the route
 * when the player sneaks. Using it on a trader replaces the trader's walkPositions with the route,
 * or empties them when the player sneaks, then clears the item's route. While the item is
 * selected, particles mark each stored position.
 */
package garbevan.prominentbase.item;

import garbevan.prominentbase.entity.serkonid.TraderEntity;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_3218;

public class SerkonidEditorItem extends class_1792 {
    public SerkonidEditorItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        // NBT is edited only on the server side.
        if (!context.method_8045().method_8608()) {
            class_2487 itemNbt = context.method_8041().method_7948();
            if (context.method_8036() != null && context.method_8036().method_5715()) {
                itemNbt.method_10551("positions");
            } else {
                class_2338 pos = context.method_8037();
                // A missing key reads as an empty array, so the first click builds a one-element
                // array.
                long[] positions = itemNbt.method_10565("positions");
                // Arrays are fixed-size, so each click copies into one longer array, e.g. 3 stored
                // positions become 4.
                long[] newPositions = new long[positions.length + 1];
                System.arraycopy(positions, 0, newPositions, 0, positions.length);
                // Positions are packed into single longs so the whole route fits in one long array
                // tag.
                newPositions[positions.length] = pos.method_10063();
                itemNbt.method_10564("positions", newPositions);
            }
        }

        return class_1269.field_5812;
    }

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 entity, class_1268 hand) {
        // Only a trader on the server side is handled; any other entity falls through to the
        // default behaviour.
        if (!entity.method_37908().field_9236 && entity instanceof TraderEntity trader) {
            trader.walkPositions.clear();

            if (!user.method_5715()) {
                class_2487 itemNbt = stack.method_7948();
                long[] positions = itemNbt.method_10565("positions");
                for (long pos : positions) {
                    trader.walkPositions.add(class_2338.method_10092(pos));
                }
            }

            // The route is wiped whether or not it was applied, so each route is handed to one
            // trader.
            stack.method_7948().method_10551("positions");
            return class_1269.field_5812;
        }

        return super.method_7847(stack, user, entity, hand);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        if (selected && world instanceof class_3218 serverWorld) {
            long[] positions = stack.method_7948().method_10565("positions");
            for (long pos : positions) {
                class_2338 blockPos = class_2338.method_10092(pos);
                // The offsets centre the particles horizontally and raise them 1.1 blocks above
                // the block's corner, just over its top face.
                serverWorld.method_14199(class_2398.field_29644, blockPos.method_10263() + 0.5, blockPos.method_10264() + 1.1, blockPos.method_10260() + 0.5, 5, 0.1, 0.0, 0.1, 0.01);
            }
        }

        super.method_7888(stack, world, entity, slot, selected);
    }
}
