// Stand-in for Minecraft's registry.RegistryWrapper: a read-only view of a registry's entries, and a lookup of such views.
package net.minecraft;

import java.util.stream.Stream;

public interface RegistryWrapper<T> {
    Stream<class_6880.class_6883<T>> method_42017(); // streamEntries

    interface Impl<T> extends RegistryWrapper<T> {
    }

    interface WrapperLookup {
        <T> Impl<T> method_46762(class_5321<? extends class_2378<? extends T>> key); // getWrapperOrThrow

        /** A lookup over the registries of {@code manager}. */
        static WrapperLookup of(DynamicRegistryManager manager) {
            return new WrapperLookup() {
                @Override public <T> Impl<T> method_46762(class_5321<? extends class_2378<? extends T>> key) {
                    class_2378<T> registry = manager.method_30530(key);
                    return registry::method_40270;
                }
            };
        }
    }
}
