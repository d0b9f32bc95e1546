// Stand-in for Minecraft's client.render.block.entity.BlockEntityRendererFactory: makes a block entity type's renderer.
package net.minecraft;

@FunctionalInterface
public interface BlockEntityRendererFactory<T extends class_2586> {
    BlockEntityRenderer<T> create(Context context);

    /** What a renderer is made with (nothing the mod's renderers use). */
    class Context { }
}
