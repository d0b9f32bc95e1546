// Stand-in for Minecraft's sound.SoundEvents (class_3417): the vanilla sounds the mod plays, registered under their field names.
package net.minecraft;

import java.util.*;
import net.minecraft.server.MinecraftServer;

/**
 * Registers each sound with its own field name as the identifier, unlike Minecraft, whose sound
 * events are registered under dotted sound ids rather than field names.
 */
public class class_3417 {
    private static class_3414 register(String name) {
        return class_2378.method_10230(class_7923.field_41172, new class_2960(name), class_3414.method_47908(new class_2960(name)));
    }

    private static class_6880.class_6883<class_3414> registerReference(String name) {
        return class_7923.field_41172.method_40264(class_5321.method_29179(class_7923.field_41172.method_30517(), new class_2960(register(name).method_14833().toString()))).orElseThrow();
    }

    public static final class_3414 field_14709 = register("field_14709");
    public static final class_3414 field_14792 = register("field_14792");
    public static final class_3414 field_14813 = register("field_14813");
    public static final class_3414 field_14858 = register("field_14858");
    public static final class_3414 field_14883 = register("field_14883");
    public static final class_3414 field_14931 = register("field_14931");
    public static final class_3414 field_14981 = register("field_14981");
    public static final class_6880.class_6883<class_3414> field_15015 = registerReference("field_15015");
    public static final class_3414 field_15152 = register("field_15152");
    public static final class_3414 field_15168 = register("field_15168");
    public static final class_3414 field_19344 = register("field_19344");
    public static final class_6880.class_6883<class_3414> field_23117 = registerReference("field_23117");
}
