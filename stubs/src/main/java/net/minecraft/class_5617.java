// Stand-in for Minecraft's client.render.entity.EntityRendererFactory (class_5617): makes an entity type's renderer.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    /** What a renderer is made with (EntityRendererFactory.Context). */
    class class_5618 {
        private final EntityRenderDispatcher renderDispatcher;
        private final class_918 itemRenderer;
        private final class_327 textRenderer;

        public class_5618(EntityRenderDispatcher renderDispatcher, class_918 itemRenderer, class_327 textRenderer) {
            this.renderDispatcher = renderDispatcher;
            this.itemRenderer = itemRenderer;
            this.textRenderer = textRenderer;
        }

        public EntityRenderDispatcher method_32166() { return renderDispatcher; } // getRenderDispatcher
        public class_918 method_32168() { return itemRenderer; } // getItemRenderer
        public class_327 method_32171() { return textRenderer; } // getTextRenderer
    }
}
