/*
 * Defines a trader entity whose style types are those registered under the "serkonid/" prefix,
 * together with its animator and a dispatcher that plays a looping idle animation. Each tick, when
 * the world's method_8608 check holds, the entity sends the idle command. The animator registers
 * the "base_controller" that this command targets, and after the regular animations run it turns
 * the head bone toward the look direction.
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

public class SerkonidEntity extends TraderEntity {
    public final SerkonidAnimationDispatcher animationDispatcher = new SerkonidAnimationDispatcher(this);

    public SerkonidEntity(class_1299<? extends TraderEntity> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // The command is sent again every tick, and the LOOP behavior keeps the idle animation
        // playing.
        if (method_37908().method_8608()) {
            animationDispatcher.idle();
        }
    }

    @Override
    public EntityStyleEntry.EntityStyleType[] getStyleTypes() {
        return EntityStyleEntry.EntityStyleType.getStylesWithPrefix("serkonid/");
    }

    public static class SerkonidAnimator extends AzEntityAnimator<SerkonidEntity> {
        private static final class_2960 ANIMATIONS = ProminentBase.id("animations/entity/serkonid.animation.json");

        @Override
        public void registerControllers(AzAnimationControllerContainer<SerkonidEntity> animationControllerContainer) {
            // This controller name must match the one in IDLE_COMMAND, or the idle command reaches
            // no controller.
            animationControllerContainer.add(AzAnimationController.builder(this, "base_controller").build());
        }

        @Override
        public void setCustomAnimations(SerkonidEntity animatable, float partialTicks) {
            super.setCustomAnimations(animatable, partialTicks);

            AzBone head = this.context().boneCache().getBakedModel().getBoneOrNull("head");
            // Models without a "head" bone skip the head turn entirely.
            if (head == null) {
                return;
            }

            float headYaw = class_3532.method_16439(partialTicks, animatable.field_6259, animatable.field_6241);
            float bodyYaw = class_3532.method_16439(partialTicks, animatable.field_6220, animatable.field_6283);
            float headPitch = animatable.method_5695(partialTicks) - 5;
            // Gives the head yaw relative to the body, in degrees. For example, headYaw 30 and
            // bodyYaw 10 give -20, which is set as about -0.349 radians. A pitch of 20 gives
            // headPitch 15 and a rotX of about -0.262.
            float yaw = -(headYaw) + bodyYaw;

            // TODO set up some sort of lerp, scale, and limit system for this that can be moved to the wrapper
            head.setRotY(yaw * (float) (Math.PI / 180));
            head.setRotX(-headPitch * (float) (Math.PI / 180));
        }

        @Override
        public @NotNull class_2960 getAnimationLocation(SerkonidEntity animatable) {
            return ANIMATIONS;
        }
    }

    /**
     * Holds only the entity, so each entity gets its own dispatcher while the idle command is
     * shared by all of them.
     */
    public record SerkonidAnimationDispatcher(TraderEntity serkonid) {
        private static final AzCommand IDLE_COMMAND = AzCommand.create("base_controller", "idle", AzPlayBehaviors.LOOP);

        public void idle() {
            IDLE_COMMAND.sendForEntity(serkonid);
        }
    }
}
