// Stand-in for Minecraft's entity.boss.WitherEntity (class_1528): a 300-health mob with a boss bar and the entity
// ids its two side heads track (the stand-in gives it no attacks of its own).
package net.minecraft;

public class class_1528 extends class_1308 {
    public final ServerBossBar field_7093; // bossBar
    private final int[] trackedEntityIds = new int[3];

    public class_1528(class_1299<? extends class_1528> type, class_1937 world) {
        super(type, world);
        this.field_7093 = new ServerBossBar(method_5476());
        method_6033(method_6063());
    }

    public static class_5132.class_5133 method_6883() { // createWitherAttributes
        return class_1308.method_26828().method_26868(class_5134.field_23716, 300.0).method_26868(class_5134.field_23719, 0.6F)
                .method_26868(class_5134.field_23720, 0.6F).method_26868(class_5134.field_23717, 40.0).method_26868(class_5134.field_23724, 4.0);
    }

    public int method_6882(int head) { return trackedEntityIds[head]; } // getTrackedEntityId
    public void method_6876(int head, int id) { trackedEntityIds[head] = id; } // setTrackedEntityId

    @Override
    public void method_5773() {
        super.method_5773();
        field_7093.method_5408(method_6032() / method_6063());
    }
}
