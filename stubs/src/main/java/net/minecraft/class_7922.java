// Stand-in for Minecraft's registry.DefaultedRegistry (class_7922): a registry that answers unknown ids with its default entry.
package net.minecraft;

public interface class_7922<T> extends class_2378<T> {
    class_2960 method_10137(); // getDefaultId
}
