// Stand-in for Minecraft's server.MinecraftServer: the game server. Holds the worlds by key (the overworld is made
// at construction; Fantasy adds runtime worlds), the player manager, the scoreboard, advancements, the dynamic
// registry manager, the command manager (a Brigadier dispatcher the host fills through Fabric's
// CommandRegistrationCallback), structure templates, game rules, and ticks the worlds. Its save folder is
// <run directory>/world.
package net.minecraft.server;

import dev.onyxstudios.cca.internal.CcaHost;
import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import net.minecraft.*;

public class MinecraftServer implements class_2165 {
    private final Path runDirectory;
    private final Path savePath;
    private final DynamicRegistryManager.Immutable registryManager;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final PlayerManager playerManager;
    private final ServerScoreboard scoreboard;
    private final ServerAdvancementLoader advancementLoader = new ServerAdvancementLoader();
    private final StructureTemplateManager structureTemplateManager = new StructureTemplateManager();
    private final class_1928 gameRules = new class_1928();
    private final class_2170 commandManager;
    private Difficulty difficulty = Difficulty.field_5802;
    private int defaultPermissionLevel = 4;
    private int ticks;
    /** Console output (command feedback sent to the server itself). */
    public final List<class_2561> consoleMessages = new ArrayList<>();

    public MinecraftServer(Path runDirectory) { this(runDirectory, new DynamicRegistryManager.Immutable()); }

    public MinecraftServer(Path runDirectory, DynamicRegistryManager.Immutable registryManager) {
        this.runDirectory = runDirectory.toAbsolutePath();
        this.savePath = this.runDirectory.resolve("world");
        this.registryManager = registryManager;
        addVanillaDynamicEntries(registryManager);
        this.scoreboard = new ServerScoreboard(this);
        this.playerManager = new PlayerManager(this);
        this.commandManager = new class_2170(class_2170.class_5364.field_25419);
        CcaHost.server = this;
        addWorld(new class_3218(this, class_1937.field_25179));
    }

    /** The biomes and damage types the game itself provides, unless a datapack already put them there. */
    private static void addVanillaDynamicEntries(DynamicRegistryManager registries) {
        class_2378<class_1959> biomes = registries.method_30530(class_7924.field_41236);
        for (class_5321<class_1959> key : List.of(class_1972.field_9473, class_1972.field_9451)) {
            if (!biomes.method_10250(key.method_29177())) class_2378.method_39197(biomes, key, new class_1959());
        }
        class_2378<class_8110> damageTypes = registries.method_30530(class_7924.field_42534);
        class_8111.VANILLA.forEach((key, type) -> {
            if (!damageTypes.method_10250(key.method_29177())) class_2378.method_39197(damageTypes, key, type);
        });
    }

    // region worlds
    public Iterable<class_3218> method_3738() { return new ArrayList<>(worlds.values()); } // getWorlds
    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); } // getWorld
    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); } // getOverworld
    public Set<class_5321<class_1937>> method_29435() { return worlds.keySet(); } // getWorldRegistryKeys

    public void addWorld(class_3218 world) {
        if (worlds.putIfAbsent(world.method_27983(), world) != null) throw new IllegalStateException("World " + world.method_27983().method_29177() + " already exists");
    }

    /** Removes a world (its players go to the overworld). */
    public void removeWorld(class_5321<class_1937> key) {
        class_3218 world = worlds.get(key);
        if (world == null || key == class_1937.field_25179) return;
        for (class_3222 player : new ArrayList<>(world.method_18456())) {
            class_2338 spawn = method_30002().method_43126();
            player.method_14251(method_30002(), spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, player.method_36454(), player.method_36455());
        }
        worlds.remove(key);
    }
    // endregion

    // region parts
    public PlayerManager method_3760() { return playerManager; } // getPlayerManager
    public ServerScoreboard method_3845() { return scoreboard; } // getScoreboard
    public ServerAdvancementLoader method_3851() { return advancementLoader; } // getAdvancementLoader
    public DynamicRegistryManager.Immutable method_30611() { return registryManager; } // getRegistryManager
    public StructureTemplateManager method_27727() { return structureTemplateManager; } // getStructureTemplateManager
    public class_2170 method_3734() { return commandManager; } // getCommandManager
    public class_1928 method_3767() { return gameRules; } // getGameRules
    public Difficulty method_3722() { return difficulty; } // getDifficulty (the save properties' difficulty)
    public void method_3776(Difficulty difficulty, boolean forceUpdate) { // setDifficulty
        this.difficulty = difficulty;
        worlds.values().forEach(w -> w.setDifficulty(difficulty));
    }
    public int defaultPermissionLevel() { return defaultPermissionLevel; }
    public void setDefaultPermissionLevel(int level) { defaultPermissionLevel = level; }
    public int method_3835(com.mojang.authlib.GameProfile profile) { return playerManager.permissionLevel(profile); } // getPermissionLevel
    public int method_3780() { return ticks; } // getTicks
    public boolean method_3806() { return true; } // isRunning
    public boolean method_3816() { return false; } // isDedicated
    // endregion

    // region paths
    public File method_3831() { return runDirectory.toFile(); } // getRunDirectory
    public File method_3758(String path) { return runDirectory.resolve(path).toFile(); } // getFile
    public Path method_27050(class_5218 path) { return savePath.resolve(path.method_27423()).normalize(); } // getSavePath
    // endregion

    // region commands and output
    /** A command source for the server console (permission level 4, in the overworld at its spawn). */
    public class_2168 method_3739() { // getCommandSource
        class_3218 overworld = method_30002();
        return new class_2168(this, overworld == null ? class_243.field_1353 : class_243.method_24955(overworld.method_43126()), class_241.field_1340,
                overworld, 4, "Server", class_2561.method_43470("Server"), this, null);
    }

    @Override public void method_43496(class_2561 message) { consoleMessages.add(message); } // sendMessage
    @Override public boolean method_9200() { return true; } // shouldReceiveFeedback
    @Override public boolean method_9202() { return true; } // shouldTrackOutput
    @Override public boolean method_9201() { return false; } // shouldBroadcastConsoleToOps
    // endregion

    // region ticking and saving
    /** One server tick: every world, then the scoreboard's Cardinal Components. */
    public void tick() {
        ticks++;
        for (class_3218 world : method_3738()) world.method_18765(() -> true);
        CcaHost.serverTick(scoreboard);
    }

    /** Saves the players and the scoreboard's components (and the overworld's time) under the save folder. */
    public void save() {
        playerManager.method_14617();
        class_2487 level = new class_2487();
        level.method_10544("Time", method_30002().method_8510());
        level.method_10544("DayTime", method_30002().method_8532());
        class_2487 board = new class_2487();
        CcaHost.writeToNbt(scoreboard, board);
        level.method_10566("Scoreboard", board);
        write(method_27050(class_5218.field_24184), level);
    }

    /** Reads back what save() wrote, if there is a save. */
    public void load() {
        Path file = method_27050(class_5218.field_24184);
        if (!Files.isRegularFile(file)) return;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            class_2487 level = class_2507.method_10627(in);
            method_30002().setTime(level.method_10537("Time"));
            method_30002().method_29199(level.method_10537("DayTime"));
            CcaHost.readFromNbt(scoreboard, level.method_10562("Scoreboard"));
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to load " + file, e);
        }
    }

    private static void write(Path file, class_2487 nbt) {
        try {
            Files.createDirectories(file.getParent());
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(file))))) {
                class_2507.method_10628(nbt, out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to save " + file, e);
        }
    }

    /** Disconnects every player after saving. */
    public void stop() {
        save();
        for (class_3222 player : new ArrayList<>(playerManager.method_14571())) playerManager.method_14611(player);
    }
    // endregion
}
