// Stand-in for Minecraft's entity.ai.pathing.EntityNavigation: walks a mob in a straight line to a target point
// (the stand-in has no terrain to path around), at speed x the mob's movement speed attribute.
package net.minecraft;

public class EntityNavigation {
    private final class_1308 entity;
    private class_243 target;
    private double speed;

    public EntityNavigation(class_1308 entity) {
        this.entity = entity;
    }

    public boolean method_6337(double x, double y, double z, double speed) { // startMovingTo
        class_2338 block = class_2338.method_49637(x, y, z); // a solid block as target: the mob walks onto it, as MobNavigation does
        if (!entity.method_37908().method_22347(block)) y = block.method_10264() + 1;
        this.target = new class_243(x, y, z);
        this.speed = speed;
        return true;
    }

    public boolean method_6335(class_1297 entity, double speed) { return method_6337(entity.method_23317(), entity.method_23318(), entity.method_23321(), speed); } // startMovingTo

    public void method_6340() { target = null; } // stop
    public boolean method_6357() { return target == null; } // isIdle
    public void method_6344(double speed) { this.speed = speed; } // setSpeed

    public void method_6360() { // tick
        if (target == null) return;
        class_243 pos = entity.method_19538();
        class_243 delta = new class_243(target.field_1352 - pos.field_1352, 0.0, target.field_1350 - pos.field_1350);
        double dist = delta.method_1033();
        double step = speed * entity.method_26825(class_5134.field_23719);
        if (dist <= Math.max(step, 0.05)) {
            entity.method_5814(target.field_1352, target.field_1351, target.field_1350);
            target = null;
            return;
        }
        class_243 move = delta.method_1021(step / dist);
        double dy = target.field_1351 - pos.field_1351;
        double ny = pos.field_1351 + Math.signum(dy) * Math.min(Math.abs(dy), step);
        entity.method_5814(pos.field_1352 + move.field_1352, ny, pos.field_1350 + move.field_1350);
        float yaw = (float) (class_3532.method_15349(delta.field_1350, delta.field_1352) * 57.2957763671875) - 90.0F;
        entity.method_36456(yaw);
        entity.method_5636(yaw);
        entity.method_5847(yaw);
    }
}
