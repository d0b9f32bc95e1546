// Stand-in for Minecraft's inventory.Inventories (class_1262): helpers over stack lists and inventories.
package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

public class class_1262 {
    public static class_1799 method_5430(List<class_1799> stacks, int slot, int amount) { // splitStack
        if (slot < 0 || slot >= stacks.size() || stacks.get(slot).method_7960() || amount <= 0) return class_1799.field_8037;
        class_1799 stack = stacks.get(slot);
        int taken = Math.min(amount, stack.method_7947());
        class_1799 out = stack.method_46651(taken);
        stack.method_7934(taken);
        // A slot emptied by the split is replaced with the shared empty stack, while the game's
        // splitStack leaves the emptied stack in the list.
        if (stack.method_7960()) stacks.set(slot, class_1799.field_8037);
        return out;
    }

    public static class_1799 method_5428(List<class_1799> stacks, int slot) { // removeStack
        if (slot < 0 || slot >= stacks.size()) return class_1799.field_8037;
        return stacks.set(slot, class_1799.field_8037);
    }

    /** Removes up to {@code maxCount} matching items (all of them if negative); with dryRun only counts. Returns the count. */
    public static int method_29234(Inventory inventory, Predicate<class_1799> shouldRemove, int maxCount, boolean dryRun) { // remove
        int removed = 0;
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            int n = method_29235(stack, shouldRemove, maxCount - removed, dryRun);
            if (n > 0 && !dryRun && stack.method_7960()) inventory.method_5447(i, class_1799.field_8037);
            removed += n;
        }
        return removed;
    }

    public static int method_29235(class_1799 stack, Predicate<class_1799> shouldRemove, int maxCount, boolean dryRun) { // remove
        if (stack.method_7960() || !shouldRemove.test(stack)) return 0;
        if (dryRun) return stack.method_7947();
        int n = maxCount < 0 ? stack.method_7947() : Math.min(maxCount, stack.method_7947());
        stack.method_7934(n);
        return n;
    }

    public static class_2487 method_5426(class_2487 nbt, List<class_1799> stacks) { // writeNbt
        class_2499 list = new class_2499();
        for (int i = 0; i < stacks.size(); i++) {
            class_1799 stack = stacks.get(i);
            if (stack.method_7960()) continue;
            class_2487 entry = new class_2487();
            entry.method_10567("Slot", (byte) i);
            stack.method_7953(entry);
            list.add(entry);
        }
        nbt.method_10566("Items", list);
        return nbt;
    }

    public static void method_5429(class_2487 nbt, List<class_1799> stacks) { // readNbt
        class_2499 list = nbt.method_10554("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            int slot = entry.method_10571("Slot") & 255;
            if (slot < stacks.size()) stacks.set(slot, class_1799.method_7915(entry));
        }
    }
}
