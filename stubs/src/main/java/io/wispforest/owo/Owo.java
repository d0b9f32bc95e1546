// Stand-in for owo-lib's Owo main class: only currentServer(), the running server.
// The host sets it with setCurrentServer when it starts (and clears it when it stops) the server.
package io.wispforest.owo;

import net.minecraft.server.MinecraftServer;

public final class Owo {
    private static MinecraftServer server;

    private Owo() {}

    public static MinecraftServer currentServer() { return server; }

    public static void setCurrentServer(MinecraftServer server) { Owo.server = server; }
}
