/*
 * Emits textured quads into a vertex consumer. Each drawBillboard overload fills in defaults and
 * hands off to a more specific one: overlay class_4608.field_21444, then the full 0–1 UV range,
 * then a rectangle centered on the pose origin. The last overload writes the four corners through
 * produceVertex using the pose's current matrices, in the z = 0 plane.
 */
package garbevan.prominentbase.client.render;

import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class RenderUtil {
    /**
     * Uses opaque white with the given alpha, and always passes the fixed normal (0, 1, 0) through
     * normalMatrix, whichever way the quad faces.
     */
    public static void produceVertex(class_4588 vertexConsumer, Matrix4f positionMatrix, Matrix3f normalMatrix, int light, float x, float y, float z, float u, float v, int alpha) {
        vertexConsumer.method_22918(positionMatrix, x, y, z).method_1336(255, 255, 255, alpha).method_22913(u, v).method_22922(class_4608.field_21444).method_22916(light).method_23763(normalMatrix, 0, 1, 0).method_1344();
    }

    /**
     * Same chain as above, but takes a packed color int and a caller-chosen overlay instead of
     * fixed values.
     */
    public static void produceVertex(class_4588 vertexConsumer, Matrix4f positionMatrix, Matrix3f normalMatrix, int light, int color, float x, float y, float z, float u, float v, int overlay) {
        vertexConsumer.method_22918(positionMatrix, x, y, z).method_39415(color).method_22913(u, v).method_22922(overlay).method_22916(light).method_23763(normalMatrix, 0, 1, 0).method_1344();
    }

    public static void drawBillboard(class_4588 consumer, class_4587 matrices, int light, float width, float height, int alpha) {
        RenderUtil.drawBillboard(consumer, matrices, light, width, height, alpha, class_4608.field_21444);
    }

    public static void drawBillboard(class_4588 consumer, class_4587 matrices, int light, float width, float height, int alpha, int overlay) {
        RenderUtil.drawBillboard(consumer, matrices, light, width, height, 0.0f, 1.0f, 0.0f, 1.0f, alpha, overlay);
    }

    public static void drawBillboard(class_4588 consumer, class_4587 matrices, int light, float width, float height, float minU, float maxU, float minV, float maxV, int alpha) {
        RenderUtil.drawBillboard(consumer, matrices, light, width, height, minU, maxU, minV, maxV, alpha, class_4608.field_21444);
    }

    public static void drawBillboard(class_4588 consumer, class_4587 matrices, int light, float width, float height, float minU, float maxU, float minV, float maxV, int alpha, int overlay) {
        // Centers the quad on the pose origin: width 2 and height 4 give x from -1 to 1 and y from
        // -2 to 2.
        float halfWidth = width / 2.0f;
        float halfHeight = height / 2.0f;
        drawBillboard(consumer, matrices, light, -halfWidth, halfWidth, -halfHeight, halfHeight, minU, maxU, minV, maxV, alpha, overlay);
    }

    public static void drawBillboard(class_4588 consumer, class_4587 matrices, int light, float minX, float maxX, float minY, float maxY, float minU, float maxU, float minV, float maxV, int alpha, int overlay) {
        Matrix3f m3f = matrices.method_23760().method_23762();
        Matrix4f m4f = matrices.method_23760().method_23761();
        // Puts alpha in the top byte over white, so alpha 0x80 gives 0x80FFFFFF; only the low 8
        // bits of alpha survive the shift.
        int color = alpha << 24 | 0xFFFFFF;
        // Corners go top-left, top-right, bottom-right, bottom-left; the larger y gets minV, so
        // the minV edge of the texture sits at the top of the quad.
        produceVertex(consumer, m4f, m3f, light, color, minX, maxY, 0, minU, minV, overlay);
        produceVertex(consumer, m4f, m3f, light, color, maxX, maxY, 0, maxU, minV, overlay);
        produceVertex(consumer, m4f, m3f, light, color, maxX, minY, 0, maxU, maxV, overlay);
        produceVertex(consumer, m4f, m3f, light, color, minX, minY, 0, minU, maxV, overlay);
    }
}
