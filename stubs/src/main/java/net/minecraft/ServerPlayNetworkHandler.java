// Stand-in for Minecraft's server.network.ServerPlayNetworkHandler: a player's connection. Packets "sent" are kept
// in {@link #sentPackets} and handed to {@link #PACKET_LISTENERS} (nothing goes over a wire).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import net.minecraft.server.MinecraftServer;

public class ServerPlayNetworkHandler {
    public static final List<BiConsumer<class_3222, Packet<?>>> PACKET_LISTENERS = new CopyOnWriteArrayList<>();

    private final MinecraftServer server;
    public class_3222 field_14140; // player
    public final List<Packet<?>> sentPackets = new ArrayList<>();

    public ServerPlayNetworkHandler(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.field_14140 = player;
    }

    public class_3222 method_32311() { return field_14140; } // getPlayer
    public MinecraftServer getServer() { return server; }

    public void method_14364(Packet<?> packet) { // sendPacket
        sentPackets.add(packet);
        if (sentPackets.size() > 1000) sentPackets.remove(0);
        PACKET_LISTENERS.forEach(l -> l.accept(field_14140, packet));
    }

    /** Moves the player (the client would confirm; here it just happens). */
    public void method_14363(double x, double y, double z, float yaw, float pitch) { // requestTeleport
        field_14140.method_5808(x, y, z, yaw, pitch);
    }

    public void method_14367(class_2561 reason) { server.method_3760().method_14611(field_14140); } // disconnect
}
