/*
 * Gives a LootBoxItem stack carried by a class_1542 a UUID through
 * LootBoxItem.generateUuidIfNotPresent, called from the head of method_5773. Worlds whose
 * field_9236 is true are skipped. A per-entity flag stops further checks once a LootBoxItem stack
 * has been handled.
 */
package garbevan.prominentbase.mixin.entity;

import garbevan.prominentbase.item.LootBoxItem;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_8046;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1542.class)
public abstract class ItemEntityMixin extends class_1297 implements class_8046 {
    /**
     * Set to true only after a LootBoxItem stack is handled. For any other item it stays false, so
     * the item type is checked again on every call.
     */
    @Unique
    private boolean prominentbase$generatedLootboxUuid = false;

    @Shadow
    public abstract class_1799 method_6983();

    /**
     * Exists only to satisfy the class_1297 superclass constructor.
     */
    private ItemEntityMixin(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    @Inject(method = "method_5773()V", at = @At("HEAD"))
    private void prominentbase$onTick(CallbackInfo ci) {
        if (this.prominentbase$generatedLootboxUuid) {
            return;
        }
        // While field_9236 is true the hook returns early, so the flag is never set on that side.
        if (this.method_37908().field_9236) {
            return;
        }
        class_1799 itemStack = this.method_6983();
        if (itemStack.method_7909() instanceof LootBoxItem) {
            LootBoxItem.generateUuidIfNotPresent(itemStack);
            this.prominentbase$generatedLootboxUuid = true;
        }
    }
}
