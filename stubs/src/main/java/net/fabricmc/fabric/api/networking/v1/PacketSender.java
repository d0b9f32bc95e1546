// Stand-in for Fabric API's PacketSender: handed to JOIN listeners; the mod sends through its own channel, so nothing is needed here.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
