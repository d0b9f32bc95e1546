package garbevan.prominentbase.client.gui;

import garbevan.prominentbase.data.cinders.CindersHelper;
import garbevan.prominentbase.data.lottery.LotteryData;
import garbevan.prominentbase.data.lottery.OpenedLootboxesComponent;
import garbevan.prominentbase.registry.ProminentBaseScreenHandlers;

import io.wispforest.owo.client.screens.SyncedProperty;

import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public class LotteryScreenHandler extends class_1703 {
    public final SyncedProperty<LotteryData> lottery = this.createProperty(LotteryData.class, LotteryData.EMPTY);
    /** The won entry; {@link LotteryData.LotteryEntry#EMPTY} until the lottery is rolled. */
    public final SyncedProperty<LotteryData.LotteryEntry> result = this.createProperty(LotteryData.LotteryEntry.class, LotteryData.LotteryEntry.EMPTY);

    /** The loot box this lottery was opened from; null when opened by command. */
    @Nullable
    public UUID lootboxUuid;

    private boolean rolled = false;

    private final class_1657 owner;

    public LotteryScreenHandler(int syncId, class_1661 playerInventory) {
        super(ProminentBaseScreenHandlers.LOTTERY_SCREEN_HANDLER, syncId);
        this.owner = playerInventory.field_7546;

        this.addServerboundMessage(Roll.class, message -> roll());
    }

    /** Sent by the screen to spin the lottery. */
    public record Roll() {}

    /**
     * Rolls the lottery once: picks a weighted entry, gives its items and cinders
     * and records the loot box as opened.
     */
    private void roll() {
        if (rolled || !(owner instanceof class_3222 player)) {
            return;
        }

        LotteryData data = lottery.get();
        if (data == null || data.entries().getTotalWeights() <= 0) {
            return;
        }
        rolled = true;

        var entries = data.entries().entries();
        int pick = player.method_37908().field_9229.method_43048(data.entries().getTotalWeights());
        LotteryData.LotteryEntry won = entries.get(entries.size() - 1).method_35095();
        for (var entry : entries) {
            pick -= entry.method_35100();
            if (pick < 0) {
                won = entry.method_35095();
                break;
            }
        }

        for (class_1799 item : won.items()) {
            class_1799 reward = item.method_7972();
            // Drop the reward if the inventory has no empty slot
            if (player.method_31548().method_7376() == -1) {
                player.method_7328(reward, false);
            } else {
                player.method_7270(reward);
            }
        }
        CindersHelper.addCinders(player, won.cinders());

        if (lootboxUuid != null) {
            OpenedLootboxesComponent.KEY.get(player.method_37908().method_8428()).markOpened(lootboxUuid);
        }

        result.set(won);
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);

        // The loot box is already used up: closing before the spin still rolls it.
        roll();
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }
}
