// Part of the owo-lib stand-in: the per-handler state behind OwoScreenHandler's default methods
// (an interface has no fields, so it is kept here, keyed weakly by handler object).
package io.wispforest.owo.client.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.minecraft.class_1657;

final class ScreenHandlerState {
    private static final Map<OwoScreenHandler, ScreenHandlerState> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    final List<SyncedProperty<?>> properties = new ArrayList<>();
    final Map<Class<?>, Consumer<?>> serverbound = new HashMap<>();
    final Map<Class<?>, Consumer<?>> clientbound = new HashMap<>();
    class_1657 player;

    static ScreenHandlerState of(OwoScreenHandler handler) {
        return STATES.computeIfAbsent(handler, h -> new ScreenHandlerState());
    }
}
