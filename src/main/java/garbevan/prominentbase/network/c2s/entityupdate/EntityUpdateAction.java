/*
 * Keeps a static registry from identifiers to action types, each holding a codec and a target
 * entity class. CODEC writes an Action under a "type" key found from its type and decodes by
 * fetching that key's codec. A type must be registered before its actions are encoded or decoded.
 */
package garbevan.prominentbase.network.c2s.entityupdate;

import com.mojang.serialization.Codec;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.network.c2s.UpdateEntityC2SPacket;
import garbevan.prominentbase.registry.ProminentBaseNetworking;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3545;

public record EntityUpdateAction(
        Codec<Action<? extends class_1297>> codec,
        Class<?> entityClass
) {

    /**
     * A later register with the same path replaces the earlier entry.
     */
    private static final HashMap<class_2960, EntityUpdateAction> ACTIONS = new HashMap<>();

    /**
     * Encoding scans entries for the same type instance by identity; an unregistered type yields a
     * null key.
     */
    public static final Codec<Action<?>> CODEC = class_2960.field_25139.dispatch("type",
            it -> ACTIONS.entrySet().stream().filter(entry -> entry.getValue() == it.getType()).map(Map.Entry::getKey).findAny().orElse(null),
            it -> ACTIONS.get(it).codec);

    public interface Action<T extends class_1297> {

        EntityUpdateAction getType();

        void apply(T entity, class_3222 player);

        /**
         * Wraps this action and the id in UpdateEntityC2SPacket and sends it through the client
         * handle.
         */
        default void sendPacketToServer(int entityId) {
            ProminentBaseNetworking.CHANNEL.clientHandle().send(new UpdateEntityC2SPacket(entityId, this));
        }
    }

    public static <T extends class_1297> EntityUpdateAction register(String path, Class<T> entityClass, Codec<? extends Action<T>> codec) {
        // Raw cast lets the narrower codec fit the wildcard field type.
        var action = new EntityUpdateAction((Codec<Action<? extends class_1297>>) (Codec) codec, entityClass);
        ACTIONS.put(ProminentBase.id(path), action);
        return action;
    }

    /**
     * Compares classes with ==, so registrations for subclasses or superclasses are not returned.
     */
    public static List<class_3545<class_2960, EntityUpdateAction>> getAllForClass(Class<?> entityClass) {
        return ACTIONS.entrySet().stream()
                .filter(it -> it.getValue().entityClass == entityClass)
                .map(it -> new class_3545<>(it.getKey(), it.getValue()))
                .toList();
    }
}
