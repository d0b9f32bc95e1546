// Stand-in for Minecraft's inventory.Inventory: numbered item stack slots.
package net.minecraft;

import java.util.Set;
import java.util.function.Predicate;

public interface Inventory {
    int method_5439(); // size
    boolean method_5442(); // isEmpty
    class_1799 method_5438(int slot); // getStack
    class_1799 method_5434(int slot, int amount); // removeStack
    class_1799 method_5441(int slot); // removeStack
    void method_5447(int slot, class_1799 stack); // setStack
    /**
     * Both defaults here are abstract in Minecraft's Inventory: markDirty does nothing and
     * canPlayerUse always returns true.
     */
    default void method_5431() { } // markDirty
    default boolean method_5443(class_1657 player) { return true; } // canPlayerUse
    void method_5448(); // clear

    default int method_5444() { return 64; } // getMaxCountPerStack
    default void method_5435(class_1657 player) { } // onOpen
    default void method_5432(class_1657 player) { } // onClose
    default boolean method_5437(int slot, class_1799 stack) { return true; } // isValid

    default int method_18861(class_1792 item) { // count
        int count = 0;
        for (int i = 0; i < method_5439(); i++) {
            class_1799 stack = method_5438(i);
            if (stack.method_7909() == item) count += stack.method_7947();
        }
        return count;
    }

    default boolean method_18862(Set<class_1792> items) { return method_43256(s -> !s.method_7960() && items.contains(s.method_7909())); } // containsAny
    default boolean method_43256(Predicate<class_1799> predicate) { // containsAny
        for (int i = 0; i < method_5439(); i++) if (predicate.test(method_5438(i))) return true;
        return false;
    }
}
