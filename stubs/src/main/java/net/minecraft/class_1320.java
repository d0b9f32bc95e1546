// Stand-in for Minecraft's entity.attribute.EntityAttribute (class_1320), clamped like ClampedEntityAttribute.
package net.minecraft;

public class class_1320 {
    private final String translationKey;
    private final double fallback, min, max;
    private boolean tracked;

    public class_1320(String translationKey, double fallback) { this(translationKey, fallback, -Double.MAX_VALUE, Double.MAX_VALUE); }

    public class_1320(String translationKey, double fallback, double min, double max) {
        this.translationKey = translationKey;
        this.fallback = fallback;
        this.min = min;
        this.max = max;
    }

    public double method_6169() { return fallback; } // getDefaultValue
    /**
     * With the two-argument constructor, NaN clamps to -Double.MAX_VALUE here. The game's
     * unclamped attribute returns any value unchanged.
     */
    public double method_6165(double value) { return Double.isNaN(value) ? min : class_3532.method_15350(value, min, max); } // clamp
    public String method_26830() { return translationKey; } // getTranslationKey
    public boolean method_6168() { return tracked; } // isTracked
    public class_1320 method_26829(boolean tracked) { this.tracked = tracked; return this; } // setTracked
    public double getMinValue() { return min; }
    public double getMaxValue() { return max; }

    @Override public String toString() { return translationKey; }
}
