// Stand-in for gimm1q's Easing: interpolates from start to end along an easing curve of t in [0, 1].
package dev.mim1q.gimm1q.interpolation;

public final class Easing {
    private Easing() {}

    public static float lerp(float start, float end, float t) { return start + (end - start) * t; }

    public static float easeInCubic(float start, float end, float t) { return lerp(start, end, t * t * t); }

    public static float easeOutCubic(float start, float end, float t) {
        float u = 1 - t;
        return lerp(start, end, 1 - u * u * u);
    }

    public static float easeOutBack(float start, float end, float t) {
        float c1 = 1.70158F, c3 = c1 + 1, u = t - 1;
        return lerp(start, end, 1 + c3 * u * u * u + c1 * u * u);
    }
}
