// Stand-in for Minecraft's screen.ScreenHandler (class_1703): the server (or client) side of an open screen:
// its type, sync id, slots, cursor stack and close handling.
package net.minecraft;

public abstract class class_1703 implements io.wispforest.owo.client.screens.OwoScreenHandler {
    public final DefaultedList<class_1735> field_7761 = DefaultedList.method_10211(); // slots
    public final int field_7763; // syncId
    private final class_3917<?> type;
    private class_1799 cursorStack = class_1799.field_8037;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    public class_3917<?> method_17358() { // getType
        if (type == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return type;
    }

    protected class_1735 method_7621(class_1735 slot) { // addSlot
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    public class_1735 method_7611(int index) { return field_7761.get(index); } // getSlot
    public boolean method_40442(int index) { return index == -1 || index == -999 || index < field_7761.size(); } // isValid

    public class_1799 method_34255() { return cursorStack; } // getCursorStack
    public void method_34254(class_1799 stack) { cursorStack = stack; } // setCursorStack

    public abstract class_1799 method_7601(class_1657 player, int slot); // quickMove
    public abstract boolean method_7597(class_1657 player); // canUse

    public void method_7623() { } // sendContentUpdates
    public void method_34252() { } // syncState

    /** Puts the cursor stack back into the player's inventory (or drops it) when the screen closes. */
    public void method_7595(class_1657 player) { // onClosed
        if (!cursorStack.method_7960()) {
            if (player.method_5805()) player.method_31548().method_7398(cursorStack);
            else player.method_7328(cursorStack, false);
            cursorStack = class_1799.field_8037;
        }
    }

    public boolean method_7604(class_1657 player, int id) { return false; } // onButtonClick
}
