// Stand-in for owo-lib's OfflineDataLookup: the saved data files of players, read and edited through
// the running server's player manager (Owo.currentServer()).
package io.wispforest.owo.offline;

import io.wispforest.owo.Owo;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.PlayerManager;
import net.minecraft.class_2487;

public final class OfflineDataLookup {
    private OfflineDataLookup() {}

    private static PlayerManager players() { return Owo.currentServer().method_3760(); }

    /** The saved data of a player, or null if there is none. */
    public static class_2487 get(UUID player) { return players().loadData(player); }

    /** Reads the saved data, lets the editor change it, and saves it back. No-op without saved data. */
    public static void edit(UUID player, Consumer<class_2487> editor) {
        class_2487 data = get(player);
        if (data == null) return;
        editor.accept(data);
        players().writeData(player, data);
    }

    public static List<UUID> savedPlayers() { return players().savedPlayers(); }
}
