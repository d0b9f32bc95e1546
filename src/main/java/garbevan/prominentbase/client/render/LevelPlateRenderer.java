/*
 * Draws a textured square at (x, yTop) with side length size, then the level number, bold and in
 * LEVEL_COLOR, scaled and centred on it. The plate layer and the text layer both follow whether
 * layerType is field_33994, and both use the same alpha and light.
 */
package garbevan.prominentbase.client.render;

import net.minecraft.class_124;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix4f;

/** Draws the NPC level plate: a textured square with the level number centered on it. */
public final class LevelPlateRenderer {
    public static final int LEVEL_COLOR = 0xED7500;
    public static final class_2960 TEXTURE = new class_2960("prominent",
            "textures/icon/class/level_plate.png");

    /**
     * Used in place of a measured text height when centring the number vertically.
     */
    private static final float LEVEL_TEXT_VISUAL_HEIGHT = 7f;

    private LevelPlateRenderer() {
    }

    public static void draw(class_4587 matrices, class_4597 vertexConsumers,
                            class_327 textRenderer, float x, float yTop, float size,
                            int level, int light, class_327.class_6415 layerType,
                            int alpha) {
        boolean seeThrough = layerType == class_327.class_6415.field_33994;
        class_1921 plateLayer = seeThrough
                ? class_1921.method_23030(TEXTURE)
                : class_1921.method_23028(TEXTURE);
        drawPlate(vertexConsumers.getBuffer(plateLayer),
                matrices.method_23760().method_23761(), x, yTop, size, alpha, light);

        // Negative levels are shown as 0.
        class_2561 levelText = class_2561.method_43470(Integer.toString(Math.max(0, level)))
                .method_27692(class_124.field_1067);
        // Base scale by digit count, grown with the plate: level 5 on a plate of size 20 gives 0.6
        // * 2 = 1.2.
        float scale = textScale(level) * (size / 10f);
        // Centres horizontally: with x 0, size 10, scale 0.6 and text width 6, textX = 5 - 1.8 =
        // 3.2.
        float textX = x + size / 2f - textRenderer.method_27525(levelText) * scale / 2f;
        // Same centring vertically: with yTop 0, size 10 and scale 0.6, textY = 5 - 7 * 0.6 / 2 =
        // 2.9.
        float textY = yTop + size / 2f - LEVEL_TEXT_VISUAL_HEIGHT * scale / 2f;

        // Push and pop keep the translate and scale from leaking into the caller's later drawing.
        matrices.method_22903();
        matrices.method_46416(textX, textY, 0f);
        matrices.method_22905(scale, scale, 1f);
        // Alpha is shifted into the top byte, so it must be 0 to 255; any layer type other than
        // field_33994 is drawn as field_33995.
        textRenderer.method_30882(levelText, 0f, 0f, (alpha << 24) | LEVEL_COLOR, false,
                matrices.method_23760().method_23761(), vertexConsumers,
                seeThrough ? class_327.class_6415.field_33994
                        : class_327.class_6415.field_33995,
                0, light);
        matrices.method_22909();
    }

    /**
     * Four vertices in order top-left, bottom-left, bottom-right, top-right, with UVs spanning the
     * whole texture; white vertex colour leaves the texture's colours unchanged while applying
     * alpha.
     */
    private static void drawPlate(class_4588 buffer, Matrix4f matrix,
                                  float x, float yTop, float size, int alpha, int light) {
        float x1 = x + size;
        float y1 = yTop + size;
        buffer.method_22918(matrix, x, yTop, 0f).method_1336(255, 255, 255, alpha)
                .method_22913(0f, 0f).method_22916(light).method_1344();
        buffer.method_22918(matrix, x, y1, 0f).method_1336(255, 255, 255, alpha)
                .method_22913(0f, 1f).method_22916(light).method_1344();
        buffer.method_22918(matrix, x1, y1, 0f).method_1336(255, 255, 255, alpha)
                .method_22913(1f, 1f).method_22916(light).method_1344();
        buffer.method_22918(matrix, x1, yTop, 0f).method_1336(255, 255, 255, alpha)
                .method_22913(1f, 0f).method_22916(light).method_1344();
    }

    /**
     * One digit gives 0.6, two give 0.5, three or more give 0.4, so level 150 uses 0.4.
     */
    private static float textScale(int level) {
        int digits = Integer.toString(Math.max(0, level)).length();
        if (digits <= 1) return 0.6f;
        return digits == 2 ? 0.5f : 0.4f;
    }
}
