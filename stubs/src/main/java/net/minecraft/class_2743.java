// Stand-in for Minecraft's network.packet.s2c.play.EntityVelocityUpdateS2CPacket (class_2743).
package net.minecraft;

/**
 * Keeps velocity exact, unlike Minecraft, which clamps it to ±3.9.
 */
public class class_2743 implements Packet<Object> {
    private final int entityId;
    private final class_243 velocity;

    public class_2743(class_1297 entity) { this(entity.method_5628(), entity.method_18798()); }

    public class_2743(int entityId, class_243 velocity) {
        this.entityId = entityId;
        this.velocity = velocity;
    }

    public int method_11818() { return entityId; } // getId
    public class_243 velocity() { return velocity; }

    @Override public String toString() { return "EntityVelocityUpdate[" + entityId + ", " + velocity + "]"; }
}
