// Stand-in for Minecraft's util.math.MathHelper (class_3532): small math helpers.
package net.minecraft;

/**
 * Small math helpers. Here sin and cos call Math directly and give exact values, unlike Minecraft,
 * which reads them from a 65536-entry sine table, so results can differ slightly.
 */
public class class_3532 {
    public static int method_15340(int v, int min, int max) { return v < min ? min : Math.min(v, max); } // clamp
    public static long method_53062(long v, long min, long max) { return v < min ? min : Math.min(v, max); } // clamp
    public static float method_15363(float v, float min, float max) { return v < min ? min : Math.min(v, max); } // clamp
    public static double method_15350(double v, double min, double max) { return v < min ? min : Math.min(v, max); } // clamp
    public static double method_15349(double y, double x) { return Math.atan2(y, x); } // atan2
    public static float method_15362(float v) { return (float) Math.cos(v); } // cos
    public static float method_15374(float v) { return (float) Math.sin(v); } // sin
    public static float method_15355(float v) { return (float) Math.sqrt(v); } // sqrt
    public static int method_15387(int a, int b) { return Math.floorMod(a, b); } // floorMod
    public static int method_15357(double v) { return (int) Math.floor(v); } // floor
    public static int method_15375(float v) { return (int) Math.floor(v); } // floor
    public static int method_15384(double v) { return (int) Math.ceil(v); } // ceil
    public static float method_15379(float v) { return Math.abs(v); } // abs
    public static float method_15393(float degrees) { // wrapDegrees
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
    public static double method_15338(double degrees) { // wrapDegrees
        double d = degrees % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }
    public static double method_16436(double delta, double start, double end) { return start + delta * (end - start); } // lerp
    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); } // lerp
    public static int method_48781(float delta, int start, int end) { return start + method_15375(delta * (end - start)); } // lerp
    public static float method_17821(float delta, float start, float end) { return start + delta * method_15393(end - start); } // lerpAngleDegrees
    public static float method_15348(float from, float to, float max) { // stepTowards
        float d = to - from;
        return from + Math.signum(d) * Math.min(Math.abs(d), max);
    }
}
