// Stand-in for Necronomicon's TextAPI: text styling helpers.
package garbevan.necronomicon.api.text;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public final class TextAPI {
    private TextAPI() {}

    public static final class Styles {
        private Styles() {}

        /** The text's string with each character coloured along a gradient from startColor to endColor (RGB). */
        public static class_5250 getStaticGradient(class_2561 text, int startColor, int endColor) {
            int[] chars = text.getString().codePoints().toArray();
            class_5250 result = class_2561.method_43473();
            for (int i = 0; i < chars.length; i++) {
                float t = chars.length > 1 ? (float) i / (chars.length - 1) : 0F;
                int color = lerpColor(startColor, endColor, t);
                result.method_10852(class_2561.method_43470(new String(chars, i, 1)).method_27694(s -> s.method_36139(color)));
            }
            return result;
        }

        private static int lerpColor(int from, int to, float t) {
            int rgb = 0;
            for (int shift = 16; shift >= 0; shift -= 8) {
                int a = (from >> shift) & 0xFF, b = (to >> shift) & 0xFF;
                rgb |= Math.round(a + (b - a) * t) << shift;
            }
            return rgb;
        }
    }
}
