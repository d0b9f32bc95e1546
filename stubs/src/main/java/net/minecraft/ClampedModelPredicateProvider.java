// Stand-in for Minecraft's client.item.ClampedModelPredicateProvider: an item model predicate, clamped to 0..1.
package net.minecraft;

@FunctionalInterface
public interface ClampedModelPredicateProvider {
    float unclampedCall(class_1799 stack, class_638 world, class_1309 entity, int seed);

    default float call(class_1799 stack, class_638 world, class_1309 entity, int seed) {
        return Math.max(0f, Math.min(1f, unclampedCall(stack, world, entity, seed)));
    }
}
