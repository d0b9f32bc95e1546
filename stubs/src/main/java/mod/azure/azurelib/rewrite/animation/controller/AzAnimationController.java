// Stand-in for AzureLib's AzAnimationController: a named animation channel; remembers the last animation triggered on it.
package mod.azure.azurelib.rewrite.animation.controller;

import mod.azure.azurelib.rewrite.animation.AzAnimator;
import mod.azure.azurelib.rewrite.animation.play_behavior.AzPlayBehavior;

public class AzAnimationController<T> {
    private final AzAnimator<T> animator;
    private final String name;
    private String currentAnimation;
    private AzPlayBehavior playBehavior;

    protected AzAnimationController(AzAnimator<T> animator, String name) {
        this.animator = animator;
        this.name = name;
    }

    public static <T> Builder<T> builder(AzAnimator<T> animator, String name) { return new Builder<>(animator, name); }

    public String name() { return name; }
    public AzAnimator<T> animator() { return animator; }
    public String getCurrentAnimationName() { return currentAnimation; }
    public AzPlayBehavior getPlayBehavior() { return playBehavior; }

    public void run(String animationName, AzPlayBehavior playBehavior) {
        this.currentAnimation = animationName;
        this.playBehavior = playBehavior;
    }

    public static final class Builder<T> {
        private final AzAnimator<T> animator;
        private final String name;

        private Builder(AzAnimator<T> animator, String name) {
            this.animator = animator;
            this.name = name;
        }

        public AzAnimationController<T> build() { return new AzAnimationController<>(animator, name); }
    }
}
