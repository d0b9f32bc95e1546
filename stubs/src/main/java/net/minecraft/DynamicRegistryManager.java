// Stand-in for Minecraft's registry.DynamicRegistryManager: the server's registries (datapack ones first, then the static ones).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicRegistryManager {
    private final Map<class_5321<?>, class_2378<?>> registries = new LinkedHashMap<>();

    /** Returns the registry for {@code key}, creating an empty one when it is a dynamic registry not yet loaded. */
    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) { // get
        var registry = registries.get(key);
        if (registry == null) registry = class_7923.ROOT.get(key.method_29177());
        if (registry == null) {
            registry = new SimpleRegistry<E>((class_5321<class_2378<E>>) (Object) key);
            registries.put(key, registry);
        }
        return (class_2378<E>) registry;
    }

    public static class Immutable extends DynamicRegistryManager {
    }
}
