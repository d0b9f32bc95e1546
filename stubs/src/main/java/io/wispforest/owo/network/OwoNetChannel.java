// Stand-in for owo-lib's OwoNetChannel: a named channel of record messages with handlers per
// direction. Client and server run in one process here, so send() calls the other side's handler
// directly, with the message as PacketBufSerializer.sendAcross makes it:
// - serverHandle(player).send(m): the clientbound handler runs with a ClientAccess of
//   class_310.method_1551(), if that client's player is the target player (same UUID).
// - clientHandle().send(m): the serverbound handler runs with a ServerAccess of the server player
//   that has the client player's UUID, on Owo.currentServer().
// Sending a message class that was never registered for that direction throws, like owo does.
package io.wispforest.owo.network;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import io.wispforest.owo.Owo;
import io.wispforest.owo.network.serialization.PacketBufSerializer;

import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class OwoNetChannel {
    private static final Map<class_2960, OwoNetChannel> CHANNELS = new HashMap<>();

    private final class_2960 id;
    private final Map<Class<?>, ChannelServerHandler<?>> serverHandlers = new HashMap<>();
    private final Map<Class<?>, ChannelClientHandler<?>> clientHandlers = new HashMap<>();
    private final Set<Class<?>> clientboundClasses = new HashSet<>();

    private OwoNetChannel(class_2960 id) { this.id = id; }

    public static OwoNetChannel create(class_2960 id) {
        synchronized (CHANNELS) {
            if (CHANNELS.containsKey(id)) throw new IllegalStateException("Channel with id '" + id + "' was already registered");
            OwoNetChannel channel = new OwoNetChannel(id);
            CHANNELS.put(id, channel);
            return channel;
        }
    }

    public class_2960 id() { return id; }

    public <R extends Record> OwoNetChannel registerServerbound(Class<R> messageClass, ChannelServerHandler<R> handler) {
        if (serverHandlers.putIfAbsent(messageClass, handler) != null)
            throw new IllegalStateException("Message class '" + messageClass.getName() + "' is already registered serverbound on " + id);
        return this;
    }

    public <R extends Record> OwoNetChannel registerClientbound(Class<R> messageClass, ChannelClientHandler<R> handler) {
        if (clientHandlers.putIfAbsent(messageClass, handler) != null)
            throw new IllegalStateException("Message class '" + messageClass.getName() + "' is already registered clientbound on " + id);
        clientboundClasses.add(messageClass);
        return this;
    }

    /** Declares a clientbound message whose handler the client registers later with registerClientbound. */
    public <R extends Record> OwoNetChannel registerClientboundDeferred(Class<R> messageClass) {
        clientboundClasses.add(messageClass);
        return this;
    }

    public ServerHandle serverHandle(class_1657 player) { return new ServerHandle(List.of(player)); }

    public ClientHandle clientHandle() { return new ClientHandle(); }

    public final class ServerHandle {
        private final List<? extends class_1657> targets;

        private ServerHandle(List<? extends class_1657> targets) { this.targets = targets; }

        @SuppressWarnings("unchecked")
        public <R extends Record> void send(R message) {
            Class<?> type = message.getClass();
            if (!clientboundClasses.contains(type))
                throw new IllegalStateException("Message class '" + type.getName() + "' is not registered clientbound on " + id);
            var handler = (ChannelClientHandler<R>) clientHandlers.get(type);
            class_310 client = class_310.method_1551();
            // A clientbound message that was declared with registerClientboundDeferred but has no
            // handler yet, or one sent while there is no local client player, is dropped silently
            // in this stub, whereas owo writes a packet to each target's connection.
            if (handler == null || client == null || client.field_1724 == null) return;
            UUID clientUuid = client.field_1724.method_5667();
            for (class_1657 target : targets) {
                if (Objects.equals(target.method_5667(), clientUuid)) {
                    handler.handle(PacketBufSerializer.sendAcross(type, message), new ClientAccess(client));
                }
            }
        }
    }

    public final class ClientHandle {
        private ClientHandle() {}

        @SuppressWarnings("unchecked")
        public <R extends Record> void send(R message) {
            Class<?> type = message.getClass();
            var handler = (ChannelServerHandler<R>) serverHandlers.get(type);
            if (handler == null)
                throw new IllegalStateException("Message class '" + type.getName() + "' is not registered serverbound on " + id);
            MinecraftServer server = Owo.currentServer();
            class_310 client = class_310.method_1551();
            if (server == null || client == null || client.field_1724 == null)
                throw new IllegalStateException("Cannot send " + type.getSimpleName() + ": no client player or no server");
            // The sender is found by the local client player's UUID, so only the one local client
            // can send. owo instead sends over the client's connection, and the server takes the
            // sender from that connection.
            class_3222 player = server.method_3760().method_14602(client.field_1724.method_5667());
            if (player == null)
                throw new IllegalStateException("Cannot send " + type.getSimpleName() + ": the client player is not on the server");
            handler.handle(PacketBufSerializer.sendAcross(type, message), new ServerAccess(player, server));
        }
    }

    @FunctionalInterface
    public interface ChannelServerHandler<R extends Record> {
        void handle(R message, ServerAccess access);
    }

    @FunctionalInterface
    public interface ChannelClientHandler<R extends Record> {
        void handle(R message, ClientAccess access);
    }
}
