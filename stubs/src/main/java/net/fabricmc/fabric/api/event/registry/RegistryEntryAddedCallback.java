// Stand-in for Fabric API's RegistryEntryAddedCallback: one event per registry; a registry stand-in reports additions via notifyAdded.
package net.fabricmc.fabric.api.event.registry;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2378;
import net.minecraft.class_2960;

@FunctionalInterface
public interface RegistryEntryAddedCallback<T> {
    /** Event of each registry that someone listened to. */
    Map<class_2378<?>, Event<?>> EVENTS = Collections.synchronizedMap(new IdentityHashMap<>());

    void onEntryAdded(int rawId, class_2960 id, T object);

    @SuppressWarnings("unchecked")
    static <T> Event<RegistryEntryAddedCallback<T>> event(class_2378<T> registry) {
        return (Event<RegistryEntryAddedCallback<T>>) EVENTS.computeIfAbsent(registry, r ->
            new Event<RegistryEntryAddedCallback<T>>(listeners -> (rawId, id, object) -> {
                for (RegistryEntryAddedCallback<T> l : listeners) l.onEntryAdded(rawId, id, object);
            }));
    }

    /** Called by the registry stand-in after it added an entry; does nothing if nobody listens to that registry. */
    @SuppressWarnings("unchecked")
    static <T> void notifyAdded(class_2378<T> registry, int rawId, class_2960 id, T object) {
        Event<RegistryEntryAddedCallback<T>> event = (Event<RegistryEntryAddedCallback<T>>) EVENTS.get(registry);
        if (event != null) event.invoker().onEntryAdded(rawId, id, object);
    }
}
