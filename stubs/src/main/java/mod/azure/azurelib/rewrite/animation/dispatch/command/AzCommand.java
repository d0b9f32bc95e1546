// Stand-in for AzureLib's AzCommand: plays an animation on a named controller. Sent for an entity or block
// entity, it runs on the animator attached to it (if any) and is remembered as the entity's last command.
package mod.azure.azurelib.rewrite.animation.dispatch.command;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import mod.azure.azurelib.rewrite.animation.AzAnimator;
import mod.azure.azurelib.rewrite.animation.controller.AzAnimationController;
import mod.azure.azurelib.rewrite.animation.play_behavior.AzPlayBehavior;
import net.minecraft.class_1297;
import net.minecraft.class_2586;

public record AzCommand(String controllerName, String animationName, AzPlayBehavior playBehavior) {
    private static final Map<Object, AzCommand> LAST_SENT = Collections.synchronizedMap(new WeakHashMap<>());

    public static AzCommand create(String controllerName, String animationName, AzPlayBehavior playBehavior) {
        return new AzCommand(controllerName, animationName, playBehavior);
    }

    public void sendForEntity(class_1297 entity) { send(entity); }

    public void sendForBlockEntity(class_2586 blockEntity) { send(blockEntity); }

    private void send(Object animatable) {
        LAST_SENT.put(animatable, this);
        AzAnimator<?> animator = AzAnimator.get(animatable);
        if (animator == null) return;
        AzAnimationController<?> controller = animator.getAnimationControllerContainer().getOrNull(controllerName);
        if (controller != null) controller.run(animationName, playBehavior);
    }

    public static AzCommand lastSentFor(Object animatable) { return LAST_SENT.get(animatable); }
}
