// Stand-in for Fantasy: opens extra server worlds at runtime, set up from their config, and registers them with the server.
package xyz.nucleoid.fantasy;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2874;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class Fantasy {
    private static final Map<MinecraftServer, Fantasy> INSTANCES = new WeakHashMap<>();

    private final MinecraftServer server;

    private Fantasy(MinecraftServer server) { this.server = server; }

    public static synchronized Fantasy get(MinecraftServer server) {
        return INSTANCES.computeIfAbsent(server, Fantasy::new);
    }

    /** Returns the world with this id if the server has it, otherwise opens and registers a new one. */
    public RuntimeWorldHandle getOrOpenPersistentWorld(class_2960 id, RuntimeWorldConfig config) {
        class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, id);
        class_3218 world = server.method_3847(key);
        if (world == null) {
            world = new class_3218(server, key);
            apply(config, world);
            server.addWorld(world);
        }
        return new RuntimeWorldHandle(server, world, config);
    }

    @SuppressWarnings("unchecked")
    private void apply(RuntimeWorldConfig config, class_3218 world) {
        if (config.getDimensionType() != null) world.setDimensionType((class_5321<class_2874>) config.getDimensionType());
        if (config.getDifficulty() != null) world.setDifficulty(config.getDifficulty());
        if (config.getGenerator() != null) world.setChunkGenerator(config.getGenerator());
        world.setSeed(config.getSeed());
        // Only boolean rules work here; Fantasy also applies integer game rules.
        config.getGameRules().forEach((rule, value) -> world.method_8450().method_20746((class_1928.class_4313<class_1928.class_4310>) rule).method_20758((Boolean) value, server));
    }
}
