// Stand-in for Minecraft's registry.Registries (class_7923): the static registries the mod reads and registers into.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_7923 {
    /** Every registry by its id, static and dynamic alike (the stand-in's root registry). */
    public static final Map<class_2960, class_2378<?>> ROOT = new LinkedHashMap<>();

    public static final class_2378<class_3414> field_41172 = create("sound_event", null); // SOUND_EVENT
    public static final class_2378<class_1291> field_41174 = create("mob_effect", null); // STATUS_EFFECT
    public static final class_7922<class_2248> field_41175 = create("block", "air"); // BLOCK
    public static final class_2378<class_1887> field_41176 = create("enchantment", null); // ENCHANTMENT
    public static final class_7922<class_1299<?>> field_41177 = create("entity_type", "pig"); // ENTITY_TYPE
    public static final class_7922<class_1792> field_41178 = create("item", "air"); // ITEM
    public static final class_2378<class_2591<?>> field_41181 = create("block_entity_type", null); // BLOCK_ENTITY_TYPE
    public static final class_2378<class_3917<?>> field_41187 = create("menu", null); // SCREEN_HANDLER
    public static final class_2378<class_1320> field_41190 = create("attribute", null); // ATTRIBUTE
    public static final class_2378<ItemGroup> field_44687 = create("creative_mode_tab", null); // ITEM_GROUP

    static {
        // Bootstrap: fill the static registries with the vanilla content the stand-in knows.
        class_1802.field_8162.method_8389();
        class_3417.field_14709.method_14833();
        java.util.List.of(class_2246.class, class_1299.class, class_5134.class, class_1294.class).forEach(c -> {
            try { Class.forName(c.getName(), true, c.getClassLoader()); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
        });
    }

    private static <T> SimpleRegistry<T> create(String id, String defaultId) {
        SimpleRegistry<T> registry = new SimpleRegistry<>(class_5321.method_29180(new class_2960(id)), defaultId);
        ROOT.put(registry.method_30517().method_29177(), registry);
        return registry;
    }

    public static <T> class_7922<T> method_47489(class_5321<? extends class_2378<T>> key, String defaultId, class_6889<T> initializer) { // createIntrusive
        SimpleRegistry<T> registry = new SimpleRegistry<>(key, defaultId);
        ROOT.put(key.method_29177(), registry);
        initializer.run(registry);
        return registry;
    }

    public interface class_6889<T> { // Initializer
        T run(class_2378<T> registry);
    }
}
