// Stand-in for Minecraft's client.util.math.MatrixStack (class_4587): a real push/pop stack of position and normal matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<Entry> stack = new ArrayDeque<>();

    public class_4587() {
        stack.addLast(new Entry(new Matrix4f(), new Matrix3f()));
    }

    public void method_22903() { // push
        Entry top = stack.getLast();
        stack.addLast(new Entry(new Matrix4f(top.position), new Matrix3f(top.normal)));
    }

    public void method_22909() { stack.removeLast(); } // pop
    public Entry method_23760() { return stack.getLast(); } // peek

    public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); } // translate
    public void method_46416(float x, float y, float z) { stack.getLast().position.translate(x, y, z); } // translate

    public void method_22905(float x, float y, float z) { // scale
        Entry top = stack.getLast();
        top.position.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) top.normal.scale(-1);
        } else {
            // Non-uniform scales put the plain reciprocals into the normal matrix in this stub,
            // unlike Minecraft, which also multiplies them by the inverse cube root of their
            // product.
            top.normal.scale(1 / x, 1 / y, 1 / z);
        }
    }

    public void method_22907(Quaternionf rotation) { // multiply
        Entry top = stack.getLast();
        top.position.rotate(rotation);
        top.normal.rotate(rotation);
    }

    public static final class Entry {
        private final Matrix4f position;
        private final Matrix3f normal;

        Entry(Matrix4f position, Matrix3f normal) {
            this.position = position;
            this.normal = normal;
        }

        public Matrix4f method_23761() { return position; } // getPositionMatrix
        public Matrix3f method_23762() { return normal; } // getNormalMatrix
    }
}
