// Stand-in for Minecraft's client.render.block.entity.BlockEntityRendererFactories (class_5616): renderer factory per block entity type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5616 {
    private static final Map<class_2591<?>, BlockEntityRendererFactory<?>> FACTORIES = new HashMap<>();

    public static <E extends class_2586> void method_32144(class_2591<? extends E> type, BlockEntityRendererFactory<E> factory) { // register
        FACTORIES.put(type, factory);
    }

    @SuppressWarnings("unchecked")
    public static <E extends class_2586> BlockEntityRendererFactory<E> get(class_2591<E> type) {
        return (BlockEntityRendererFactory<E>) FACTORIES.get(type);
    }
}
