// Stand-in for Minecraft's entity.damage.DamageTypes (class_8111): keys of the vanilla damage types, and their values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_8111 {
    /** The vanilla damage types by key (message id, exhaustion), for DamageSources and the dynamic registry. */
    public static final Map<class_5321<class_8110>, class_8110> VANILLA = new LinkedHashMap<>();

    public static final class_5321<class_8110> field_42347 = of("generic", "generic", 0.0F); // GENERIC
    public static final class_5321<class_8110> field_44869 = of("generic_kill", "genericKill", 0.0F); // GENERIC_KILL
    public static final class_5321<class_8110> field_42343 = of("out_of_world", "outOfWorld", 0.0F); // OUT_OF_WORLD
    public static final class_5321<class_8110> field_42349 = of("magic", "magic", 0.0F); // MAGIC
    public static final class_5321<class_8110> field_42338 = of("lightning_bolt", "lightningBolt", 0.1F); // LIGHTNING_BOLT
    public static final class_5321<class_8110> field_42335 = of("explosion", "explosion", 0.1F); // EXPLOSION
    public static final class_5321<class_8110> field_42336 = of("player_explosion", "explosion.player", 0.1F); // PLAYER_EXPLOSION
    public static final class_5321<class_8110> field_42345 = of("player_attack", "player", 0.1F); // PLAYER_ATTACK
    public static final class_5321<class_8110> field_42351 = of("mob_attack", "mob", 0.1F); // MOB_ATTACK
    public static final class_5321<class_8110> field_42332 = of("fall", "fall", 0.0F); // FALL
    public static final class_5321<class_8110> field_42339 = of("in_fire", "inFire", 0.1F); // IN_FIRE
    public static final class_5321<class_8110> field_42350 = of("on_fire", "onFire", 0.0F); // ON_FIRE
    public static final class_5321<class_8110> field_42352 = of("wither", "wither", 0.0F); // WITHER

    private static class_5321<class_8110> of(String path, String msgId, float exhaustion) {
        class_5321<class_8110> key = class_5321.method_29179(class_7924.field_42534, new class_2960(path));
        VANILLA.put(key, new class_8110(msgId, exhaustion));
        return key;
    }
}
