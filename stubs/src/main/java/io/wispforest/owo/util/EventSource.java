// Stand-in for owo-lib's EventSource: listeners of one kind of event, subscribed by the mod and
// called by the component that owns the source.
package io.wispforest.owo.util;

import java.util.ArrayList;
import java.util.List;

public final class EventSource<T> {
    private final List<T> listeners = new ArrayList<>();

    public void subscribe(T listener) { listeners.add(listener); }

    /** A snapshot of the current listeners, in subscription order. */
    public List<T> listeners() { return List.copyOf(listeners); }
}
