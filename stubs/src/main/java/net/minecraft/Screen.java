// Stand-in for Minecraft's client.gui.screen.Screen (class_437): a screen with a title, the client,
// its size and text renderer. The host opens a screen with method_25423(client, width, height)
// (init with the window size), which calls method_25426 (init); close (method_25419) sets the
// client's screen to null; removed (method_25432) is called when it is replaced. Drawing does nothing.
package net.minecraft;

public abstract class Screen {
    protected final class_2561 field_22785; // title
    public class_310 field_22787; // client
    public int field_22789; // width
    public int field_22790; // height
    public class_327 field_22793; // textRenderer

    protected Screen(class_2561 title) { this.field_22785 = title; }

    public class_2561 method_25440() { return field_22785; } // getTitle

    /** init(client, width, height): takes the client and window size, then runs init(). */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client != null ? client.field_1772 : null;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }

    protected void method_25426() { } // init

    public void method_25393() { } // tick

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) { } // render

    public boolean method_25402(double mouseX, double mouseY, int button) { return false; } // mouseClicked

    public boolean method_25401(double mouseX, double mouseY, double amount) { return false; } // mouseScrolled

    public boolean method_25404(int keyCode, int scanCode, int modifiers) { // keyPressed
        if (keyCode == 256 && method_25422()) { // escape
            method_25419();
            return true;
        }
        return false;
    }

    public boolean method_25400(char chr, int modifiers) { return false; } // charTyped

    public boolean method_25422() { return true; } // shouldCloseOnEsc

    public void method_25419() { // close
        if (field_22787 != null) field_22787.method_1507(null);
    }

    public boolean method_25421() { return true; } // shouldPause

    public void method_25432() { } // removed
}
