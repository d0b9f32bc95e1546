// Stand-in for Minecraft's entity.mob.MobEntity (class_1308): goals, navigation, target, AI switch, persistence.
package net.minecraft;

/**
 * Imitates Minecraft's mob with simplified parts. On the server, each tick runs the target
 * selector, the goal selector and navigation in turn unless AI is disabled or the mob is dead. NBT
 * keeps persistence, NoAI, hand items and armor items.
 */
public abstract class class_1308 extends class_1309 {
    public EntityNavigation field_6189; // navigation
    public GoalSelector field_6201; // goalSelector
    public GoalSelector field_6185; // targetSelector
    private class_1309 target;
    private boolean aiDisabled;
    private boolean persistent;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        this.field_6201 = new GoalSelector();
        this.field_6185 = new GoalSelector();
        this.field_6189 = new EntityNavigation(this);
        if (world != null && !world.field_9236) this.method_5959();
    }

    public static class_5132.class_5133 method_26828() { // createMobAttributes
        return class_1309.method_26827().method_26868(class_5134.field_23717, 16.0).method_26867(class_5134.field_23722).method_26867(class_5134.field_23721);
    }

    protected void method_5959() { } // initGoals

    /**
     * Returns entityData unchanged; Minecraft's version also randomizes the follow-range modifier
     * and left-handedness.
     */
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, class_1315 entityData, class_2487 entityNbt) { // initialize
        return entityData;
    }

    public class_1309 method_5968() { return target; } // getTarget
    public void method_5980(class_1309 target) { this.target = target; } // setTarget
    public boolean method_5987() { return aiDisabled; } // isAiDisabled
    public void method_5977(boolean aiDisabled) { this.aiDisabled = aiDisabled; } // setAiDisabled
    public int method_5986() { return 10; } // getMaxHeadRotation
    public int method_5978() { return 40; } // getMaxLookPitchChange
    public boolean method_17326() { return false; } // cannotDespawn
    public boolean method_5947() { return persistent; } // isPersistent
    public void method_5971() { persistent = true; } // setPersistent
    public EntityNavigation method_5942() { return field_6189; } // getNavigation

    @Override
    public void method_5773() { // tick
        super.method_5773();
        if (!method_37908().field_9236 && !aiDisabled && method_5805()) {
            field_6185.method_6275();
            field_6201.method_6275();
            field_6189.method_6360();
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10556("PersistenceRequired", persistent);
        if (aiDisabled) nbt.method_10556("NoAI", true);
        class_2499 hands = new class_2499();
        hands.add(method_6047().method_7953(new class_2487()));
        hands.add(method_6079().method_7953(new class_2487()));
        nbt.method_10566("HandItems", hands);
        class_2499 armor = new class_2499();
        for (class_1799 stack : method_5661()) armor.add(stack.method_7953(new class_2487()));
        nbt.method_10566("ArmorItems", armor);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        persistent = nbt.method_10577("PersistenceRequired");
        aiDisabled = nbt.method_10577("NoAI");
        class_2499 hands = nbt.method_10554("HandItems", 10);
        if (hands.size() == 2) {
            method_6122(class_1268.field_5808, stack(hands.method_10602(0)));
            method_6122(class_1268.field_5810, stack(hands.method_10602(1)));
        }
        class_2499 armor = nbt.method_10554("ArmorItems", 10);
        class_1304[] slots = {class_1304.field_6166, class_1304.field_6172, class_1304.field_6174, class_1304.field_6169};
        for (int i = 0; i < Math.min(4, armor.size()); i++) method_5673(slots[i], stack(armor.method_10602(i)));
    }

    private static class_1799 stack(class_2487 nbt) { return nbt.method_10545("id") ? class_1799.method_7915(nbt) : class_1799.field_8037; }
}
