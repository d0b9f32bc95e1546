// Stand-in for Minecraft's entity.LightningEntity (class_1538): lives a few ticks; a non-cosmetic bolt damages the
// living entities next to it with the lightning damage type (5 points).
package net.minecraft;

public class class_1538 extends class_1297 {
    private int ambientTick = 2;
    private boolean cosmetic;
    private boolean struck;

    public class_1538(class_1299<? extends class_1538> type, class_1937 world) { super(type, world); }

    public void method_29498(boolean cosmetic) { this.cosmetic = cosmetic; } // setCosmetic
    public boolean cosmetic() { return cosmetic; }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!struck && !cosmetic && !method_37908().field_9236) {
            struck = true;
            class_238 box = new class_238(method_23317() - 3.0, method_23318() - 3.0, method_23321() - 3.0, method_23317() + 3.0, method_23318() + 9.0, method_23321() + 3.0);
            for (class_1297 e : method_37908().method_8335(this, box, class_1297::method_5805)) e.method_5643(method_37908().method_48963().method_48809(), 5.0F);
        }
        if (--ambientTick < 0) method_31472();
    }
}
