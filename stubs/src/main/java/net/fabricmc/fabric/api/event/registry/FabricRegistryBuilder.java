// Stand-in for Fabric API's FabricRegistryBuilder: makes a new static registry and adds it to the root registry map.
package net.fabricmc.fabric.api.event.registry;

import net.minecraft.SimpleRegistry;
import net.minecraft.class_2378;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

public final class FabricRegistryBuilder<T> {
    private final class_5321<class_2378<T>> key;

    private FabricRegistryBuilder(class_5321<class_2378<T>> key) {
        this.key = key;
    }

    public static <T> FabricRegistryBuilder<T> createSimple(class_5321<class_2378<T>> key) {
        return new FabricRegistryBuilder<>(key);
    }

    /**
     * Unlike Fabric API's builder, no registry attributes such as syncing can be set before
     * building.
     */
    public SimpleRegistry<T> buildAndRegister() {
        if (class_7923.ROOT.containsKey(key.method_29177())) {
            throw new IllegalStateException("Registry " + key.method_29177() + " is already registered");
        }
        SimpleRegistry<T> registry = new SimpleRegistry<>(key);
        class_7923.ROOT.put(key.method_29177(), registry);
        return registry;
    }
}
