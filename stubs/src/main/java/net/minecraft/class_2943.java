// Stand-in for Minecraft's entity.data.TrackedDataHandlerRegistry (class_2943): the value kinds an entity can track.
package net.minecraft;

import java.util.Optional;
import java.util.UUID;

/**
 * No handler here is registered under an id, unlike the game's registry, which numbers each one so
 * ids and handlers can be looked up from each other.
 */
public class class_2943 {
    public static final TrackedDataHandler<Byte> field_13319 = TrackedDataHandler.immutable(); // BYTE
    public static final TrackedDataHandler<Integer> field_13327 = TrackedDataHandler.immutable(); // INTEGER
    public static final TrackedDataHandler<Long> field_39965 = TrackedDataHandler.immutable(); // LONG
    public static final TrackedDataHandler<Float> field_13320 = TrackedDataHandler.immutable(); // FLOAT
    public static final TrackedDataHandler<String> field_13326 = TrackedDataHandler.immutable(); // STRING
    public static final TrackedDataHandler<class_2561> field_13317 = TrackedDataHandler.immutable(); // TEXT_COMPONENT
    public static final TrackedDataHandler<Optional<class_2561>> field_13325 = TrackedDataHandler.immutable(); // OPTIONAL_TEXT_COMPONENT
    public static final TrackedDataHandler<class_1799> field_13322 = TrackedDataHandler.of(class_1799::method_7972); // ITEM_STACK
    public static final TrackedDataHandler<Boolean> field_13323 = TrackedDataHandler.immutable(); // BOOLEAN
    public static final TrackedDataHandler<class_2338> field_13324 = TrackedDataHandler.immutable(); // BLOCK_POS
    public static final TrackedDataHandler<Optional<UUID>> field_13313 = TrackedDataHandler.immutable(); // OPTIONAL_UUID
    public static final TrackedDataHandler<class_2487> field_13318 = TrackedDataHandler.of(class_2487::method_10553); // NBT_COMPOUND
    public static final TrackedDataHandler<org.joml.Vector3f> field_42237 = TrackedDataHandler.of(org.joml.Vector3f::new); // VECTOR3F
}
