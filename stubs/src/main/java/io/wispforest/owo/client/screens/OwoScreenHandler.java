// Stand-in for owo-lib's OwoScreenHandler (owo mixes it into ScreenHandler, class_1703, which
// implements it here): synced properties and messages between the two sides of a screen.
// Design for one process: the server and the client screen use the SAME handler object (the host
// gives the handler it opened on the server to the client screen). So a property is one shared
// value (see SyncedProperty), and sendMessage(m) runs the consumer registered for m's class with m
// as it crosses (PacketBufSerializer.sendAcross):
// the serverbound one if there is one (a button press in the screen reaches the server logic),
// else the clientbound one. player() is the player the host attached with owo$attachToPlayer
// when it opened the handler (the server player).
package io.wispforest.owo.client.screens;

import java.util.function.Consumer;

import net.minecraft.class_1657;

public interface OwoScreenHandler {

    default <T> SyncedProperty<T> createProperty(Class<T> clazz, T initial) {
        SyncedProperty<T> property = new SyncedProperty<>(clazz, initial);
        ScreenHandlerState.of(this).properties.add(property);
        return property;
    }

    default <R extends Record> void addServerboundMessage(Class<R> messageClass, Consumer<R> handler) {
        if (ScreenHandlerState.of(this).serverbound.putIfAbsent(messageClass, handler) != null)
            throw new IllegalStateException("Message class '" + messageClass.getName() + "' is already registered serverbound");
    }

    default <R extends Record> void addClientboundMessage(Class<R> messageClass, Consumer<R> handler) {
        if (ScreenHandlerState.of(this).clientbound.putIfAbsent(messageClass, handler) != null)
            throw new IllegalStateException("Message class '" + messageClass.getName() + "' is already registered clientbound");
    }

    @SuppressWarnings("unchecked")
    default <R extends Record> void sendMessage(R message) {
        ScreenHandlerState state = ScreenHandlerState.of(this);
        Consumer<R> handler = (Consumer<R>) state.serverbound.get(message.getClass());
        if (handler == null) handler = (Consumer<R>) state.clientbound.get(message.getClass());
        if (handler == null)
            throw new IllegalStateException("Message class '" + message.getClass().getName() + "' is not registered on " + getClass().getName());
        handler.accept(io.wispforest.owo.network.serialization.PacketBufSerializer.sendAcross(message.getClass(), message));
    }

    default class_1657 player() { return ScreenHandlerState.of(this).player; }

    /** Called by the host once the client screen is open: the first property sync, each observer sees its current value. */
    default void owo$syncProperties() { ScreenHandlerState.of(this).properties.forEach(OwoScreenHandler::resend); }

    private static <T> void resend(SyncedProperty<T> property) { property.set(property.get()); }

    /** Called by the host when it opens this handler for a player. */
    default void owo$attachToPlayer(class_1657 player) { ScreenHandlerState.of(this).player = player; }
}
