// Stand-in for owo-lib's Color: an RGBA colour with components from 0 to 1, and conversions
// from packed ARGB/RGB ints and HSV, and to packed ints.
package io.wispforest.owo.ui.core;

public record Color(float red, float green, float blue, float alpha) {
    public static final Color BLACK = ofRgb(0x000000);
    public static final Color WHITE = ofRgb(0xFFFFFF);

    public Color(float red, float green, float blue) { this(red, green, blue, 1f); }

    public static Color ofArgb(int argb) {
        return new Color(((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f, (argb & 0xFF) / 255f, ((argb >>> 24) & 0xFF) / 255f);
    }

    public static Color ofRgb(int rgb) {
        return new Color(((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f, 1f);
    }

    public static Color ofHsv(float hue, float saturation, float value) { return ofHsv(hue, saturation, value, 1f); }

    /** hue, saturation and value from 0 to 1 */
    public static Color ofHsv(float hue, float saturation, float value, float alpha) {
        float h = (hue - (float) Math.floor(hue)) * 6f;
        int sector = (int) h % 6;
        float f = h - (int) h;
        float p = value * (1 - saturation), q = value * (1 - f * saturation), t = value * (1 - (1 - f) * saturation);
        return switch (sector) {
            case 0 -> new Color(value, t, p, alpha);
            case 1 -> new Color(q, value, p, alpha);
            case 2 -> new Color(p, value, t, alpha);
            case 3 -> new Color(p, q, value, alpha);
            case 4 -> new Color(t, p, value, alpha);
            default -> new Color(value, p, q, alpha);
        };
    }

    public int rgb() {
        return (Math.round(red * 255) << 16) | (Math.round(green * 255) << 8) | Math.round(blue * 255);
    }

    public int argb() { return (Math.round(alpha * 255) << 24) | rgb(); }
}
