// Stand-in for Minecraft's block.entity.BlockEntityTicker (class_5558).
package net.minecraft;

@FunctionalInterface
public interface class_5558<T extends class_2586> {
    void method_31662(class_1937 world, class_2338 pos, class_2680 state, T blockEntity); // tick
}
