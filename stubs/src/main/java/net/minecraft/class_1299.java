// Stand-in for Minecraft's entity.EntityType (class_1299): an entity kind with its factory, spawn group and size.
// Registers the vanilla types the stand-in knows (player, item, lightning, wither and some plain mobs).
package net.minecraft;

import java.util.Optional;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = vanilla("player", (type, world) -> null, class_4048.method_18384(0.6F, 1.8F)); // PLAYER
    public static final class_1299<class_1542> field_6052 = vanilla("item", class_1542::new, class_4048.method_18384(0.25F, 0.25F)); // ITEM
    public static final class_1299<class_1538> field_6112 = vanilla("lightning_bolt", class_1538::new, class_4048.method_18384(0.0F, 0.0F)); // LIGHTNING_BOLT
    public static final class_1299<class_1528> field_6119 = vanilla("wither", class_1528::new, class_4048.method_18385(0.9F, 3.5F)).withAttributes(class_1528.method_6883()); // WITHER
    public static final class_1299<PlainMob> field_6051 = mob("zombie", 20, 3, 0.23, 0.6F, 1.95F); // ZOMBIE
    public static final class_1299<PlainMob> field_6137 = mob("skeleton", 20, 2, 0.25, 0.6F, 1.99F); // SKELETON
    public static final class_1299<PlainMob> field_6046 = mob("creeper", 20, 2, 0.25, 0.6F, 1.7F); // CREEPER
    public static final class_1299<PlainMob> field_6079 = mob("spider", 16, 2, 0.3, 1.4F, 0.9F); // SPIDER
    public static final class_1299<PlainMob> field_6091 = mob("enderman", 40, 7, 0.3, 0.6F, 2.9F); // ENDERMAN
    public static final class_1299<PlainMob> field_6099 = mob("blaze", 20, 6, 0.23, 0.6F, 1.8F); // BLAZE
    public static final class_1299<PlainMob> field_6145 = mob("witch", 26, 2, 0.25, 0.6F, 1.95F); // WITCH
    public static final class_1299<PlainMob> field_6093 = mob("pig", 10, 2, 0.25, 0.9F, 0.9F); // PIG
    public static final class_1299<PlainMob> field_6085 = mob("cow", 10, 2, 0.2, 0.9F, 1.4F); // COW
    public static final class_1299<PlainMob> field_6115 = mob("sheep", 8, 2, 0.23, 0.9F, 1.3F); // SHEEP
    public static final class_1299<PlainMob> field_6132 = mob("chicken", 4, 2, 0.25, 0.4F, 0.7F); // CHICKEN
    public static final class_1299<PlainMob> field_6077 = mob("villager", 20, 2, 0.5, 0.6F, 1.95F); // VILLAGER

    private final class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final class_4048 dimensions;
    private class_5132 vanillaAttributes;
    private String translationKey;

    public class_1299(class_4049<T> factory, class_1311 spawnGroup, class_4048 dimensions) {
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.dimensions = dimensions;
    }

    private static <T extends class_1297> class_1299<T> vanilla(String id, class_4049<T> factory, class_4048 dimensions) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960(id), new class_1299<>(factory, class_1311.field_17715, dimensions));
    }

    private static class_1299<PlainMob> mob(String id, double health, double damage, double speed, float width, float height) {
        class_1299<PlainMob> type = vanilla(id, PlainMob::new, class_4048.method_18384(width, height));
        type.vanillaAttributes = class_1308.method_26828().method_26868(class_5134.field_23716, health)
                .method_26868(class_5134.field_23721, damage).method_26868(class_5134.field_23719, speed).method_26866();
        return type;
    }

    /** Makes a new entity of this type in {@code world} (not yet spawned); null if the type can't be made this way. */
    public T method_5883(class_1937 world) { return factory.create(this, world); } // create

    /** Creates, places and spawns an entity (spawn eggs, commands); mobs are initialized for {@code reason}. */
    public T method_47821(class_3218 world, class_2338 pos, class_3730 reason) { // spawn
        T entity = method_5883(world);
        if (entity == null) return null;
        entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, class_3532.method_15393(world.field_9229.method_43057() * 360.0F), 0.0F);
        if (entity instanceof class_1308 mob) {
            mob.field_6241 = mob.method_36454();
            mob.field_6283 = mob.method_36454();
            mob.method_5943(world, world.method_8404(pos), reason, null, null);
        }
        world.method_8649(entity);
        return entity;
    }

    public static class_2960 method_5890(class_1299<?> type) { return class_7923.field_41177.method_10221(type); } // getId
    public static Optional<class_1299<?>> method_5898(String id) { // get
        class_2960 parsed = class_2960.method_12829(id);
        return parsed == null || !class_7923.field_41177.method_10250(parsed) ? Optional.empty() : Optional.of(class_7923.field_41177.method_10223(parsed));
    }

    public class_1311 method_5891() { return spawnGroup; } // getSpawnGroup
    public class_4048 method_18386() { return dimensions; } // getDimensions
    public float method_17685() { return dimensions.field_18067; } // getWidth
    public float method_17686() { return dimensions.field_18068; } // getHeight

    private class_1299<T> withAttributes(class_5132.class_5133 builder) {
        vanillaAttributes = builder.method_26866();
        return this;
    }

    /** Default attributes of the vanilla plain mobs (the mod's types register theirs with Fabric). */
    public class_5132 vanillaAttributes() { return vanillaAttributes; }

    public String method_5882() { // getTranslationKey
        if (translationKey == null) {
            class_2960 id = method_5890(this);
            translationKey = id == null ? "entity.unregistered" : "entity." + id.method_12836() + "." + id.method_12832().replace('/', '.');
        }
        return translationKey;
    }

    public class_2561 method_5897() { return class_2561.method_43471(method_5882()); } // getName

    @Override public String toString() { return String.valueOf(method_5890(this)); }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> { // EntityFactory
        T create(class_1299<T> type, class_1937 world);
    }

    /** A vanilla mob the stand-in only knows by its attributes and size. */
    public static class PlainMob extends class_1308 {
        public PlainMob(class_1299<? extends PlainMob> type, class_1937 world) { super(type, world); }
    }
}
