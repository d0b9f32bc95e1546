// Stand-in for Minecraft's entity.ItemEntity (class_1542): a dropped stack; players who touch it pick it up once its
// pickup delay is over, and it despawns after 5 minutes.
package net.minecraft;

import java.util.UUID;

public class class_1542 extends class_1297 implements class_8046 {
    private static final class_2940<class_1799> STACK = class_2945.method_12791(class_1542.class, class_2943.field_13322);
    private int pickupDelay;
    private int itemAge;
    private UUID owner;
    private UUID thrower;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) { super(type, world); }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.field_6052, world);
        method_5814(x, y, z);
        method_6979(stack);
    }

    @Override
    protected void method_5693() {
        field_6011.method_12784(STACK, class_1799.field_8037);
    }

    public class_1799 method_6983() { return field_6011.method_12789(STACK); } // getStack
    public void method_6979(class_1799 stack) { field_6011.method_12778(STACK, stack); } // setStack
    public void method_6982(int delay) { pickupDelay = delay; } // setPickupDelay
    public void method_6988() { pickupDelay = 10; } // setToDefaultPickupDelay
    public boolean method_6977() { return pickupDelay > 0; } // cannotPickup
    public void method_48349(UUID owner) { this.owner = owner; } // setOwner
    public void method_48350(UUID thrower) { this.thrower = thrower; } // setThrower
    public int method_6985() { return itemAge; } // getItemAge

    @Override
    public class_1297 method_24921() { // getOwner
        if (owner == null || !(method_37908() instanceof class_3218 world)) return null;
        return world.method_14190(owner);
    }

    @Override
    public void method_5773() {
        if (method_6983().method_7960()) { method_31472(); return; }
        // This stub gives the item no gravity or motion and never merges it with nearby stacks,
        // all of which the game's item tick does.
        super.method_5773();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        if (itemAge != -32768) itemAge++;
        if (!method_37908().field_9236 && itemAge >= 6000) method_31472();
    }

    @Override
    public void method_5694(class_1657 player) { // onPlayerCollision
        if (method_37908().field_9236 || pickupDelay != 0) return;
        if (owner != null && !owner.equals(player.method_5667())) return;
        class_1799 stack = method_6983();
        player.method_31548().method_7394(stack);
        if (stack.method_7960()) method_31472();
        else method_6979(stack);
    }

    /**
     * Unlike the game, this stub writes and reads no Health value for the item.
     */
    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10575("Age", (short) itemAge);
        nbt.method_10575("PickupDelay", (short) pickupDelay);
        if (thrower != null) nbt.method_25927("Thrower", thrower);
        if (owner != null) nbt.method_25927("Owner", owner);
        if (!method_6983().method_7960()) nbt.method_10566("Item", method_6983().method_7953(new class_2487()));
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        itemAge = nbt.method_10568("Age");
        if (nbt.method_10545("PickupDelay")) pickupDelay = nbt.method_10568("PickupDelay");
        if (nbt.method_25928("Owner")) owner = nbt.method_25926("Owner");
        if (nbt.method_25928("Thrower")) thrower = nbt.method_25926("Thrower");
        method_6979(class_1799.method_7915(nbt.method_10562("Item")));
        if (method_6983().method_7960()) method_31472();
    }

    @Override protected class_2561 method_23315() { return method_6983().method_7964(); } // getDefaultName
}
