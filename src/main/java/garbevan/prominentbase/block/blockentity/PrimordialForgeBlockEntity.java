/*
 * Holds the forge's client-side render and animation state and hands out crafted pieces.
 * animateNextTick only raises a flag. The next clientTick, which the block wires up on the client
 * only, clears the flag and sends the looping idle command once. The nested animator registers the
 * controller that command names and points at the forge's animation file. giveSetToPlayer gives
 * the player the chosen piece only when it belongs to the given set.
 */
package garbevan.prominentbase.block.blockentity;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.armors.ProminentArmorSet;
import garbevan.prominentbase.registry.ProminentBaseBlocks;

import mod.azure.azurelib.rewrite.animation.controller.AzAnimationController;
import mod.azure.azurelib.rewrite.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.rewrite.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.rewrite.animation.impl.AzBlockAnimator;
import mod.azure.azurelib.rewrite.animation.play_behavior.AzPlayBehaviors;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;

import org.jetbrains.annotations.NotNull;

public class PrimordialForgeBlockEntity extends class_2586 {
    /**
     * The controller name must match the one registered in registerControllers, or the command has
     * no controller to drive.
     */
    private static final AzCommand IDLE_COMMAND = AzCommand.create("base_controller", "idle", AzPlayBehaviors.LOOP);

    /** The forge stage the renderer last drew; the renderer updates it when the viewer's stage changes. */
    public int renderedStage = -2;
    /**
     * Several calls before the next client tick collapse into a single restart.
     */
    private boolean animateNextTick = false;

    public PrimordialForgeBlockEntity(class_2338 pos, class_2680 state) {
        super(ProminentBaseBlocks.PRIMORDIAL_FORGE_BLOCK_ENTITY, pos, state);
    }

    /** Restarts the animation on the next client tick (the stage's model has changed). */
    public void animateNextTick() {
        this.animateNextTick = true;
    }

    public static void clientTick(class_1937 world, class_2338 pos, class_2680 state, PrimordialForgeBlockEntity blockEntity) {
        // Cleared before sending, so the command goes out once per request.
        if (blockEntity.animateNextTick) {
            blockEntity.animateNextTick = false;
            IDLE_COMMAND.sendForBlockEntity(blockEntity);
        }
    }

    /** Hands the crafted piece of the set to the player. */
    public void giveSetToPlayer(ProminentArmorSet set, class_1792 piece, class_1657 player) {
        // A null piece, or a piece from a different set, gives the player nothing.
        if (piece == null || !set.armorItems.contains(piece)) {
            return;
        }

        // A fresh stack of the item is built from the item, not copied from an existing stack.
        class_1799 stack = piece.method_7854();
        // Drop the piece if the inventory has no empty slot
        if (player.method_31548().method_7376() == -1) {
            // The stack is handed to the player to drop in the world rather than lost.
            player.method_7328(stack, false);
        } else {
            player.method_7270(stack);
        }
    }

    public static class PrimordialForgeAnimator extends AzBlockAnimator<PrimordialForgeBlockEntity> {
        private static final class_2960 ANIMATIONS = ProminentBase.id("animations/block/primordial_forge.animation.json");

        @Override
        public void registerControllers(AzAnimationControllerContainer<PrimordialForgeBlockEntity> animationControllerContainer) {
            // Its name is the one IDLE_COMMAND sends to.
            animationControllerContainer.add(AzAnimationController.builder(this, "base_controller").build());
        }

        @Override
        public @NotNull class_2960 getAnimationLocation(PrimordialForgeBlockEntity animatable) {
            return ANIMATIONS;
        }
    }
}
