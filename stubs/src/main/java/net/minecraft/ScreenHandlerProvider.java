// Stand-in for Minecraft's client.gui.screen.ingame.ScreenHandlerProvider: a screen showing a screen handler.
package net.minecraft;

public interface ScreenHandlerProvider<T extends class_1703> {
    T method_17577(); // getScreenHandler
}
