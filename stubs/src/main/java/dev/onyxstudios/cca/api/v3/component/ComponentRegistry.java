// Stand-in for Cardinal Components API's ComponentRegistry: one ComponentKey per component id.
package dev.onyxstudios.cca.api.v3.component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_2960;

public final class ComponentRegistry {
    private static final Map<class_2960, ComponentKey<?>> KEYS = new ConcurrentHashMap<>();

    private ComponentRegistry() {
    }

    @SuppressWarnings("unchecked")
    public static <C extends Component> ComponentKey<C> getOrCreate(class_2960 id, Class<C> componentClass) {
        ComponentKey<?> key = KEYS.computeIfAbsent(id, i -> new ComponentKey<>(i, componentClass));
        if (key.getComponentClass() != componentClass) {
            throw new IllegalStateException("Component " + id + " already registered with " + key.getComponentClass().getName());
        }
        return (ComponentKey<C>) key;
    }

    public static ComponentKey<?> get(class_2960 id) {
        return KEYS.get(id);
    }
}
