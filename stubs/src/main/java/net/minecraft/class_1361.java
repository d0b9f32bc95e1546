// Stand-in for Minecraft's entity.ai.goal.LookAtEntityGoal (class_1361): a mob turns its head to the closest entity
// of a kind within range.
package net.minecraft;

public class class_1361 extends Goal {
    protected final class_1308 field_6484; // mob
    protected final Class<? extends class_1309> field_6485; // targetType
    protected final float field_6482; // range
    private final float chance;
    protected class_1297 target;
    private int lookTime;

    public class_1361(class_1308 mob, Class<? extends class_1309> targetType, float range) { this(mob, targetType, range, 0.02F); }

    public class_1361(class_1308 mob, Class<? extends class_1309> targetType, float range, float chance) {
        this.field_6484 = mob;
        this.field_6485 = targetType;
        this.field_6482 = range;
        this.chance = chance;
    }

    @Override
    public boolean method_6264() {
        if (field_6484.method_6051().method_43057() >= chance) return false;
        // Unlike the game, this stub does not first take the mob's current attack target. It only
        // picks the closest living entity in the box.
        target = null;
        double best = field_6482 * field_6482;
        for (class_1297 e : field_6484.method_37908().method_8390(field_6485, field_6484.method_5829().method_1009(field_6482, 3.0, field_6482), x -> x != field_6484 && x.method_5805())) {
            double d = e.method_5858(field_6484);
            if (d <= best) { best = d; target = e; }
        }
        return target != null;
    }

    @Override
    public boolean method_6266() {
        return target != null && target.method_5805() && field_6484.method_5858(target) <= field_6482 * field_6482 && lookTime > 0;
    }

    @Override public void method_6269() { lookTime = 40 + field_6484.method_6051().method_43048(40); }
    @Override public void method_6270() { target = null; }

    @Override
    public void method_6268() {
        if (target == null || !target.method_5805()) return;
        field_6484.method_5702(class_2183.class_2184.field_9851, target.method_33571());
        lookTime--;
    }
}
