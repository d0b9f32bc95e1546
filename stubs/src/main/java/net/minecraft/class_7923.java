// Stand-in for Minecraft's registry.Registries (class_7923): the static registries the mod reads and registers into.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_7923 {
    /** Every registry by its id, static and dynamic alike (the stand-in's root registry). */
    public static final Map<class_2960, class_2378<?>> ROOT = new LinkedHashMap<>();

    // Made as vanilla makes them, BLOCK by the third method_47489 call (the mod's RegistriesMixin wraps that call).

    public static final class_2378<class_3414> field_41172 = method_47489(key("sound_event"), null, r -> null); // SOUND_EVENT
    public static final class_2378<class_1291> field_41174 = method_47489(key("mob_effect"), null, r -> null); // STATUS_EFFECT
    public static final class_7922<class_2248> field_41175 = method_47489(key("block"), "air", r -> null); // BLOCK
    public static final class_2378<class_1887> field_41176 = method_47489(key("enchantment"), null, r -> null); // ENCHANTMENT
    public static final class_7922<class_1299<?>> field_41177 = method_47489(key("entity_type"), "pig", r -> null); // ENTITY_TYPE
    public static final class_7922<class_1792> field_41178 = method_47489(key("item"), "air", r -> null); // ITEM
    public static final class_2378<class_2591<?>> field_41181 = method_47489(key("block_entity_type"), null, r -> null); // BLOCK_ENTITY_TYPE
    public static final class_2378<class_3917<?>> field_41187 = method_47489(key("menu"), null, r -> null); // SCREEN_HANDLER
    public static final class_2378<class_1320> field_41190 = method_47489(key("attribute"), null, r -> null); // ATTRIBUTE
    public static final class_2378<ItemGroup> field_44687 = method_47489(key("creative_mode_tab"), null, r -> null); // ITEM_GROUP

    static {
        // Bootstrap: fill the static registries with the vanilla content the stand-in knows.
        class_1802.field_8162.method_8389();
        class_3417.field_14709.method_14833();
        java.util.List.of(class_2246.class, class_1299.class, class_5134.class, class_1294.class).forEach(c -> {
            try { Class.forName(c.getName(), true, c.getClassLoader()); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
        });
    }

    private static <T> class_5321<class_2378<T>> key(String id) { return class_5321.method_29180(new class_2960(id)); }

    /** A defaulted registry; the initializer (naming the default entry) is not checked here. */
    public static <T> class_7922<T> method_47489(class_5321<? extends class_2378<T>> key, String defaultId, class_6889<T> initializer) { // createIntrusive
        SimpleRegistry<T> registry = new SimpleRegistry<>(key, defaultId);
        ROOT.put(key.method_29177(), registry);
        return registry;
    }

    public interface class_6889<T> { // Initializer
        T run(class_2378<T> registry);
    }
}
