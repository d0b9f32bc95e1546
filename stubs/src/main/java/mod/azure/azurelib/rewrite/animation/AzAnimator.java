// Stand-in for AzureLib's AzAnimator: owns an animatable's controllers. An animator attached to an
// animatable (see attach/get) receives the AzCommands sent for it.
package mod.azure.azurelib.rewrite.animation;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import mod.azure.azurelib.rewrite.animation.controller.AzAnimationControllerContainer;
import net.minecraft.class_2960;

public abstract class AzAnimator<T> {
    private static final Map<Object, AzAnimator<?>> ATTACHED = Collections.synchronizedMap(new WeakHashMap<>());

    private final AzAnimationControllerContainer<T> controllerContainer = new AzAnimationControllerContainer<>();
    private final AzAnimationContext<T> context = new AzAnimationContext<>();

    protected AzAnimator() {
        registerControllers(controllerContainer);
    }

    public abstract void registerControllers(AzAnimationControllerContainer<T> container);

    public abstract class_2960 getAnimationLocation(T animatable);

    public void setCustomAnimations(T animatable, float partialTicks) {}

    /** Attaches this animator to the animatable and applies its custom animations. */
    public void animate(T animatable, float partialTicks) {
        attach(animatable);
        setCustomAnimations(animatable, partialTicks);
    }

    public AzAnimationContext<T> context() { return context; }
    public AzAnimationControllerContainer<T> getAnimationControllerContainer() { return controllerContainer; }

    public void attach(T animatable) { ATTACHED.put(animatable, this); }
    public static AzAnimator<?> get(Object animatable) { return ATTACHED.get(animatable); }
}
