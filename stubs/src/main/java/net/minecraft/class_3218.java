// Stand-in for Minecraft's server.world.ServerWorld (class_3218): a world on the server, with its players,
// chunk manager (chunk views over the world's blocks), structure templates and the server's scoreboard.
package net.minecraft;

import java.util.*;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 implements class_5425 {
    private final MinecraftServer server;
    private final ChunkManager chunkManager;
    private class_2897 chunkGenerator;
    private long seed;
    private final Map<class_1297, class_3898.class_3208> trackers = new IdentityHashMap<>();

    public class_3218(MinecraftServer server, class_5321<class_1937> registryKey) {
        super(registryKey, false, server.method_30611());
        this.server = server;
        // The overworld uses the server's rules; other (runtime) worlds start from a copy they can change alone.
        this.gameRules = registryKey == class_1937.field_25179 ? server.method_3767() : server.method_3767().method_27325();
        this.difficulty = server.method_3722();
        this.chunkManager = new ChunkManager(this);
    }

    @Override public MinecraftServer method_8503() { return server; } // getServer
    @Override public class_269 method_8428() { return server.method_3845(); } // getScoreboard
    public ServerScoreboard method_14170() { return server.method_3845(); } // getScoreboard
    public ChunkManager method_14178() { return chunkManager; } // getChunkManager
    public StructureTemplateManager method_14183() { return server.method_27727(); } // getStructureTemplateManager
    @Override public class_3218 method_8410() { return this; } // toServerWorld
    public long method_8412() { return seed; } // getSeed
    public void setSeed(long seed) { this.seed = seed; }
    public class_2897 chunkGenerator() { return chunkGenerator; }
    public void setChunkGenerator(class_2897 generator) { this.chunkGenerator = generator; }

    @Override
    @SuppressWarnings("unchecked")
    public List<class_3222> method_18456() { return (List<class_3222>) super.method_18456(); } // getPlayers

    public class_1297 method_14190(UUID uuid) { return entityByUuid(uuid); } // getEntity

    /** Adds a player that joined the server. */
    public void method_18213(class_3222 player) { addPlayer(player); } // onPlayerConnected
    /** Adds a player that came from another world. */
    public void method_18211(class_3222 player) { addPlayer(player); } // onPlayerChangeDimension
    /** Adds a respawned player. */
    public void method_18215(class_3222 player) { addPlayer(player); } // onPlayerRespawned

    private void addPlayer(class_3222 player) {
        class_1297 existing = method_14190(player.method_5667());
        if (existing != null && existing != player) existing.method_5650(class_1297.class_5529.field_27001);
        player.method_51502(this);
        method_8649(player);
    }

    /** Takes a player out of this world (disconnect, change of world, respawn). */
    public void removePlayer(class_3222 player) {
        onEntityRemoved(player);
    }

    /** Particles are not simulated; returns how many players would have been sent them. */
    public <T extends ParticleEffect> int method_14199(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { // spawnParticles
        return method_18456().size();
    }

    /** One tick of this world (time, entities, block entities), then which players each entity is shown to. */
    public void method_18765(java.util.function.BooleanSupplier shouldKeepTicking) { // tick
        tickWorld();
        trackers.keySet().removeIf(e -> e.method_31481() || e.method_37908() != this);
        for (class_1297 e : entities()) {
            class_3898.class_3208 tracker = trackers.computeIfAbsent(e, class_3898.class_3208::new);
            for (class_3222 player : method_18456()) tracker.method_18736(player);
        }
    }

    /** Whether {@code player} is sent {@code entity} (what the client side of this world would show them). */
    public boolean isTrackedBy(class_1297 entity, class_3222 player) {
        class_3898.class_3208 tracker = trackers.get(entity);
        return tracker != null && tracker.listeners().contains(player);
    }
}
