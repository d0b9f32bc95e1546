/*
 * Registers the mod's entity types through static field initializers. Mob types also get default
 * attributes and a spawn egg item. The eggs are kept in SPAWN_EGGS, keyed by type, for lookup
 * elsewhere. Calling registerEntities triggers class initialization, and the fields then run once
 * in textual order.
 */
package garbevan.prominentbase.registry;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.entity.Skellak;
import garbevan.prominentbase.entity.nonliving.ChallengePortalEntity;
import garbevan.prominentbase.entity.serkonid.DwarfEntity;
import garbevan.prominentbase.entity.serkonid.SerkonidEntity;

import java.util.HashMap;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1826;
import net.minecraft.class_2378;
import net.minecraft.class_4048;
import net.minecraft.class_5132;
import net.minecraft.class_7923;

public class ProminentBaseEntities {
    /**
     * This field must stay above the entity fields, because static initializers run top to bottom
     * and registerMob writes into this map; if it were declared lower it would still be null when
     * the mobs register.
     */
    public static final HashMap<class_1299<? extends class_1308>, class_1826> SPAWN_EGGS = new HashMap<>();

    /**
     * The two floats are the hitbox width and height, so 0.9 by 2.15 here. Serkonid and dwarf both
     * take the base attribute builder unchanged.
     */
    public static final class_1299<SerkonidEntity> SERKONID = registerMob("serkonid", FabricEntityTypeBuilder.create(class_1311.field_17715, SerkonidEntity::new).dimensions(class_4048.method_18385(0.9f, 2.15f)), class_1308.method_26828());
    public static final class_1299<DwarfEntity> DWARF = registerMob("dwarf", FabricEntityTypeBuilder.create(class_1311.field_17715, DwarfEntity::new).dimensions(class_4048.method_18385(0.9f, 1.65f)), class_1308.method_26828());

    /**
     * Skellak supplies its own attribute builder instead of the shared base one.
     */
    public static final class_1299<Skellak> SKELLAK = registerMob("skellak", FabricEntityTypeBuilder.create(class_1311.field_17715, Skellak::new).dimensions(class_4048.method_18385(0.9f, 3.4f)), Skellak.createAttributes());

    /**
     * Registered through the plain helper, so this type gets no default attributes and no spawn
     * egg.
     */
    public static final class_1299<ChallengePortalEntity> CHALLENGE_PORTAL = register("challenge_portal", FabricEntityTypeBuilder.create(class_1311.field_17715, ChallengePortalEntity::new).dimensions(class_4048.method_18385(0.3f, 2f)));

    /**
     * The body is empty; calling it only forces class initialization, which performs every
     * registration above.
     */
    public static void registerEntities() {
    }

    private static <T extends class_1297> class_1299<T> register(String name, FabricEntityTypeBuilder<T> builder) {
        return class_2378.method_10230(class_7923.field_41177, ProminentBase.id(name), builder.build());
    }

    /**
     * Each mob type is registered first, then its attributes are registered and its egg is
     * created. The attribute builder is built here once per type, and a builder passed to another
     * mob would be built again.
     */
    private static <T extends class_1308> class_1299<T> registerMob(String name, FabricEntityTypeBuilder<T> builder, class_5132.class_5133 attributesBuilder) {
        class_1299<T> entityType = register(name, builder);
        FabricDefaultAttributeRegistry.register(entityType, attributesBuilder.method_26866());
        // The egg id is the entity name plus "_spawn_egg", so "dwarf" gives "dwarf_spawn_egg".
        // Both egg colors use the same value.
        class_1826 spawnEggItem = class_2378.method_10230(class_7923.field_41178, ProminentBase.id(name + "_spawn_egg"), new class_1826(entityType, 0xFFFFFF, 0xFFFFFF, new FabricItemSettings()));
        SPAWN_EGGS.put(entityType, spawnEggItem);
        return entityType;
    }

}
