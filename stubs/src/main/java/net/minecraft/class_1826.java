// Stand-in for Minecraft's item.SpawnEggItem (class_1826): spawns its entity type where it is used.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;

public class class_1826 extends class_1792 {
    private static final Map<class_1299<?>, class_1826> SPAWN_EGGS = new IdentityHashMap<>();
    private final class_1299<?> type;
    private final int primaryColor, secondaryColor;

    public class_1826(class_1299<? extends class_1308> type, int primaryColor, int secondaryColor, class_1792.class_1793 settings) {
        super(settings);
        this.type = type;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        SPAWN_EGGS.put(type, this);
    }

    public static class_1826 method_8019(class_1299<?> type) { return SPAWN_EGGS.get(type); } // forEntity
    /**
     * The nbt argument is ignored here, while the game returns the entity type named by an
     * EntityTag id in it, if there is one.
     */
    public class_1299<?> method_8015(class_2487 nbt) { return type; } // getEntityType
    public int method_8016(int tintIndex) { return tintIndex == 0 ? primaryColor : secondaryColor; } // getColor

    @Override
    public class_1269 method_7884(class_1838 context) { // useOnBlock
        class_1937 world = context.method_8045();
        if (!(world instanceof class_3218 serverWorld)) return class_1269.field_5812;
        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        if (type.method_47821(serverWorld, pos, class_3730.field_16465) != null) {
            if (context.method_8036() == null || !context.method_8036().method_7337()) context.method_8041().method_7934(1);
        }
        return class_1269.field_21466;
    }
}
