// Stand-in for Minecraft's util.math.Direction (class_2350): the six block faces.
package net.minecraft;

public enum class_2350 {
    field_11033("down", 0, -1, 0, -1), // DOWN
    field_11036("up", 0, 1, 0, -1), // UP
    field_11043("north", 0, 0, -1, 2), // NORTH
    field_11035("south", 0, 0, 1, 0), // SOUTH
    field_11039("west", -1, 0, 0, 1), // WEST
    field_11034("east", 1, 0, 0, 3); // EAST

    private final String name;
    private final int dx, dy, dz, horizontal;

    class_2350(String name, int dx, int dy, int dz, int horizontal) {
        this.name = name;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.horizontal = horizontal;
    }

    public int method_10148() { return dx; } // getOffsetX
    public int method_10164() { return dy; } // getOffsetY
    public int method_10165() { return dz; } // getOffsetZ
    public String method_10151() { return name; } // getName
    public int method_10161() { return horizontal; } // getHorizontal
    public float method_10144() { return (float) ((horizontal & 3) * 90); } // asRotation

    public class_2350 method_10153() { // getOpposite
        return switch (this) {
            case field_11033 -> field_11036;
            case field_11036 -> field_11033;
            case field_11043 -> field_11035;
            case field_11035 -> field_11043;
            case field_11039 -> field_11034;
            case field_11034 -> field_11039;
        };
    }

    public static class_2350 method_10139(int horizontal) { // fromHorizontal
        // Negative input wraps with floorMod here, so -1 gives east, unlike Minecraft, which takes
        // the absolute value of the remainder and gives west.
        return switch (Math.floorMod(horizontal, 4)) {
            case 0 -> field_11035;
            case 1 -> field_11039;
            case 2 -> field_11043;
            default -> field_11034;
        };
    }

    public static class_2350 method_10150(double yaw) { return method_10139(class_3532.method_15357(yaw / 90.0 + 0.5) & 3); } // fromRotation
}
