// Stand-in for Minecraft's client.render.VertexConsumerProvider (class_4597): hands out vertex consumers per render layer.
package net.minecraft;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** The buffered provider (VertexConsumerProvider.Immediate); its consumers draw nothing. */
    class Immediate implements class_4597 {
        @Override
        public class_4588 getBuffer(class_1921 layer) { return class_4588.NONE; }

        /**
         * Does nothing here; Minecraft's draw flushes every buffered layer.
         */
        public void method_22993() { } // draw
    }
}
