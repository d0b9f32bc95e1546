/*
 * Opens a lottery menu for a player and creates lootbox stacks tied to a lottery. runLottery can
 * first consult OpenedLootboxesComponent to refuse a lootbox UUID already marked opened. Otherwise
 * it hands method_17355 an anonymous class_3908 whose createMenu builds a LotteryScreenHandler,
 * fills its lottery from the lottery data registry and passes the UUID along. giveLootbox pairs a
 * lottery id with a UUID, random by default, so later runs can check it.
 */
package garbevan.prominentbase.data.lottery;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.client.gui.LotteryScreenHandler;
import garbevan.prominentbase.item.LootBoxItem;
import garbevan.prominentbase.registry.ProminentBaseRegistries;

import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3908;

import org.jetbrains.annotations.NotNull;

public class LotteryHelper {
    /**
     * Runs a lottery with the given ID for the specified player.
     */
    public static void runLottery(class_3222 player, @NotNull class_2960 lotteryId) {
        // A null UUID skips the already-opened check, so this overload never stops at that check.
        runLottery(player, lotteryId, null);
    }

    /**
     * Runs a lottery with the given ID for the specified player, tracking the
     * lootbox UUID if provided.
     */
    public static void runLottery(class_3222 player, @NotNull class_2960 lotteryId, UUID lootboxUuid) {
        if (lootboxUuid != null) {
            var component = OpenedLootboxesComponent.KEY.get(player.method_37908().method_8428());
            // This only reads the record; nothing here marks the UUID as opened, the UUID just
            // travels on to the menu.
            if (component.isOpened(lootboxUuid)) {
                ProminentBase.LOGGER.warn("Player {} attempted to open already-opened lootbox {}", player.method_5477().getString(), lootboxUuid);
                player.method_7353(class_2561.method_43471("prominentbase.lootbox.already_opened"), true);
                return;
            }
        }

        player.method_17355(new class_3908() {
            @Override
            public class_2561 method_5476() {
                return class_2561.method_43473();
            }

            @Override
            public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
                var menu = new LotteryScreenHandler(syncId, playerInventory);
                // The lookup runs when createMenu is called and uses createMenu's own player
                // parameter, which shadows the outer one.
                menu.lottery.set(ProminentBaseRegistries.getLotteryDataRegistry(player.method_37908()).method_10223(lotteryId));
                menu.lootboxUuid = lootboxUuid;
                return menu;
            }
        });
    }

    public static void giveLootbox(class_3222 player, class_2960 lotteryId) {
        // A fresh random UUID per call gives each lootbox its own identity for the opened check.
        giveLootbox(player, lotteryId, UUID.randomUUID());
    }

    public static void giveLootbox(class_3222 player, class_2960 lotteryId, UUID uuid) {
        var stack = LootBoxItem.getLootBoxWithLotteryId(lotteryId, uuid);
        player.method_7270(stack);
    }
}
