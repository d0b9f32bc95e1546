// Stand-in for Cardinal Components API's internals: the registered factories, each provider's components, and the
// helpers the host calls (register the entrypoint, tick, save/load NBT, copy on respawn, sync to a client).
package dev.onyxstudios.cca.internal;

import dev.onyxstudios.cca.api.v3.component.Component;
import dev.onyxstudios.cca.api.v3.component.ComponentFactory;
import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import dev.onyxstudios.cca.api.v3.component.sync.AutoSyncedComponent;
import dev.onyxstudios.cca.api.v3.component.tick.ClientTickingComponent;
import dev.onyxstudios.cca.api.v3.component.tick.ServerTickingComponent;
import dev.onyxstudios.cca.api.v3.entity.EntityComponentFactoryRegistry;
import dev.onyxstudios.cca.api.v3.entity.EntityComponentInitializer;
import dev.onyxstudios.cca.api.v3.entity.RespawnCopyStrategy;
import dev.onyxstudios.cca.api.v3.scoreboard.ScoreboardComponentFactoryRegistry;
import dev.onyxstudios.cca.api.v3.scoreboard.ScoreboardComponentFactoryV2;
import dev.onyxstudios.cca.api.v3.scoreboard.ScoreboardComponentInitializer;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_269;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class CcaHost {
    /** NBT key under which an entity's or scoreboard's components are saved, one compound per component id. */
    public static final String NBT_KEY = "cardinal_components";

    private record EntityRegistration(Class<?> target, ComponentKey<?> key, ComponentFactory<?, ?> factory, RespawnCopyStrategy<?> respawn) {
    }

    private static final List<EntityRegistration> ENTITY = new ArrayList<>();
    private static final Map<ComponentKey<?>, ScoreboardComponentFactoryV2<?>> SCOREBOARD = new LinkedHashMap<>();
    /** Components of each provider (entity or scoreboard), by key, in creation order. */
    private static final Map<Object, Map<ComponentKey<?>, Component>> CONTAINERS = new IdentityHashMap<>();

    /** The server handed to scoreboard factories; the host sets it (or replaces scoreboardServer). */
    public static volatile MinecraftServer server;
    public static volatile Function<class_269, MinecraftServer> scoreboardServer = scoreboard -> server;

    /** Called by ComponentKey.sync for auto-synced components; the host decides who receives it (see applySync). */
    @FunctionalInterface
    public interface SyncListener {
        void onSync(ComponentKey<?> key, Object provider, Component component);
    }

    public static volatile SyncListener syncListener = (key, provider, component) -> { };
    /** Makes an empty PacketByteBuf for components that sync through writeSyncPacket/applySyncPacket. */
    public static volatile Supplier<class_2540> packetBufs = CcaHost::newPacketBuf;

    private CcaHost() {
    }

    /** Runs a "cardinal-components" entrypoint: it registers its entity and scoreboard component factories. */
    public static void initialize(Object entrypoint) {
        if (entrypoint instanceof EntityComponentInitializer init) init.registerEntityComponentFactories(new EntityComponentFactoryRegistry());
        if (entrypoint instanceof ScoreboardComponentInitializer init) init.registerScoreboardComponentFactories(new ScoreboardComponentFactoryRegistry());
    }

    public static synchronized void registerEntity(Class<?> target, ComponentKey<?> key, ComponentFactory<?, ?> factory, RespawnCopyStrategy<?> respawn) {
        for (EntityRegistration r : ENTITY) {
            if (r.key() == key && r.target() == target) throw new IllegalStateException(key + " registered twice for " + target.getName());
        }
        ENTITY.add(new EntityRegistration(target, key, factory, respawn));
    }

    public static synchronized void registerScoreboard(ComponentKey<?> key, ScoreboardComponentFactoryV2<?> factory) {
        if (SCOREBOARD.putIfAbsent(key, factory) != null) throw new IllegalStateException(key + " registered twice for scoreboards");
    }

    /** The provider's component for {@code key}, made on first use; null if nothing registered it for that provider. */
    @SuppressWarnings("unchecked")
    public static synchronized <C extends Component> C getOrCreate(ComponentKey<C> key, Object provider) {
        if (provider == null) return null;
        Map<ComponentKey<?>, Component> container = CONTAINERS.get(provider);
        Component component = container == null ? null : container.get(key);
        if (component != null) return (C) component;
        component = create(key, provider);
        if (component == null) return null;
        container = CONTAINERS.computeIfAbsent(provider, p -> new LinkedHashMap<>());
        Component raced = container.putIfAbsent(key, component); // a factory may have asked for it already
        return (C) (raced != null ? raced : component);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Component create(ComponentKey<?> key, Object provider) {
        if (provider instanceof class_269 scoreboard) {
            ScoreboardComponentFactoryV2<?> factory = SCOREBOARD.get(key);
            return factory == null ? null : factory.createForScoreboard(scoreboard, scoreboardServer.apply(scoreboard));
        }
        if (provider instanceof class_1297) {
            for (EntityRegistration r : ENTITY) {
                if (r.key() == key && r.target().isInstance(provider)) return ((ComponentFactory) r.factory()).createComponent(provider);
            }
        }
        return null;
    }

    private static synchronized List<ComponentKey<?>> keysFor(Object provider) {
        List<ComponentKey<?>> keys = new ArrayList<>();
        if (provider instanceof class_269) keys.addAll(SCOREBOARD.keySet());
        if (provider instanceof class_1297) {
            for (EntityRegistration r : ENTITY) {
                if (r.target().isInstance(provider) && !keys.contains(r.key())) keys.add(r.key());
            }
        }
        return keys;
    }

    /** Every component the provider has, making the ones not yet used (as the real library attaches them all up front). */
    public static Map<ComponentKey<?>, Component> components(Object provider) {
        Map<ComponentKey<?>, Component> result = new LinkedHashMap<>();
        for (ComponentKey<?> key : keysFor(provider)) {
            Component c = getOrCreate(key, provider);
            if (c != null) result.put(key, c);
        }
        return result;
    }

    public static void serverTick(Object provider) {
        for (Component c : components(provider).values()) {
            if (c instanceof ServerTickingComponent t) t.serverTick();
        }
    }

    public static void clientTick(Object provider) {
        for (Component c : components(provider).values()) {
            if (c instanceof ClientTickingComponent t) t.clientTick();
        }
    }

    /** Writes every component into {@code tag}["cardinal_components"][component id]. */
    public static void writeToNbt(Object provider, class_2487 tag) {
        class_2487 all = new class_2487();
        for (Map.Entry<ComponentKey<?>, Component> e : components(provider).entrySet()) {
            class_2487 one = new class_2487();
            e.getValue().writeToNbt(one);
            all.method_10566(e.getKey().getId().toString(), one);
        }
        if (!all.method_10541().isEmpty()) tag.method_10566(NBT_KEY, all);
    }

    /** Reads back what writeToNbt wrote; components missing from the tag keep their state. */
    public static void readFromNbt(Object provider, class_2487 tag) {
        if (!tag.method_10545(NBT_KEY)) return;
        class_2487 all = tag.method_10562(NBT_KEY);
        for (Map.Entry<ComponentKey<?>, Component> e : components(provider).entrySet()) {
            String id = e.getKey().getId().toString();
            if (all.method_10545(id)) e.getValue().readFromNbt(all.method_10562(id));
        }
    }

    /** Moves the player components registered with a respawn strategy from the old player to the new one. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void copyForRespawn(class_1657 from, class_1657 to, boolean lossless, boolean keepInventory, boolean sameCharacter) {
        List<EntityRegistration> registrations;
        synchronized (CcaHost.class) {
            registrations = new ArrayList<>(ENTITY);
        }
        for (EntityRegistration r : registrations) {
            if (r.respawn() == null || !r.target().isInstance(from) || !r.target().isInstance(to)) continue;
            Component old = getOrCreate(r.key(), from);
            Component fresh = getOrCreate(r.key(), to);
            if (old != null && fresh != null) ((RespawnCopyStrategy) r.respawn()).copyForRespawn(old, fresh, lossless, keepInventory, sameCharacter);
        }
    }

    /**
     * Sends one auto-synced component from its server provider to the matching client provider (what a sync packet does):
     * through writeSyncPacket/applySyncPacket if the component overrides them, otherwise through its NBT.
     * Returns false if the component does not sync with {@code recipient}.
     */
    public static <C extends Component> boolean applySync(ComponentKey<C> key, Object serverProvider, class_3222 recipient, Object clientProvider) {
        C server = key.get(serverProvider);
        if (!(server instanceof AutoSyncedComponent synced) || !synced.shouldSyncWith(recipient)) return false;
        C client = key.get(clientProvider);
        if (overridesPacketMethods(synced)) {
            class_2540 buf = packetBufs.get();
            synced.writeSyncPacket(buf, recipient);
            ((AutoSyncedComponent) client).applySyncPacket(buf);
        } else {
            RespawnCopyStrategy.copy(server, client);
        }
        return true;
    }

    private static boolean overridesPacketMethods(AutoSyncedComponent component) {
        try {
            return component.getClass().getMethod("writeSyncPacket", class_2540.class, class_3222.class).getDeclaringClass() != AutoSyncedComponent.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private static class_2540 newPacketBuf() {
        try {
            return class_2540.class.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Set CcaHost.packetBufs: PacketByteBuf has no no-arg constructor", e);
        }
    }

    /** Drops a provider's components (when the host discards the entity or scoreboard). */
    public static synchronized void forget(Object provider) {
        CONTAINERS.remove(provider);
    }
}
