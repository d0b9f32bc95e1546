// Stand-in for Minecraft's registry.RegistryKeys (class_7924): keys of the registries the mod names.
package net.minecraft;

public class class_7924 {
    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.method_29180(new class_2960("dimension")); // WORLD
    public static final class_5321<class_2378<class_1959>> field_41236 = class_5321.method_29180(new class_2960("worldgen/biome")); // BIOME
    public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.method_29180(new class_2960("item")); // ITEM
    public static final class_5321<class_2378<class_8110>> field_42534 = class_5321.method_29180(new class_2960("damage_type")); // DAMAGE_TYPE
}
