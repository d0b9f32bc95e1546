// Stand-in for Minecraft's block.entity.BlockEntityType (class_2591): makes block entities for its blocks.
package net.minecraft;

import java.util.Set;

public class class_2591<T extends class_2586> {
    private final class_5559<? extends T> factory;
    private final Set<class_2248> blocks;

    /**
     * Unlike the game's constructor, this one takes no data-fixer type.
     */
    public class_2591(class_5559<? extends T> factory, Set<class_2248> blocks) {
        this.factory = factory;
        this.blocks = Set.copyOf(blocks);
    }

    public T method_11032(class_2338 pos, class_2680 state) { return factory.create(pos, state); } // instantiate
    public boolean method_20526(class_2680 state) { return blocks.contains(state.method_26204()); } // supports

    @SuppressWarnings("unchecked")
    public T method_24182(class_1922 world, class_2338 pos) { // get
        class_2586 be = world.method_8321(pos);
        return be != null && be.method_11017() == this ? (T) be : null;
    }

    @Override public String toString() { return String.valueOf(class_7923.field_41181.method_10221(this)); }

    @FunctionalInterface
    public interface class_5559<T extends class_2586> { // BlockEntityFactory
        T create(class_2338 pos, class_2680 state);
    }
}
