// Stand-in for Minecraft's inventory.SimpleInventory (class_1277): a fixed number of stack slots.
package net.minecraft;

import java.util.List;
import java.util.stream.Collectors;

public class class_1277 implements Inventory {
    private final int size;
    public final DefaultedList<class_1799> field_5828; // stacks

    public class_1277(int size) {
        this.size = size;
        this.field_5828 = DefaultedList.method_10213(size, class_1799.field_8037);
    }

    public class_1277(class_1799... items) {
        this.size = items.length;
        this.field_5828 = DefaultedList.method_10212(class_1799.field_8037, items);
    }

    @Override public int method_5439() { return size; }
    @Override public boolean method_5442() { return field_5828.stream().allMatch(class_1799::method_7960); }
    @Override public class_1799 method_5438(int slot) { return slot >= 0 && slot < size ? field_5828.get(slot) : class_1799.field_8037; }
    @Override public class_1799 method_5434(int slot, int amount) { class_1799 s = class_1262.method_5430(field_5828, slot, amount); if (!s.method_7960()) method_5431(); return s; }
    @Override public class_1799 method_5441(int slot) { return class_1262.method_5428(field_5828, slot); }
    @Override public void method_5447(int slot, class_1799 stack) { field_5828.set(slot, stack); method_5431(); }
    @Override public void method_5448() { field_5828.clear(); method_5431(); }

    /** Merges {@code stack} into this inventory; returns what didn't fit. */
    public class_1799 method_5491(class_1799 stack) { // addStack
        if (stack.method_7960()) return class_1799.field_8037;
        class_1799 rest = stack.method_7972();
        // A single pass moves all of the rest into the first empty slot, even when a later slot
        // holds a matching stack; the game first merges into matching stacks and only then uses
        // empty slots.
        for (int i = 0; i < size && !rest.method_7960(); i++) {
            class_1799 here = field_5828.get(i);
            if (here.method_7960()) {
                field_5828.set(i, rest.method_7972());
                rest.method_7939(0);
            } else if (class_1799.method_31577(here, rest)) {
                int move = Math.min(rest.method_7947(), Math.min(here.method_7914(), method_5444()) - here.method_7947());
                if (move > 0) { here.method_7933(move); rest.method_7934(move); }
            }
        }
        method_5431();
        return rest.method_7960() ? class_1799.field_8037 : rest;
    }

    public List<class_1799> method_24514() { return field_5828.stream().filter(s -> !s.method_7960()).collect(Collectors.toList()); } // clearToList

    @Override public String toString() { return field_5828.stream().filter(s -> !s.method_7960()).collect(Collectors.toList()).toString(); }
}
