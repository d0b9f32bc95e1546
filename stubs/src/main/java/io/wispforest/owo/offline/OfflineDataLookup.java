// Stand-in for owo-lib's OfflineDataLookup: the saved NBT of players who are not online.
// Here the saved data lives in memory: the host puts a player's NBT when it saves it (on leave),
// reads it back with get() when the player joins; edit() rewrites it in place.
package io.wispforest.owo.offline;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_2487;

public final class OfflineDataLookup {
    private static final Map<UUID, class_2487> SAVED = new LinkedHashMap<>();

    private OfflineDataLookup() {}

    /** Stores (a copy of) the saved data of a player. */
    public static synchronized void put(UUID player, class_2487 data) {
        SAVED.put(player, data.method_10553());
    }

    /** A copy of the saved data of a player, or null if there is none. */
    public static synchronized class_2487 get(UUID player) {
        class_2487 data = SAVED.get(player);
        return data == null ? null : data.method_10553();
    }

    /** Reads the saved data, lets the editor change it, and saves it back. No-op without saved data. */
    public static synchronized void edit(UUID player, Consumer<class_2487> editor) {
        class_2487 data = get(player);
        if (data == null) return;
        editor.accept(data);
        SAVED.put(player, data);
    }

    public static synchronized List<UUID> savedPlayers() {
        return new ArrayList<>(SAVED.keySet());
    }
}
