// Stand-in for Minecraft's client.font.TextRenderer (class_327): a fixed 6 px per character font; drawing draws nothing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;

public class class_327 {
    private static final int CHAR_WIDTH = 6;
    public final int field_2000 = 9; // fontHeight

    public int method_1727(String text) { return text.codePointCount(0, text.length()) * CHAR_WIDTH; } // getWidth
    public int method_27525(class_2561 text) { return method_1727(text.getString()); } // getWidth
    public int method_30880(class_5481 text) { return method_1727(text.asString()); } // getWidth

    public String method_27523(String text, int maxWidth) { // trimToWidth
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        return text.codePointCount(0, text.length()) <= chars ? text : text.substring(0, text.offsetByCodePoints(0, chars));
    }

    /** Splits the text into lines of at most {@code maxWidth}, at newlines and, where it can, at spaces. */
    public List<class_5481> method_1728(class_2561 text, int maxWidth) { // wrapLines
        int max = Math.max(1, maxWidth / CHAR_WIDTH);
        List<class_5481> lines = new ArrayList<>();
        for (String rest : text.getString().split("\n", -1)) {
            while (rest.length() > max) {
                int cut = rest.lastIndexOf(' ', max);
                String line = rest.substring(0, cut > 0 ? cut : max);
                lines.add(() -> line);
                rest = rest.substring(cut > 0 ? cut + 1 : max);
            }
            String last = rest;
            lines.add(() -> last);
        }
        return lines;
    }

    public int method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers,
                            class_6415 layerType, int backgroundColor, int light) { // draw
        return (int) x + method_1727(text);
    }

    public int method_30882(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers,
                            class_6415 layerType, int backgroundColor, int light) { // draw
        return (int) x + method_27525(text);
    }

    public void method_37296(class_5481 text, float x, float y, int color, int outlineColor, Matrix4f matrix,
                             class_4597 vertexConsumers, int light) { } // drawWithOutline

    public enum class_6415 { // TextLayerType
        field_33993, // NORMAL
        field_33994, // SEE_THROUGH
        field_33995  // POLYGON_OFFSET
    }

    /** Draws the characters it visits (here: nothing, it just walks on). */
    public class class_5232 implements CharacterVisitor { // Drawer
        public class_5232(class_4597 vertexConsumers, float x, float y, int color, boolean shadow, Matrix4f matrix,
                          class_6415 layerType, int light) { }

        @Override
        public boolean accept(int index, class_2583 style, int codePoint) { return true; }
    }
}
