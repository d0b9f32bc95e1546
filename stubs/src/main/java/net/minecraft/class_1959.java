// Stand-in for Minecraft's world.biome.Biome (class_1959): only used as a registry value here.
package net.minecraft;

public class class_1959 {
    @Override public String toString() { return "Biome"; }
}
