// Stand-in for Fantasy's RuntimeWorldHandle: a runtime world registered with its server.
package xyz.nucleoid.fantasy;

import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public final class RuntimeWorldHandle {
    private final MinecraftServer server;
    private final class_3218 world;
    private final RuntimeWorldConfig config;

    RuntimeWorldHandle(MinecraftServer server, class_3218 world, RuntimeWorldConfig config) {
        this.server = server;
        this.world = world;
        this.config = config;
    }

    public class_3218 asWorld() { return world; }
    public RuntimeWorldConfig getConfig() { return config; }

    /** Unregisters the world from the server. */
    public void delete() { server.removeWorld(world.method_27983()); }
}
