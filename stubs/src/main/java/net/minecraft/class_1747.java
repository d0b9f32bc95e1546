// Stand-in for Minecraft's item.BlockItem (class_1747): an item that places its block.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1747 extends class_1792 {
    /** Each block's item (Item.BLOCK_ITEMS in the game). */
    public static final Map<class_2248, class_1792> field_8003 = new HashMap<>(); // BLOCK_ITEMS

    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        field_8003.put(block, this);
    }

    public class_2248 method_7711() { return block; } // getBlock

    @Override
    public String method_7876() { return block.method_9539(); } // getTranslationKey: the block's

    /** Places the block against the clicked face if that spot is free, then calls the block's onPlaced. */
    @Override
    public class_1269 method_7884(class_1838 context) { // useOnBlock
        class_1937 world = context.method_8045();
        class_2338 pos = world.method_8320(context.method_8037()).method_26215() ? context.method_8037() : context.method_8037().method_10093(context.method_8038());
        if (!world.method_22347(pos)) return class_1269.field_5814;
        class_2680 state = block.method_9564();
        if (!world.method_8652(pos, state, 11)) return class_1269.field_5814;
        block.method_9567(world, pos, state, context.method_8036(), context.method_8041());
        if (context.method_8036() == null || !context.method_8036().method_7337()) context.method_8041().method_7934(1);
        return class_1269.method_29236(world.field_9236);
    }
}
