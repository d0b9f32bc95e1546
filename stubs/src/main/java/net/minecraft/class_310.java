// Stand-in for Minecraft's client.MinecraftClient (class_310): the client singleton with its player, world, screen,
// options and the GUI/render helpers. tick() fires Fabric's client tick events; nothing is drawn or played.
package net.minecraft;

import java.io.File;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static class_310 instance;

    public final class_315 field_1690; // options
    public final class_327 field_1772 = new class_327(); // textRenderer
    public final class_329 field_1705 = new class_329(); // inGameHud
    public final class_757 field_1773 = new class_757(this); // gameRenderer
    public class_638 field_1687; // world
    public class_746 field_1724; // player
    public Screen field_1755; // currentScreen
    private final Window window = new Window(1280, 720, 2);
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();
    private final class_918 itemRenderer = new class_918();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(this);

    public class_310(File runDirectory) {
        instance = this;
        this.field_1690 = new class_315(this, runDirectory);
    }

    /** The client; made on first use (run directory: the working directory) unless the host made it first. */
    public static class_310 method_1551() { // getInstance
        return instance != null ? instance : new class_310(new File("."));
    }

    /** Replaces the current screen: the old one is told it was removed, the new one is initialised at the window's size. */
    public void method_1507(Screen screen) { // setScreen
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    /** One client tick: the screen's tick, the world's tick unless paused (then its end-of-tick event), the client's event. */
    public void tick() {
        if (field_1755 != null) field_1755.method_25393();
        if (field_1687 != null && !method_1493()) {
            field_1687.tickWorld();
            ClientTickEvents.END_WORLD_TICK.invoker().onEndTick(field_1687);
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Paused while a screen that pauses the game is open (the host runs singleplayer). */
    public boolean method_1493() { return field_1755 != null && field_1755.method_25421(); } // isPaused

    public class_634 method_1562() { return field_1724 == null ? null : field_1724.networkHandler; } // getNetworkHandler
    public Window method_22683() { return window; } // getWindow
    public TextureManager method_1531() { return textureManager; } // getTextureManager
    public SoundManager method_1483() { return soundManager; } // getSoundManager
    public class_918 method_1480() { return itemRenderer; } // getItemRenderer
    public EntityRenderDispatcher method_1561() { return entityRenderDispatcher; } // getEntityRenderDispatcher
    public boolean method_27022(class_1297 entity) { return false; } // hasOutline: nothing glows here
}
