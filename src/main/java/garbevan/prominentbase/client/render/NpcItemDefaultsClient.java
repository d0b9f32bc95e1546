/*
 * Holds per-entity-type hand transforms parsed from a JSON string and looked up by entity type and
 * hand. Each successful update replaces the whole table, unknown type ids are skipped, and a
 * failed parse keeps the old table.
 */
package garbevan.prominentbase.client.render;

import com.google.gson.Gson;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.entity.serkonid.NpcItemDefaults;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public final class NpcItemDefaultsClient {
    private static final Gson GSON = new Gson();
    /**
     * Volatile and swapped as a whole new map, so readers see either the old table or the new one;
     * it starts empty, so get returns null until the first update.
     */
    private static volatile Map<class_1299<?>, NpcItemDefaults.HandTransform[]> defaults = Map.of();

    private NpcItemDefaultsClient() {
    }

    public static void update(String json) {
        try {
            Map<String, Map<String, NpcItemDefaults.HandTransform>> parsed = GSON.fromJson(json, NpcItemDefaults.FILE_TYPE);
            Map<class_1299<?>, NpcItemDefaults.HandTransform[]> resolved = new HashMap<>();
            if (parsed != null) {
                parsed.forEach((typeId, byHand) -> {
                    class_2960 id = class_2960.method_12829(typeId);
                    // Unparseable or unregistered type ids are skipped without logging.
                    if (id == null || !class_7923.field_41177.method_10250(id)) return;
                    // Index 0 holds the field_5808 hand and index 1 the field_5810 hand; either
                    // may be null when the JSON lacks that key.
                    resolved.put(class_7923.field_41177.method_10223(id), new NpcItemDefaults.HandTransform[] {
                            byHand.get(NpcItemDefaults.handKey(class_1268.field_5808)),
                            byHand.get(NpcItemDefaults.handKey(class_1268.field_5810))
                    });
                });
            }
            defaults = resolved;
        } catch (Exception e) {
            ProminentBase.LOGGER.error("Received malformed NPC item defaults", e);
        }
    }

    @Nullable
    public static NpcItemDefaults.HandTransform get(class_1299<?> type, class_1268 hand) {
        NpcItemDefaults.HandTransform[] byHand = defaults.get(type);
        // Any hand other than field_5810 reads index 0.
        return byHand == null ? null : byHand[hand == class_1268.field_5810 ? 1 : 0];
    }
}
