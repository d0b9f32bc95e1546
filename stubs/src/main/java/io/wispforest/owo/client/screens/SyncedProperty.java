// Stand-in for owo-lib's SyncedProperty: a screen handler value that the server sets and the
// client screen reads and observes. The server and client share one handler object here, so the
// value is shared; set() calls the observers (the client side) at once with the value as it crosses
// (PacketBufSerializer.sendAcross), markDirty() calls them again unless set() has just done so.
package io.wispforest.owo.client.screens;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class SyncedProperty<T> {
    private final Class<T> type;
    private final List<Consumer<T>> observers = new ArrayList<>();
    private T value;
    private boolean delivered = true;

    public SyncedProperty(Class<T> type, T initial) {
        this.type = type;
        this.value = initial;
    }

    public T get() { return value; }

    public void set(T value) {
        this.value = value;
        notifyObservers();
        delivered = true;
    }

    public void markDirty() {
        if (!delivered) notifyObservers();
        delivered = false;
    }

    public void observe(Consumer<T> observer) { observers.add(observer); }

    public Class<T> type() { return type; }

    private void notifyObservers() {
        if (observers.isEmpty()) return;
        T sent = io.wispforest.owo.network.serialization.PacketBufSerializer.sendAcross(type, value);
        for (Consumer<T> observer : List.copyOf(observers)) observer.accept(sent);
    }
}
