package garbevan.prominentbase.item;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.data.lottery.LotteryData;
import garbevan.prominentbase.data.lottery.LotteryHelper;
import garbevan.prominentbase.registry.ProminentBaseItems;
import garbevan.prominentbase.registry.ProminentBaseRegistries;

import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * A loot box item that triggers a lottery when used.
 */
public class LootBoxItem extends class_1792 {
    public LootBoxItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        if (!world.method_8608()) {
            class_1799 stack = user.method_5998(hand);
            class_2960 lotteryId = getLotteryId(stack);
            UUID lootboxUuid = getLootboxUuid(stack);
            // Without a lottery id, the use falls through to the default behaviour and nothing is
            // consumed.
            if (lotteryId != null) {
                // This runs only on the server, where the user is cast to a server player. The
                // lootbox UUID may be null if the stack was never ticked or its id does not parse.
                LotteryHelper.runLottery((class_3222) user, lotteryId, lootboxUuid);
                stack.method_7934(1);
                // The lottery runs before the stack shrinks, so one item is used per run.
                return class_1271.method_22428(stack);
            }
        }
        return super.method_7836(world, user, hand);
    }

    /**
     * Get the lottery ID from a LootBox ItemStack.
     *
     * @param stack The LOOT_BOX ItemStack
     * @return The lottery ID, or null if not set
     */
    @Nullable
    public static class_2960 getLotteryId(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        if (nbt == null) {
            return null;
        }

        String idString = nbt.method_10558("lottery_id");
        // An empty id string is treated the same as a missing one.
        if (idString.isEmpty()) {
            return null;
        }

        try {
            // A null parse result and a thrown exception both end in null for the caller.
            return class_2960.method_12829(idString);
        } catch (Exception e) {
            ProminentBase.LOGGER.error("Invalid lotteryId: {}, error: {}", idString, e);
            return null;
        }
    }

    /**
     * Get a unique UUID from a LootBox ItemStack.
     * The UUID is generated once when the item is first ticked in an inventory,
     * or when the stack is created via getLootBoxWithLotteryId.
     * This ensures that two items of the same type have different UUIDs.
     *
     * @param stack The LOOT_BOX ItemStack
     * @return The unique UUID, or null if not set
     */
    @Nullable
    public static UUID getLootboxUuid(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        if (nbt == null) {
            return null;
        }

        String uuidString = nbt.method_10558("lootbox_uuid");
        if (uuidString.isEmpty()) {
            return null;
        }

        try {
            // A malformed string is logged and reported as unset rather than thrown.
            return UUID.fromString(uuidString);
        } catch (Exception e) {
            ProminentBase.LOGGER.error("Invalid lootbox UUID: {}, error: {}", uuidString, e);
            return null;
        }
    }

    /**
     * Create a LOOT_BOX ItemStack with a lottery ID and random UUID.
     *
     * @param lotteryId The lottery ID to assign to the item
     * @return A new LOOT_BOX ItemStack with a unique UUID
     */
    public static class_1799 getLootBoxWithLotteryId(class_2960 lotteryId) {
        return getLootBoxWithLotteryId(lotteryId, UUID.randomUUID());
    }

    /**
     * Create a LOOT_BOX ItemStack with a lottery ID and specific UUID.
     *
     * @param lotteryId The lottery ID to assign to the item
     * @param uuid The UUID to assign to the item
     * @return A new LOOT_BOX ItemStack with the specified UUID
     */
    public static class_1799 getLootBoxWithLotteryId(class_2960 lotteryId, UUID uuid) {
        class_1799 stack = new class_1799(ProminentBaseItems.LOOT_BOX);
        class_2487 nbt = stack.method_7948();
        nbt.method_10582("lottery_id", lotteryId.toString());
        nbt.method_10582("lootbox_uuid", uuid.toString());
        return stack;
    }

    /**
     * Get the LotteryData from a loot box ItemStack.
     * This retrieves the lottery data from the lottery data registry of
     * the given world.
     *
     * @param stack The lootbox ItemStack
     * @param world The world context (client or server)
     * @return The LotteryData for this lootbox, or null if not found
     */
    public static LotteryData getLotteryData(class_1799 stack, class_1937 world) {
        class_2960 id = getLotteryId(stack);
        // A null world or missing id returns null without querying the registry.
        if (id != null && world != null) {
            return ProminentBaseRegistries.getLotteryDataRegistry(world).method_10223(id);
        }
        return null;
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // The id is assigned on every tick before the default tick, so any stack held in an
        // inventory carries one.
        generateUuidIfNotPresent(stack);
        super.method_7888(stack, world, entity, slot, selected);
    }

    /**
     * Generate a UUID for the item if one isn't already set.
     */
    public static void generateUuidIfNotPresent(class_1799 stack) {
        class_2487 nbt = stack.method_7948();
        // An existing id is never replaced, so once set it stays fixed for that stack.
        if (!nbt.method_10545("lootbox_uuid")) {
            nbt.method_10582("lootbox_uuid", UUID.randomUUID().toString());
        }
    }
}
