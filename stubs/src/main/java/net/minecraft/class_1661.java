// Stand-in for Minecraft's entity.player.PlayerInventory (class_1661): 36 main slots (0-8 hotbar), 4 armour
// slots (36-39, feet first) and the offhand (40), with stack insertion and removal as the game does.
package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

public class class_1661 implements Inventory {
    public final DefaultedList<class_1799> field_7547 = DefaultedList.method_10213(36, class_1799.field_8037); // main
    public final DefaultedList<class_1799> field_7548 = DefaultedList.method_10213(4, class_1799.field_8037); // armor
    public final DefaultedList<class_1799> field_7544 = DefaultedList.method_10213(1, class_1799.field_8037); // offHand
    private final List<DefaultedList<class_1799>> combined = List.of(field_7547, field_7548, field_7544);
    public final class_1657 field_7546; // player
    public int field_7545; // selectedSlot

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    public class_1799 method_7391() { return field_7545 >= 0 && field_7545 < 9 ? field_7547.get(field_7545) : class_1799.field_8037; } // getMainHandStack
    public int method_7376() { for (int i = 0; i < field_7547.size(); i++) if (field_7547.get(i).method_7960()) return i; return -1; } // getEmptySlot
    public class_1799 method_7372(int slot) { return field_7548.get(slot); } // getArmorStack

    @Override public int method_5439() { return 41; }
    @Override public boolean method_5442() { return combined.stream().allMatch(l -> l.stream().allMatch(class_1799::method_7960)); }

    /**
     * A negative slot gives the empty stack in this stub, while the game reads the list at that
     * index and throws.
     */
    @Override public class_1799 method_5438(int slot) {
        for (DefaultedList<class_1799> list : combined) {
            if (slot < list.size()) return slot >= 0 ? list.get(slot) : class_1799.field_8037;
            slot -= list.size();
        }
        return class_1799.field_8037;
    }

    @Override public void method_5447(int slot, class_1799 stack) {
        for (DefaultedList<class_1799> list : combined) {
            if (slot < list.size()) { list.set(slot, stack); return; }
            slot -= list.size();
        }
    }

    @Override public class_1799 method_5434(int slot, int amount) {
        for (DefaultedList<class_1799> list : combined) {
            if (slot < list.size()) return class_1262.method_5430(list, slot, amount);
            slot -= list.size();
        }
        return class_1799.field_8037;
    }

    @Override public class_1799 method_5441(int slot) {
        for (DefaultedList<class_1799> list : combined) {
            if (slot < list.size()) return class_1262.method_5428(list, slot);
            slot -= list.size();
        }
        return class_1799.field_8037;
    }

    @Override public void method_5448() { combined.forEach(List::clear); }

    public void method_7388() { // dropAll
        for (DefaultedList<class_1799> list : combined) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).method_7960()) {
                    field_7546.method_7329(list.get(i), true, false);
                    list.set(i, class_1799.field_8037);
                }
            }
        }
    }

    /** Puts {@code stack} into the inventory (merging first, then empty main slots); what is left stays in {@code stack}. */
    public boolean method_7394(class_1799 stack) { return method_7367(-1, stack); } // insertStack

    /**
     * Unlike the game, this stub merges only into main slots, where the game tries the selected
     * hotbar slot and the offhand first. A given slot is filled only when it is empty, where the
     * game merges into it. Leftovers stay in stack for creative players, where the game discards
     * them.
     */
    public boolean method_7367(int slot, class_1799 stack) { // insertStack
        if (stack.method_7960()) return false;
        int before = stack.method_7947();
        if (slot == -1) {
            for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
                class_1799 here = field_7547.get(i);
                if (!here.method_7960() && class_1799.method_31577(here, stack)) {
                    int move = Math.min(stack.method_7947(), Math.min(here.method_7914(), method_5444()) - here.method_7947());
                    if (move > 0) { here.method_7933(move); stack.method_7934(move); }
                }
            }
            while (!stack.method_7960()) {
                int empty = method_7376();
                if (empty < 0) break;
                int move = Math.min(stack.method_7947(), stack.method_7914());
                field_7547.set(empty, stack.method_46651(move));
                stack.method_7934(move);
            }
        } else if (field_7547.get(slot).method_7960()) {
            field_7547.set(slot, stack.method_7972());
            stack.method_7939(0);
        }
        return stack.method_7947() < before;
    }

    /** Gives {@code stack} to the player, dropping what doesn't fit. */
    public void method_7398(class_1799 stack) { // offerOrDrop
        method_7394(stack);
        if (!stack.method_7960()) field_7546.method_7328(stack, false);
    }

    public int method_29280(Predicate<class_1799> shouldRemove, int maxCount, Inventory craftingInventory) { // remove
        boolean dryRun = maxCount == 0;
        int removed = class_1262.method_29234(this, shouldRemove, maxCount, dryRun);
        // The game also removes matching items from the open screen handler's cursor stack; this
        // stub does not.
        if (craftingInventory != null) removed += class_1262.method_29234(craftingInventory, shouldRemove, maxCount - removed, dryRun);
        return removed;
    }

    /** Runs each stack's inventoryTick, as the player does every tick. */
    public void method_7381() { // updateItems
        for (DefaultedList<class_1799> list : combined) {
            for (int i = 0; i < list.size(); i++) {
                class_1799 stack = list.get(i);
                // Only the selected main slot is passed as selected here, while the game passes
                // selectedSlot == i for every list, armour and offhand included.
                if (!stack.method_7960()) stack.method_7909().method_7888(stack, field_7546.method_37908(), field_7546, i, list == field_7547 && i == field_7545);
            }
        }
    }

    public boolean method_7379(class_1799 stack) { // contains
        for (DefaultedList<class_1799> list : combined) for (class_1799 s : list) if (!s.method_7960() && class_1799.method_31577(s, stack)) return true;
        return false;
    }

    public class_2499 method_7384(class_2499 nbt) { // writeNbt
        for (int i = 0; i < method_5439(); i++) {
            class_1799 stack = method_5438(i);
            if (stack.method_7960()) continue;
            int slot = i < 36 ? i : i < 40 ? 100 + i - 36 : 150;
            class_2487 entry = new class_2487();
            entry.method_10567("Slot", (byte) slot);
            stack.method_7953(entry);
            nbt.add(entry);
        }
        return nbt;
    }

    public void method_7397(class_2499 nbt) { // readNbt
        method_5448();
        for (int i = 0; i < nbt.size(); i++) {
            class_2487 entry = nbt.method_10602(i);
            int slot = entry.method_10571("Slot") & 255;
            class_1799 stack = class_1799.method_7915(entry);
            if (stack.method_7960()) continue;
            if (slot < 36) field_7547.set(slot, stack);
            else if (slot >= 100 && slot < 104) field_7548.set(slot - 100, stack);
            else if (slot == 150) field_7544.set(0, stack);
        }
    }

    public void method_7377(class_1661 other) { // clone
        for (int i = 0; i < method_5439(); i++) method_5447(i, other.method_5438(i));
        field_7545 = other.field_7545;
    }
}
