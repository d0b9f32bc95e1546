// Stand-in for Minecraft's block.Block (class_2248): a block kind with its one default state.
package net.minecraft;

public class class_2248 extends class_4970 implements ItemConvertible {
    private final class_2680 defaultState;
    private String translationKey;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        this.defaultState = new class_2680(this);
    }

    public final class_2680 method_9564() { return defaultState; } // getDefaultState
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) { } // onPlaced
    /**
     * Empty in this stub, unlike Minecraft, where breaking a block spawns break particles and
     * emits a block-destroy game event.
     */
    public void method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) { } // onBreak

    @Override public class_1792 method_8389() { return class_1747.field_8003.getOrDefault(this, class_1802.field_8162); } // asItem

    public String method_9539() { // getTranslationKey
        if (translationKey == null) {
            class_2960 id = class_7923.field_41175.method_10221(this);
            translationKey = id == null ? "block.unregistered" : "block." + id.method_12836() + "." + id.method_12832().replace('/', '.');
        }
        return translationKey;
    }

    public class_5250 method_9518() { return class_2561.method_43471(method_9539()); } // getName

    @Override public String toString() { return "Block{" + class_7923.field_41175.method_10221(this) + "}"; }
}
