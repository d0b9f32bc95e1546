// Stand-in for Minecraft's server.PlayerManager: the connected players (joining fires Fabric's JOIN event, leaving
// DISCONNECT), lookup by UUID and name, operator levels, player data files, respawning.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

public class PlayerManager {
    private final MinecraftServer server;
    private final List<class_3222> players = new CopyOnWriteArrayList<>();
    private final Map<UUID, class_3222> playerMap = new HashMap<>();
    private final Map<UUID, Integer> operatorLevels = new HashMap<>();
    private final Map<UUID, PlayerAdvancementTracker> advancementTrackers = new HashMap<>();

    public PlayerManager(MinecraftServer server) { this.server = server; }

    public MinecraftServer method_14561() { return server; } // getServer
    public List<class_3222> method_14571() { return players; } // getPlayerList
    public class_3222 method_14602(UUID uuid) { return playerMap.get(uuid); } // getPlayer
    public class_3222 method_14566(String name) { // getPlayer
        for (class_3222 p : players) if (p.method_7334().getName().equalsIgnoreCase(name)) return p;
        return null;
    }
    public int method_14574() { return players.size(); } // getCurrentPlayerCount
    public String[] method_14580() { return players.stream().map(p -> p.method_7334().getName()).toArray(String[]::new); } // getPlayerNames

    // region operators
    public void setPermissionLevel(UUID uuid, int level) { operatorLevels.put(uuid, level); }
    /**
     * Anyone whose stored level, or the server default when none is stored, is above zero counts
     * as operator; Minecraft checks its ops list.
     */
    public boolean method_14569(GameProfile profile) { return operatorLevels.getOrDefault(profile.getId(), server.defaultPermissionLevel()) > 0; } // isOperator
    public int permissionLevel(GameProfile profile) { return operatorLevels.getOrDefault(profile.getId(), server.defaultPermissionLevel()); }
    // endregion

    public PlayerAdvancementTracker method_14578(class_3222 player) { // getAdvancementTracker
        PlayerAdvancementTracker tracker = advancementTrackers.computeIfAbsent(player.method_5667(), u -> new PlayerAdvancementTracker(player));
        tracker.method_12875(player);
        return tracker;
    }

    /** Connects a player: loads their saved data (world, position, inventory...), adds them to their world and
     *  fires Fabric's ServerPlayConnectionEvents.JOIN. */
    public class_3222 connect(GameProfile profile) {
        class_3222 existing = method_14602(profile.getId());
        if (existing != null) method_14611(existing);
        class_2487 saved = loadData(profile.getId());
        class_3218 world = server.method_30002();
        if (saved != null && saved.method_10545("Dimension")) {
            class_2960 dim = class_2960.method_12829(saved.method_10558("Dimension"));
            class_3218 w = dim == null ? null : server.method_3847(class_5321.method_29179(class_7924.field_41223, dim));
            if (w != null) world = w;
        }
        class_3222 player = new class_3222(server, world, profile);
        if (saved != null) {
            player.method_5651(saved);
            if (saved.method_10545("Advancements")) player.method_14236().readNbt(saved.method_10562("Advancements"), server.method_3851());
        }
        players.add(player);
        playerMap.put(player.method_5667(), player);
        world.method_18213(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() { }, server);
        return player;
    }

    /** Disconnects a player: fires DISCONNECT, saves their data and removes them from their world. */
    public void method_14611(class_3222 player) { // remove
        if (!players.contains(player)) return;
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        method_14577(player);
        player.method_14247();
        player.method_51469().removePlayer(player);
        players.remove(player);
        playerMap.remove(player.method_5667(), player);
    }

    /** A new player entity in place of a dead (or end-portal) one, keeping what copyFrom keeps; at the world spawn. */
    public class_3222 method_14556(class_3222 player, boolean alive) { // respawnPlayer
        players.remove(player);
        player.method_51469().removePlayer(player);
        class_3218 world = server.method_30002();
        class_3222 fresh = new class_3222(server, world, player.method_7334());
        fresh.field_13987 = player.field_13987;
        fresh.field_13987.field_14140 = fresh;
        fresh.method_14203(player, alive);
        fresh.method_5838(player.method_5628());
        // Always the overworld's world spawn; Minecraft first tries the player's own spawn point,
        // such as a bed or respawn anchor, in its respawn dimension.
        class_2338 spawn = world.method_43126();
        fresh.method_5808(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, world.method_43127(), 0.0F);
        world.method_18215(fresh);
        players.add(fresh);
        playerMap.put(fresh.method_5667(), fresh);
        return fresh;
    }

    // region player data
    private Path dataFile(UUID uuid) { return server.method_27050(class_5218.field_24182).resolve(uuid + ".dat"); }

    public void method_14577(class_3222 player) { // savePlayerData
        class_2487 nbt = player.method_5647(new class_2487());
        // Advancements go inside the player file here; Minecraft keeps them in a separate JSON
        // file per player.
        nbt.method_10566("Advancements", player.method_14236().toNbt());
        writeData(player.method_5667(), nbt);
    }

    /** Writes the saved data file of a player (online or not). */
    public void writeData(UUID uuid, class_2487 nbt) {
        Path file = dataFile(uuid);
        try {
            Files.createDirectories(file.getParent());
            // Overwrites the file directly; Minecraft writes a temporary file first and keeps the
            // previous one as a .dat_old backup.
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(file))))) {
                class_2507.method_10628(nbt, out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to save player data " + file, e);
        }
    }

    /** The players that have a saved data file. */
    public List<UUID> savedPlayers() {
        Path dir = server.method_27050(class_5218.field_24182);
        if (!Files.isDirectory(dir)) return List.of();
        try (var files = Files.list(dir)) {
            return files.map(f -> f.getFileName().toString()).filter(n -> n.endsWith(".dat")).map(n -> UUID.fromString(n.substring(0, n.length() - 4))).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void method_14617() { players.forEach(this::method_14577); } // saveAllPlayerData

    /** The saved data of a player, or null if there is none. */
    public class_2487 loadData(UUID uuid) {
        Path file = dataFile(uuid);
        if (!Files.isRegularFile(file)) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            return class_2507.method_10627(in);
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to load player data " + file, e);
        }
    }
    // endregion

    /** Sends a message to every player. */
    public void method_43514(class_2561 message, boolean overlay) { players.forEach(p -> p.method_7353(message, overlay)); } // broadcast
}
