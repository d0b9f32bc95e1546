// Stand-in for Minecraft's client.gui.screen.ingame.HandledScreen (class_465): a screen for a
// screen handler. tick (method_25393) runs handledScreenTick (method_37432); close first closes the
// handled screen for the client player (class_1657.method_7346), then closes the screen.
package net.minecraft;

public abstract class HandledScreen<T extends class_1703> extends Screen {
    protected final T field_2797; // handler
    protected int field_25269; // playerInventoryTitleX

    protected HandledScreen(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
    }

    public T method_17577() { return field_2797; } // getScreenHandler

    @Override
    public boolean method_25421() { return false; } // shouldPause: the world goes on behind inventories

    @Override
    public void method_25393() { method_37432(); } // tick

    protected void method_37432() { } // handledScreenTick

    @Override
    public void method_25419() { // close
        if (field_22787 != null && field_22787.field_1724 != null) field_22787.field_1724.method_7346();
        super.method_25419();
    }
}
