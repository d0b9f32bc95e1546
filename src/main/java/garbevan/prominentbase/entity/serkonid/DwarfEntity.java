/*
 * Gives a trader entity a dwarf look and animations through the shared style system and AzureLib.
 * Each time method_5773 runs and the world from method_37908 reports method_8608 as true, the
 * entity sends a looping idle command. The entity also supplies the dwarf/ style types and the
 * bones that items may attach to. DwarfAnimator registers the single base_controller that this
 * command targets, and on each frame it turns the head bone from yaw and pitch values read off the
 * entity.
 */
package garbevan.prominentbase.entity.serkonid;

import garbevan.prominentbase.ProminentBase;

import mod.azure.azurelib.rewrite.animation.controller.AzAnimationController;
import mod.azure.azurelib.rewrite.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.rewrite.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.rewrite.animation.impl.AzEntityAnimator;
import mod.azure.azurelib.rewrite.animation.play_behavior.AzPlayBehaviors;
import mod.azure.azurelib.rewrite.model.AzBone;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3532;

import org.jetbrains.annotations.NotNull;

public class DwarfEntity extends TraderEntity {
    /**
     * One dispatcher per entity, bound to this instance so its commands are sent for this dwarf.
     */
    private final DwarfAnimationDispatcher animationDispatcher = new DwarfAnimationDispatcher(this);

    public DwarfEntity(class_1299<? extends TraderEntity> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Override
    public void method_5773() {
        super.method_5773();

        // The idle command is sent only when method_8608 holds, and it is sent again on every such
        // call, with LOOP as its play behaviour.
        if (method_37908().method_8608()) {
            animationDispatcher.idle();
        }
    }

    @Override
    public EntityStyleEntry.EntityStyleType[] getStyleTypes() {
        // Selects the style types whose registered names begin with dwarf/, such as those declared
        // in DwarfStyles.
        return EntityStyleEntry.EntityStyleType.getStylesWithPrefix("dwarf/");
    }

    @Override
    public String[] getItemAttachmentBones() {
        // A new array is built on each call, so a caller that changes it does not affect other
        // callers.
        return new String[]{"right_arm", "left_arm", "head", "upper_torso", "lower_torso", "belt"};
    }

    public static class DwarfAnimator extends AzEntityAnimator<DwarfEntity> {
        private static final class_2960 ANIMATIONS = ProminentBase.id("animations/entity/dwarf.animation.json");

        public void registerControllers(AzAnimationControllerContainer<DwarfEntity> animationControllerContainer) {
            // The name must stay base_controller to match IDLE_COMMAND, otherwise the idle command
            // has no controller to play on.
            animationControllerContainer.add(AzAnimationController.builder(this, "base_controller").build());
        }

        @Override
        public void setCustomAnimations(DwarfEntity animatable, float partialTicks) {
            super.setCustomAnimations(animatable, partialTicks);

            AzBone headBone = context().boneCache().getBakedModel().getBoneOrNull("head");

            // A model without a head bone skips the rotation instead of failing.
            if (headBone != null) {
                float headYaw = class_3532.method_16439(partialTicks, animatable.field_6259, animatable.field_6241);
                float bodyYaw = class_3532.method_16439(partialTicks, animatable.field_6220, animatable.field_6283);
                float headPitch = animatable.method_5695(partialTicks) - 5;
                // This is the head turn relative to the body: with headYaw 30 and bodyYaw 10 the
                // bone gets -20, about -0.349 radians. Pitch is lowered by 5 first, so a pitch of
                // 15 gives a rotX of about -0.175.
                float netHeadYaw = -headYaw + bodyYaw;

                // Degrees to radians
                headBone.setRotY(0.017453292F * netHeadYaw);
                headBone.setRotX(0.017453292F * -headPitch);
            }
        }

        @Override
        public @NotNull class_2960 getAnimationLocation(DwarfEntity animatable) {
            return ANIMATIONS;
        }
    }

    public record DwarfAnimationDispatcher(TraderEntity dwarf) {
        private static final AzCommand IDLE_COMMAND = AzCommand.create("base_controller", "idle", AzPlayBehaviors.LOOP);

        public void idle() {
            IDLE_COMMAND.sendForEntity(dwarf);
        }
    }
}
