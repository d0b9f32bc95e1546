/*
 * Sets up a screen for the player's 36 inventory slots and waits for a client message asking for a
 * forge upgrade. When that message arrives, the handler reads the player's forge progress
 * component and checks the next stage's item costs against the inventory. If every cost is met, it
 * removes the items, records the start and end times of the upgrade, and closes the screen.
 */
package garbevan.prominentbase.client.gui;

import garbevan.prominentbase.data.primordialforge.PrimordialForgeProgressComponent;
import garbevan.prominentbase.registry.ProminentBaseScreenHandlers;

import io.wispforest.owo.client.screens.OwoScreenHandler;

import net.minecraft.class_1262;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

public class PrimordialForgeUpgradeScreenHandler extends class_1703 implements OwoScreenHandler {
    public PrimordialForgeUpgradeScreenHandler(int syncId, class_1661 inventory) {
        super(ProminentBaseScreenHandlers.PRIMORDIAL_FORGE_UPGRADE_SCREEN_HANDLER, syncId);

        var xOffset = 8;
        var yOffset = 113;

        // Initialize main and hotbar inventory slots
        for (int i = 0; i < 27; ++i) {
            // Index i goes to row i/9 and column i%9 on an 18-pixel grid; for example i=10 gives
            // x=26, y=131 and uses inventory index 19.
            int x = i % 9 * 18 + xOffset;
            int y = i / 9 * 18 + yOffset;
            this.method_7621(new class_1735(inventory, 9 + i, x, y));
        }

        for (int i = 0; i < 9; i++) {
            // Inventory indices 0 to 8 form one row 58 pixels below the grid's top, at y=171.
            this.method_7621(new class_1735(inventory, i, i * 18 + xOffset, yOffset + 58));
        }

        addServerboundMessage(UpgradePrimordialForge.class, msg -> {
            var component = PrimordialForgeProgressComponent.KEY.get(player());
            var upgradedStage = component.getNextStage();
            var player = (class_3222) player();

            // With no next stage there is nothing to upgrade, so the message is ignored.
            if (upgradedStage == null) {
                return;
            }

            // make sure we have all the items
            boolean hasItems = true;
            // Every count is checked before anything is removed, so a shortage of any one item
            // leaves the inventory unchanged.
            for (var requiredItem : upgradedStage.items()) {
                if (requiredItem.countIn(inventory) < requiredItem.count()) {
                    hasItems = false;
                    break;
                }
            }
            if (!hasItems) {
                return;
            }

            // remove the items from the player's inventory
            for (var requiredItem : upgradedStage.items()) {
                class_1262.method_29234(inventory, requiredItem::matches, requiredItem.count(), false);
            }

            // start the upgrade timer and close the screen
            component.setProgressTime(System.currentTimeMillis(), System.currentTimeMillis() + upgradedStage.durationMilliseconds());
            player.method_7346();
        });
    }

    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Returns true for any player.
        return true;
    }

    /**
     * The message has no fields; receiving it is the whole request.
     */
    public record UpgradePrimordialForge() {} // no params
}
