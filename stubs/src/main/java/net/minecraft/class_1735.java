// Stand-in for Minecraft's screen.slot.Slot (class_1735): one inventory slot shown in a screen handler.
package net.minecraft;

public class class_1735 {
    public final Inventory field_7871; // inventory
    private final int index;
    public final int field_7873; // x
    public final int field_7872; // y
    public int field_7874; // id

    public class_1735(Inventory inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    public int method_34266() { return index; } // getIndex
    public class_1799 method_7677() { return field_7871.method_5438(index); } // getStack
    public boolean method_7681() { return !method_7677().method_7960(); } // hasStack
    public void method_7673(class_1799 stack) { field_7871.method_5447(index, stack); method_7668(); } // setStack
    public void method_48931(class_1799 stack) { method_7673(stack); } // setStackNoCallbacks
    public class_1799 method_7671(int amount) { return field_7871.method_5434(index, amount); } // takeStack
    public void method_7668() { field_7871.method_5431(); } // markDirty
    public boolean method_7680(class_1799 stack) { return true; } // canInsert
    public boolean method_7674(class_1657 player) { return true; } // canTakeItems
    public int method_7675() { return field_7871.method_5444(); } // getMaxItemCount
    public boolean method_7682() { return true; } // isEnabled
}
