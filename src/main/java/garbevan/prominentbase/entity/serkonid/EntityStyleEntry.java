/*
 * Describes cosmetic style slots for entities: each style type is registered under a path string
 * with its own texture list, visible bone names and random color generator, and an entry records
 * which texture and ARGB color one entity uses for one type. Types are found again by path, so a
 * type must be registered, with its textures added, before any entry naming it is decoded.
 * Registering adds textures through addTexture or addTextures, and randomize then draws from that
 * list.
 */
package garbevan.prominentbase.entity.serkonid;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2960;
import net.minecraft.class_3542;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * Data for one of an entity's cosmetic styles, such as hair color
 */
public class EntityStyleEntry {
    public static final Codec<EntityStyleEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            EntityStyleType.CODEC.fieldOf("type").forGetter(it -> it.type),
            class_2960.field_25139.optionalFieldOf("texture").forGetter(EntityStyleEntry::getSelectedTexture),
            Codec.INT.fieldOf("color").forGetter(EntityStyleEntry::getColor)
    ).apply(instance, (type, texture, color) -> {
        // The entry is rebuilt through its setters, so a missing "texture" field leaves the
        // selection null. Encoding reads getSelectedTexture, which may substitute the type's
        // default, so such an entry is written with the default path and decodes as an explicit
        // selection.
        var entry = new EntityStyleEntry(type);
        entry.setSelectedTexture(texture.orElse(null));
        entry.setColor(color);
        return entry;
    }));

    /**
     * The path to the currently selected texture. This may be null, in which case the style's
     * default texture (if it has one) or no texture is used.
     */
    @Nullable
    private class_2960 selectedTexture = null;

    /**
     * Current color. The default is opaque white (no change to base texture).
     */
    private int colorArgb = 0xffffffff;

    /**
     * Current style
     */
    public final EntityStyleType type;

    public EntityStyleEntry(EntityStyleType type) {
        this.type = type;
    }

    public Optional<class_2960> getSelectedTexture() {
        // The fallback defaultTexture is the full texture path of the first texture added, set
        // only when the type was registered with firstTextureIsDefault.
        if (type.firstTextureIsDefault && selectedTexture == null) {
            return Optional.ofNullable(type.defaultTexture);
        } else {
            return Optional.ofNullable(selectedTexture);
        }
    }

    public void setSelectedTexture(@Nullable class_2960 selectedTexture) {
        this.selectedTexture = selectedTexture;
    }

    public void setColor(int r, int g, int b) {
        // Each component is expected in 0 to 255 because none is masked; for example r=255, g=128,
        // b=0 gives 0xffff8000, with alpha forced to opaque.
        this.colorArgb = 0xff000000 | (r << 16) | (g << 8) | b;
    }

    public void setColor(int colorArgb) {
        this.colorArgb = colorArgb;
    }

    public int getColor() {
        return colorArgb;
    }

    public void clearTexture() {
        setSelectedTexture(null);
    }

    public void randomize(class_5819 random) {
        if (!type.textures.isEmpty()) {
            // The bound is one past the last index, so the extra value selects no texture; with
            // three textures, index 3 clears the selection one time in four.
            var index = random.method_43048(type.textures.size() + 1);
            if (index == type.textures.size()) {
                clearTexture();
            } else {
                setSelectedTexture(type.textures.get(index).path());
            }
        }

        // The color is redrawn even when the type has no textures and the texture selection is
        // kept.
        colorArgb = type.colorGenerator.apply(random);
    }

    @Override
    public int hashCode() {
        // Uses the raw selection, not the default that getSelectedTexture would report.
        return Objects.hash(type, selectedTexture, colorArgb);
    }

    /**
     * A registered style type
     * @param path The path (the "style" in "textures/entity/style/foo.png")
     * @param colorGenerator Function for generating initial color
     * @param boneNames Names of bones to show for this style
     */
    public static class EntityStyleType implements class_3542 {
        private static final Map<String, EntityStyleType> BY_PATH = new HashMap<>();
        /**
         * Decoding resolves the string through BY_PATH, yielding null for a path never registered.
         */
        public static final Codec<EntityStyleType> CODEC = Codec.STRING.xmap(EntityStyleType::byPath, it -> it.path);

        private final String path;
        private final List<Texture> textures = new ArrayList<>();

        private final boolean firstTextureIsDefault;

        @Nullable
        private class_2960 defaultTexture = null;

        private final Function<class_5819, Integer> colorGenerator;
        private final Set<String> boneNames;

        public static Function<class_5819, Integer> constantColor(int color) {
            return random -> color;
        }

        public static Function<class_5819, Integer> hairColor() {
            return random -> {
                // Half the time the lightness is dark (0 to 0.3), otherwise light (0.5 to 1); hue
                // and saturation stay within 0 to 0.6.
                float lightness = random.method_43056() ? random.method_43057() * 0.3f : (random.method_43057() * 0.5f + 0.5f);

                return Color.HSBtoRGB(
                        random.method_43057() * 0.6f,
                        random.method_43057() * 0.6f,
                        lightness
                );
            };
        }

        public static Function<class_5819, Integer> saturatedColor() {
            return random -> {
                // Any hue at full saturation and brightness; HSBtoRGB sets alpha to opaque.
                return Color.HSBtoRGB(
                        random.method_43057(),
                        1f,
                        1f
                );
            };
        }

        public static Function<class_5819, Integer> randomFrom(int... colors) {
            return random -> {
                // Picks one of the given colors with equal chance per array slot.
                return colors[random.method_43048(colors.length)];
            };
        }

        private EntityStyleType(String path, boolean firstTextureIsDefault, Function<class_5819, Integer> colorGenerator, String... boneNames) {
            this.path = path;
            this.firstTextureIsDefault = firstTextureIsDefault;
            this.colorGenerator = colorGenerator;
            this.boneNames = new HashSet<>(Arrays.asList(boneNames));
        }

        /**
         * A second registration under the same path replaces the first in the lookup map.
         */
        public static EntityStyleType register(String path, boolean firstTextureIsDefault, Function<class_5819, Integer> colorGenerator, String... boneNames) {
            var type = new EntityStyleType(path, firstTextureIsDefault, colorGenerator, boneNames);
            BY_PATH.put(path, type);
            return type;
        }

        public static EntityStyleType register(String path, boolean firstTextureIsDefault, String... boneNames) {
            return register(
                    path,
                    firstTextureIsDefault,
                    random -> {
                        // Any hue at no more than 0.3 saturation and full brightness, giving pale
                        // tints; getRGB includes an opaque alpha.
                        return Color.getHSBColor(
                                random.method_43057(),
                                random.method_43057() * 0.3f,
                                1f
                        ).getRGB();
                    },
                    boneNames
            );
        }

        public class_2960 getTexturePath(class_2960 id) {
            // Turns an id such as ns:hair/long into ns:textures/entity/hair/long.png.
            return id.method_45138("textures/entity/").method_48331(".png");
        }

        public boolean isBoneVisible(String boneName) {
            return boneNames.contains(boneName);
        }

        public EntityStyleType addTexture(class_2960 id) {
            if (this.firstTextureIsDefault && this.defaultTexture == null) {
                this.defaultTexture = getTexturePath(id);
            }

            textures.add(new Texture(id, getTexturePath(id)));
            return this;
        }

        public EntityStyleType addTextures(String namespace, String... paths) {
            for (var texture : paths) {
                // Ids are built from the type's own path, so namespace "ns", type path "hair" and
                // name "long" give ns:hair/long.
                addTexture(class_2960.method_43902(namespace, this.path + "/" + texture));
            }

            return this;
        }

        public void forAllTextures(Consumer<Texture> consumer) {
            this.textures.forEach(consumer);
        }

        public class_2960 getRegisteredTexture(class_2960 id) {
            // Linear search over the textures in the order they were added; returns null when the
            // id was never added.
            for (var texture : this.textures) {
                if (texture.id.equals(id)) {
                    return texture.path;
                }
            }

            return null;
        }

        public static EntityStyleType[] getStylesWithPrefix(String prefix) {
            // Matches by path prefix over every registered type, so "hair" also matches a path
            // like "hair_back".
            return BY_PATH.values().stream().filter(style -> style.path.startsWith(prefix)).toArray(EntityStyleType[]::new);
        }

        /**
         * The serialized name is the path, the same string CODEC writes.
         */
        public String method_15434() {
            return path;
        }

        @Override
        public int hashCode() {
            // Hashes by path alone, the same key BY_PATH uses.
            return Objects.hashCode(path);
        }

        @Nullable
        public static EntityStyleType byPath(String path) {
            return BY_PATH.get(path);
        }

        public record Texture(class_2960 id, class_2960 path) {}
    }
}
