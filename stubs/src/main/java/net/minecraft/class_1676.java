// Stand-in for Minecraft's entity.projectile.ProjectileEntity (class_1676): an entity with an owner that hits others.
package net.minecraft;

import java.util.UUID;

public abstract class class_1676 extends class_1297 implements class_8046 {
    private UUID ownerUuid;
    private class_1297 owner;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) { super(type, world); }

    public void method_7432(class_1297 owner) { this.owner = owner; this.ownerUuid = owner == null ? null : owner.method_5667(); } // setOwner

    @Override
    public class_1297 method_24921() { // getOwner
        if (owner != null && !owner.method_31481()) return owner;
        if (ownerUuid != null && method_37908() instanceof class_3218 world) return owner = world.method_14190(ownerUuid);
        return null;
    }

    /** Whether the projectile can hit {@code entity}: not spectators, not dead, not its own owner right away. */
    protected boolean method_26958(class_1297 entity) { // canHit
        return !entity.method_7325() && entity.method_5805() && entity.method_30948() || entity instanceof class_1309 living && living.method_5805();
    }

    @Override
    protected void method_5652(class_2487 nbt) { if (ownerUuid != null) nbt.method_25927("Owner", ownerUuid); }

    @Override
    protected void method_5749(class_2487 nbt) { if (nbt.method_25928("Owner")) ownerUuid = nbt.method_25926("Owner"); }
}
