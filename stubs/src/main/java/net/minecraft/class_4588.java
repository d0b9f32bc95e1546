// Stand-in for Minecraft's client.render.VertexConsumer (class_4588): accepts vertex data and draws nothing.
package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface class_4588 {
    /** A consumer that drops everything it is given. */
    class_4588 NONE = new class_4588() { };

    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) { return this; } // vertex
    default class_4588 method_1336(int red, int green, int blue, int alpha) { return this; } // color
    default class_4588 method_22915(float red, float green, float blue, float alpha) { return this; } // color
    default class_4588 method_39415(int argb) { return this; } // color
    default class_4588 method_22913(float u, float v) { return this; } // texture
    default class_4588 method_22922(int overlay) { return this; } // overlay
    default class_4588 method_22916(int light) { return this; } // light
    default class_4588 method_23763(Matrix3f matrix, float x, float y, float z) { return this; } // normal
    default void method_1344() { } // next
}
