// Stand-in for Minecraft's network.packet.Packet: something sent over a connection (kept as an object here).
package net.minecraft;

public interface Packet<T> {
}
