// Stand-in for Fabric API's FabricDefaultAttributeRegistry: default attributes per entity type, read by the LivingEntity stand-in.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;

public final class FabricDefaultAttributeRegistry {
    /** Default attribute container by entity type. */
    public static final Map<class_1299<?>, class_5132> ATTRIBUTES = new ConcurrentHashMap<>();

    private FabricDefaultAttributeRegistry() {
    }

    public static void register(class_1299<? extends class_1309> type, class_5132 container) {
        ATTRIBUTES.put(type, container);
    }

    public static class_5132 get(class_1299<?> type) {
        return ATTRIBUTES.get(type);
    }
}
