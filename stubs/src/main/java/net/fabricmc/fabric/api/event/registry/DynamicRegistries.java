// Stand-in for Fabric API's DynamicRegistries: records the mod's datapack registries (key + codec) in order, for the host to load.
package net.fabricmc.fabric.api.event.registry;

import com.mojang.serialization.Codec;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.class_2378;
import net.minecraft.class_5321;

public final class DynamicRegistries {
    /** A dynamic registry: the JSON under data/<ns>/<key path>/ decodes with {@code codec}; {@code synced} ones also reach clients. */
    public record Entry<T>(class_5321<? extends class_2378<T>> key, Codec<T> codec, boolean synced) {
    }

    /** Every registered dynamic registry, in registration order. */
    public static final List<Entry<?>> ENTRIES = new CopyOnWriteArrayList<>();

    private DynamicRegistries() {
    }

    public static <T> void register(class_5321<? extends class_2378<T>> key, Codec<T> codec) {
        add(new Entry<>(key, codec, false));
    }

    public static <T> void registerSynced(class_5321<? extends class_2378<T>> key, Codec<T> codec) {
        add(new Entry<>(key, codec, true));
    }

    private static void add(Entry<?> entry) {
        for (Entry<?> e : ENTRIES) {
            if (e.key() == entry.key()) throw new IllegalArgumentException("Dynamic registry " + entry.key().method_29177() + " registered twice");
        }
        ENTRIES.add(entry);
    }
}
