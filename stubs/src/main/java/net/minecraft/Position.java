// Stand-in for Minecraft's util.math.Position: something with x, y and z coordinates.
package net.minecraft;

public interface Position {
    double method_10216(); // getX
    double method_10214(); // getY
    double method_10215(); // getZ
}
