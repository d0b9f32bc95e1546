// Stand-in for Fabric Loader's FabricLoader: which mods are loaded and where the game and config folders are.
// The host fills LOADED_MODS and may move the folders (system properties fabric.gameDir / fabric.configDir, or the setters).
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    /** Ids of the mods that count as loaded; only this mod by default. Mutable by the host. */
    public static final Set<String> LOADED_MODS = ConcurrentHashMap.newKeySet();
    private static volatile Path gameDir;
    private static volatile Path configDir;

    static {
        // Only these ids count as loaded; the real loader lists every mod it found.
        LOADED_MODS.add("prominent");
        LOADED_MODS.add("prominentbase");
    }

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public static void setGameDir(Path dir) {
        gameDir = dir;
    }

    public static void setConfigDir(Path dir) {
        configDir = dir;
    }

    public boolean isModLoaded(String id) {
        return LOADED_MODS.contains(id);
    }

    public Path getGameDir() {
        if (gameDir != null) return gameDir;
        return Path.of(System.getProperty("fabric.gameDir", "run")).toAbsolutePath().normalize();
    }

    public Path getConfigDir() {
        if (configDir != null) return configDir;
        String prop = System.getProperty("fabric.configDir");
        return prop != null ? Path.of(prop).toAbsolutePath().normalize() : getGameDir().resolve("config");
    }
}
