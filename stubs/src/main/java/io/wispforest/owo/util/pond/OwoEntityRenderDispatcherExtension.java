// Stand-in for owo-lib's OwoEntityRenderDispatcherExtension (owo mixes it into
// EntityRenderDispatcher, which implements it here): two render flags, kept per dispatcher.
package io.wispforest.owo.util.pond;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public interface OwoEntityRenderDispatcherExtension {
    /** Flags per dispatcher: [counterRotate, showNametag]. */
    Map<Object, boolean[]> OWO$FLAGS = Collections.synchronizedMap(new WeakHashMap<>());

    private boolean[] owo$flags() { return OWO$FLAGS.computeIfAbsent(this, k -> new boolean[]{false, true}); }

    default void owo$setCounterRotate(boolean counterRotate) { owo$flags()[0] = counterRotate; }

    default boolean owo$counterRotate() { return owo$flags()[0]; }

    default void owo$setShowNametag(boolean showNametag) { owo$flags()[1] = showNametag; }

    default boolean owo$showNametag() { return owo$flags()[1]; }
}
