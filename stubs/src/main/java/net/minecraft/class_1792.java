// Stand-in for Minecraft's item.Item (class_1792) and Item.Settings (class_1793).
package net.minecraft;

import java.util.List;

public class class_1792 implements ItemConvertible {
    protected final int maxCount;
    protected final class_1814 rarity;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.rarity = settings.rarity;
    }

    @Override public class_1792 method_8389() { return this; } // asItem

    public int getMaxCount() { return maxCount; }
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) { return class_1271.method_22430(user.method_5998(hand)); } // use
    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 entity, class_1268 hand) { return class_1269.field_5811; } // useOnEntity
    public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; } // useOnBlock
    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) { } // appendTooltip
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) { } // inventoryTick
    public com.google.common.collect.Multimap<class_1320, class_1322> method_7844(class_1304 slot) { return com.google.common.collect.ImmutableMultimap.of(); } // getAttributeModifiers
    public class_1799 method_7854() { return new class_1799(this); } // getDefaultStack
    public boolean method_7886(class_1799 stack) { // hasGlint: enchanted
        return stack.method_7985() && !stack.method_7969().method_10554("Enchantments", 10).isEmpty();
    }

    public String method_7876() { // getTranslationKey
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    public class_2561 method_7848() { return class_2561.method_43471(method_7876()); } // getName
    public class_2561 method_7864(class_1799 stack) { return class_2561.method_43471(method_7876()); } // getName(stack)

    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }

    public static class class_1793 {
        int maxCount = 64;
        class_1814 rarity = class_1814.field_8906;

        public class_1793 method_7889(int maxCount) { this.maxCount = maxCount; return this; } // maxCount
        public class_1793 method_7894(class_1814 rarity) { this.rarity = rarity; return this; } // rarity
        /**
         * The maxDamage argument is ignored here, while the game stores it as the item's
         * durability as well as capping the stack count at 1.
         */
        public class_1793 method_7895(int maxDamage) { this.maxCount = 1; return this; } // maxDamage
    }
}
