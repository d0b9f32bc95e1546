// Stand-in for Minecraft's client.render.DiffuseLighting (class_308): GPU lighting state, nothing to do here.
package net.minecraft;

public class class_308 {
    public static void method_24211() { } // enableGuiDepthLighting
}
