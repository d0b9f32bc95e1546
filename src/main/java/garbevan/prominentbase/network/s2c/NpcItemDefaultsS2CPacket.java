/*
 * Network payload record that carries one JSON string and does no parsing or validation itself.
 */
package garbevan.prominentbase.network.s2c;

public record NpcItemDefaultsS2CPacket(String json) {}
