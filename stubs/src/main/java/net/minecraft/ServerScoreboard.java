// Stand-in for Minecraft's scoreboard.ServerScoreboard: the server's scoreboard (Cardinal Components attach to it).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class ServerScoreboard extends class_269 {
    private final MinecraftServer server;

    public ServerScoreboard(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }
}
