package garbevan.prominentbase.entity.serkonid;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import garbevan.prominentbase.ProminentBase;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;

import org.jetbrains.annotations.Nullable;

/**
 * Stored per-hand item transforms, keyed by type id, persisted as JSON
 * in the config directory.
 */
public final class NpcItemDefaults {

    /** Placement for one item in one hand: {@code ox/oy/oz} offsets,
     *  {@code rx/ry/rz} rotations and a scale. */
    public static final class HandTransform {
        public float ox, oy, oz;
        public float rx, ry, rz;
        /**
         * Gson uses the no-arg constructor, so a stored transform without a scale field keeps 1.
         */
        public float scale = 1;

        public HandTransform() {}

        public HandTransform(float ox, float oy, float oz, float rx, float ry, float rz, float scale) {
            this.ox = ox; this.oy = oy; this.oz = oz;
            this.rx = rx; this.ry = ry; this.rz = rz;
            this.scale = scale;
        }
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Outer key is the type id; inner key is "main" or "off" from handKey.
     */
    public static final Type FILE_TYPE = new TypeToken<Map<String, Map<String, HandTransform>>>() {}.getType();

    @Nullable
    private static Map<String, Map<String, HandTransform>> defaults = null;
    /** Set when the file could not be read, so that saving does not overwrite it. */
    private static boolean unreadable = false;

    private NpcItemDefaults() {}

    /** Per-hand key segment; everything but the off hand uses {@code main}. */
    public static String handKey(class_1268 hand) {
        return hand == class_1268.field_5810 ? "off" : "main";
    }

    private static Path filePath() {
        return FabricLoader.getInstance().getConfigDir().resolve("prominent/npc_item_defaults.json");
    }

    private static Map<String, Map<String, HandTransform>> getAll() {
        // Loaded only once. After a failed read the map stays empty and is never retried, because
        // defaults is already non-null.
        if (defaults == null) {
            defaults = new HashMap<>();
            Path path = filePath();
            if (Files.exists(path)) {
                try {
                    Map<String, Map<String, HandTransform>> loaded = GSON.fromJson(Files.readString(path), FILE_TYPE);
                    // Gson returns null for an empty file, which leaves the map empty.
                    if (loaded != null) defaults.putAll(loaded);
                } catch (Exception e) {
                    ProminentBase.LOGGER.error("Could not read {}", path, e);
                    // From here on save() writes nothing, so changes made this session stay in
                    // memory only.
                    unreadable = true;
                }
            }
        }
        return defaults;
    }

    /** Saved transform for {@code typeId} on {@code hand}, or {@code null} if none is stored. */
    @Nullable
    public static synchronized HandTransform get(String typeId, class_1268 hand) {
        Map<String, HandTransform> byHand = getAll().get(typeId);
        return byHand == null ? null : byHand.get(handKey(hand));
    }

    /** Stores (or overwrites) a transform for a hand and persists. */
    public static synchronized void set(String typeId, class_1268 hand, HandTransform transform) {
        getAll().computeIfAbsent(typeId, it -> new HashMap<>()).put(handKey(hand), transform);
        save();
    }

    /** Forgets one type/hand binding and persists. */
    public static synchronized void remove(String typeId, class_1268 hand) {
        Map<String, HandTransform> byHand = getAll().get(typeId);
        if (byHand != null) {
            byHand.remove(handKey(hand));
            // Drops the type entry once it has no hands left, so the file holds no empty objects.
            if (byHand.isEmpty()) getAll().remove(typeId);
        }
        save();
    }

    /** The whole store as pretty JSON. */
    public static synchronized String toJson() {
        return GSON.toJson(getAll(), FILE_TYPE);
    }

    /**
     * Every caller holds the class lock and has called getAll() first, so defaults is loaded here.
     */
    private static void save() {
        Path path = filePath();
        if (unreadable) {
            return; // keep the file that could not be read
        }
        try {
            Files.createDirectories(path.getParent());
            // Rewrites the whole file on each change. An IOException is only logged, which leaves
            // memory and disk out of step.
            Files.writeString(path, GSON.toJson(defaults, FILE_TYPE));
        } catch (IOException e) {
            ProminentBase.LOGGER.error("Could not save {}", path, e);
        }
    }
}
