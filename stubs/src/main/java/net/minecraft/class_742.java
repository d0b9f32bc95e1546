// Stand-in for Minecraft's client.network.AbstractClientPlayerEntity (class_742): a player entity in the client's world.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_742 extends class_1657 {
    protected class_742(class_638 world, GameProfile profile) {
        // Spawn angle is fixed at 0 here; Minecraft passes the world's spawn angle.
        super(world, world.method_43126(), 0, profile);
    }
}
