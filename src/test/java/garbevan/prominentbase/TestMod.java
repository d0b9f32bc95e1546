package garbevan.prominentbase;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import host.Host;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.fabric.api.event.registry.DynamicRegistries;
import net.minecraft.class_2378;
import net.minecraft.class_5321;

/** Starts the mod once per test run through the host (fabric.mod.json), and reads datapack entries the way the host loads them. */
public final class TestMod {
    private TestMod() {}

    /**
     * Called for its side effect; readEntry calls it first so the dynamic registries exist before
     * the lookup.
     */
    public static Host start() { return Host.get(); }

    /** Decodes datapack/data/prominent/prominent/&lt;registry&gt;/&lt;name&gt;.json with the codec the mod registered for that dynamic registry. */
    @SuppressWarnings("unchecked")
    public static <T> DataResult<T> readEntry(class_5321<class_2378<T>> key, String name) {
        start();
        // Matches by identity (==), so the key must be the same instance the mod registered; an
        // unregistered key fails in orElseThrow.
        var entry = DynamicRegistries.ENTRIES.stream().filter(e -> e.key() == key).findFirst().orElseThrow();
        var path = "datapack/data/prominent/prominent/" + key.method_29177().method_12832() + "/" + name + ".json";
        // A missing file gives a null stream, which makes the InputStreamReader constructor throw.
        try (var in = TestMod.class.getClassLoader().getResourceAsStream(path)) {
            var json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            return ((Codec<T>) entry.codec()).parse(JsonOps.INSTANCE, json);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
