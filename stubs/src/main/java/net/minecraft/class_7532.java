// Stand-in for Minecraft's client.gui.PlayerSkinDrawer (class_7532): draws a player's face (nothing here).
package net.minecraft;

public class class_7532 {
    public static void method_44443(class_332 context, class_2960 texture, int x, int y, int size) { } // draw
}
