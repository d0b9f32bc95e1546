/*
 * Builds and caches one composed texture per entity UUID from its EntityStyles. getOrCreateTexture
 * reuses the cached id while the styles' stamp and hash both match. Otherwise it composes a new
 * image, ordering the styles with orderedStyles, reading each layer with readTexture and painting
 * it with drawTinted, then registers that image under the entity's id. TEXTURES is static state
 * shared by getOrCreateTexture, clearExpired and clearAll with no locking. readTexture binds and
 * reads GL textures, so composing needs the thread that holds the GL context.
 */
package garbevan.prominentbase.client.render.style;

import com.google.gson.JsonElement;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.serialization.JsonOps;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.entity.serkonid.EntityStyleEntry;
import garbevan.prominentbase.entity.serkonid.EntityStyles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1044;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.opengl.GL11;

/**
 * Bakes an entity's styles into one texture: each style's selected texture, tinted by the
 * style's colour, layered in the order of the style types. One texture per entity, rebuilt
 * when its styles change.
 */
public class StyleTexturing {
    /** Textures not asked for in this long are dropped by {@link #clearExpired()}. */
    private static final long EXPIRY_MILLIS = 30_000;

    /**
     * Keyed by entity UUID; each entry keeps the registered id, the stamp and hash it was built
     * from, and when it was last asked for.
     */
    private static final Map<UUID, CachedTexture> TEXTURES = new HashMap<>();

    private static final class CachedTexture {
        private final class_2960 id;
        private final long stamp;
        private final int stylesHash;
        private long lastUsed;

        private CachedTexture(class_2960 id, long stamp, int stylesHash, long lastUsed) {
            this.id = id;
            this.stamp = stamp;
            this.stylesHash = stylesHash;
            this.lastUsed = lastUsed;
        }
    }

    public static class_2960 getOrCreateTexture(UUID uuid, EntityStyles styles) {
        long now = System.currentTimeMillis();
        int stylesHash = styles.hashCode();
        CachedTexture cached = TEXTURES.get(uuid);
        // Both checks must pass. If the styles change without a new stamp, the different hash
        // still forces a rebuild, and a new stamp forces one even when the hash is equal.
        if (cached != null && cached.stamp == styles.getStamp() && cached.stylesHash == stylesHash) {
            cached.lastUsed = now;
            return cached.id;
        }

        // A rebuild keeps the entity's existing id, so renderers holding that id see the new
        // image.
        class_2960 id = cached != null ? cached.id : ProminentBase.id("style_textures/" + uuid);
        // Registering under the same id replaces (and frees) the entity's previous texture
        class_310.method_1551().method_1531().method_4616(id, new class_1043(compose(styles)));
        TEXTURES.put(uuid, new CachedTexture(id, styles.getStamp(), stylesHash, now));
        return id;
    }

    public static void clearExpired() {
        long now = System.currentTimeMillis();
        Iterator<CachedTexture> it = TEXTURES.values().iterator();
        while (it.hasNext()) {
            CachedTexture cached = it.next();
            // Strictly greater: an entry last used at 10 000 ms survives at 40 000 and is dropped
            // at 40 001.
            if (now - cached.lastUsed > EXPIRY_MILLIS) {
                // The GL texture is freed before the entry goes, and removal goes through the
                // iterator so the map can shrink while it is walked.
                destroy(cached);
                it.remove();
            }
        }
    }

    public static void clearAll() {
        TEXTURES.values().forEach(StyleTexturing::destroy);
        TEXTURES.clear();
    }

    private static void destroy(CachedTexture cached) {
        class_310.method_1551().method_1531().method_4615(cached.id);
    }

    private static class_1011 compose(EntityStyles styles) {
        // Parallel lists, where index i pairs a layer with its style's colour; a style adds to
        // neither list when it has no selected texture or its pixels can't be read.
        List<class_1011> layers = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (EntityStyleEntry style : orderedStyles(styles)) {
            Optional<class_2960> texture = style.getSelectedTexture();
            if (texture.isEmpty()) {
                continue;
            }
            class_1011 layer = readTexture(texture.get());
            if (layer != null) {
                layers.add(layer);
                colors.add(style.getColor());
            }
        }

        // Zeroed (transparent) canvas the size of the largest layer
        int width = 1;
        int height = 1;
        for (class_1011 layer : layers) {
            width = Math.max(width, layer.method_4307());
            height = Math.max(height, layer.method_4323());
        }
        class_1011 result = new class_1011(class_1011.class_1012.field_4997, width, height, true);
        for (int i = 0; i < layers.size(); i++) {
            drawTinted(result, layers.get(i), colors.get(i));
            // Each layer's native image is closed once it has been painted. The result is handed
            // to the caller, which wraps it in the registered texture.
            layers.get(i).close();
        }
        return result;
    }

    /**
     * The styles in the order of their types. EntityStyles keeps that order to itself;
     * its codec writes it out as "styleTypes".
     */
    private static List<EntityStyleEntry> orderedStyles(EntityStyles styles) {
        var encoded = EntityStyles.CODEC.encodeStart(JsonOps.INSTANCE, styles).result();
        // Falls back to the map's own iteration order when encoding fails or gives no styleTypes
        // field.
        if (encoded.isEmpty() || !encoded.get().isJsonObject() || !encoded.get().getAsJsonObject().has("styleTypes")) {
            return new ArrayList<>(styles.getAllStyles().values());
        }

        List<EntityStyleEntry> ordered = new ArrayList<>();
        for (JsonElement path : encoded.get().getAsJsonObject().getAsJsonArray("styleTypes")) {
            var type = EntityStyleEntry.EntityStyleType.byPath(path.getAsString());
            // Paths that name no known style type are skipped, so they add no layer.
            if (type != null) {
                ordered.add(styles.getStyle(type));
            }
        }
        return ordered;
    }

    /** Reads a texture's pixels back from GL (loading the texture first if needed). */
    @Nullable
    private static class_1011 readTexture(class_2960 id) {
        // Declared outside the try so the catch can close an image that was allocated before the
        // read failed.
        class_1011 image = null;
        try {
            class_1044 texture = class_310.method_1551().method_1531().method_4619(id);
            GlStateManager._bindTexture(texture.method_4624());
            int width = GlStateManager._getTexLevelParameter(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
            int height = GlStateManager._getTexLevelParameter(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_HEIGHT);
            // A texture that reports no size gives no layer rather than an empty image.
            if (width <= 0 || height <= 0) {
                return null;
            }
            image = new class_1011(class_1011.class_1012.field_4997, width, height, false);
            // Copies mip level 0 of the texture bound above into the new image.
            image.method_4327(0, false);
            return image;
        } catch (Exception e) {
            if (image != null) {
                image.close();
            }
            ProminentBase.LOGGER.warn("Failed to read style texture {}", id, e);
            return null;
        }
    }

    /**
     * Draws {@code layer} over {@code target}, scaled to its size, each pixel multiplied by
     * {@code colorArgb} (as an opaque colour). Pixels are ABGR: red in the low byte.
     */
    private static void drawTinted(class_1011 target, class_1011 layer, int colorArgb) {
        // Only the RGB bytes are used. For 0xFF8040 the tint is R 255, G 128, B 64, so a source
        // channel of 200 becomes 200, 100 and 50.
        int tintR = (colorArgb >> 16) & 0xFF;
        int tintG = (colorArgb >> 8) & 0xFF;
        int tintB = colorArgb & 0xFF;

        int width = target.method_4307();
        int height = target.method_4323();
        int layerWidth = layer.method_4307();
        int layerHeight = layer.method_4323();

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Nearest-neighbour sampling: on a 64-wide target with a 16-wide layer, x = 37
                // reads layer column 37*16/64 = 9.
                int src = layer.method_4315(x * layerWidth / width, y * layerHeight / height);
                int srcA = src >>> 24;
                // Fully transparent source pixels leave whatever earlier layers painted.
                if (srcA == 0) {
                    continue;
                }
                int srcR = (src & 0xFF) * tintR / 255;
                int srcG = ((src >> 8) & 0xFF) * tintG / 255;
                int srcB = ((src >> 16) & 0xFF) * tintB / 255;

                if (srcA == 255) {
                    // Repacked in the image's ABGR order, with red in the low byte.
                    target.method_4305(x, y, 0xFF000000 | (srcB << 16) | (srcG << 8) | srcR);
                    continue;
                }

                // Source over destination
                int dst = target.method_4315(x, y);
                int dstA = dst >>> 24;
                // The destination's share is scaled by what the source leaves uncovered. Over an
                // opaque pixel with srcA 128, dstWeight = 255*127/255 = 127 and outA = 255, so
                // outR = (srcR*128 + dstR*127)/255. outA is never 0 here because srcA is above 0.
                int dstWeight = dstA * (255 - srcA) / 255;
                int outA = srcA + dstWeight;
                int outR = (srcR * srcA + (dst & 0xFF) * dstWeight) / outA;
                int outG = (srcG * srcA + ((dst >> 8) & 0xFF) * dstWeight) / outA;
                int outB = (srcB * srcA + ((dst >> 16) & 0xFF) * dstWeight) / outA;
                target.method_4305(x, y, (outA << 24) | (outB << 16) | (outG << 8) | outR);
            }
        }
    }
}
