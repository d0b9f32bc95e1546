/*
 * Keeps one style entry per style type for an entity and supports randomizing, looking up, copying
 * and serializing them. The codec stores the type list and the type-to-entry map under a "styles"
 * compound, and reading copies the parsed result into the existing map rather than replacing it. A
 * stamp counts changes, so callers can compare it to notice updates.
 */
package garbevan.prominentbase.entity.serkonid;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_5819;

public class EntityStyles {
    private EntityStyleEntry.EntityStyleType[] styleTypes;
    public static final Codec<EntityStyles> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    EntityStyleEntry.EntityStyleType.CODEC.listOf().fieldOf("styleTypes").forGetter(it -> Arrays.stream(it.styleTypes).toList()),
                    Codec.unboundedMap(EntityStyleEntry.EntityStyleType.CODEC, EntityStyleEntry.CODEC).fieldOf("allStyles").forGetter(it -> it.allStyles)
            ).apply(instance, (types, styles) ->
                    new EntityStyles(types.toArray(new EntityStyleEntry.EntityStyleType[0]), styles)
            ));

    /**
     * Change counter that is not part of the codec, so a decoded instance starts again at zero.
     */
    private long stamp = 0;

    private final Map<EntityStyleEntry.EntityStyleType, EntityStyleEntry> allStyles;

    public EntityStyles(EntityStyleEntry.EntityStyleType[] styleTypes, Map<EntityStyleEntry.EntityStyleType, EntityStyleEntry> allStyles) {
        this.styleTypes = styleTypes;
        this.allStyles = allStyles;
    }

    public EntityStyles(EntityStyleEntry.EntityStyleType[] styleTypes) {
        // Collectors.toMap throws IllegalStateException if the array repeats a type, so each type
        // must appear only once.
        this(styleTypes, Arrays.stream(styleTypes).collect(Collectors.toMap(Function.identity(),
                style -> new EntityStyleEntry(style))));
    }

    public Map<EntityStyleEntry.EntityStyleType, EntityStyleEntry> getAllStyles() {
        return allStyles;
    }

    public EntityStyleEntry getStyle(EntityStyleEntry.EntityStyleType type) {
        // A missing type gets a fresh entry that is not stored in the map, so any change made to
        // it is lost.
        if (!allStyles.containsKey(type)) {
            return new EntityStyleEntry(type);
        }
        return allStyles.get(type);
    }

    public void randomize(class_5819 random) {
        for (EntityStyleEntry style : allStyles.values()) {
            style.randomize(random);
        }
        updateStamp();
    }

    public void writeToNbt(class_2487 tag) {
        // The encoded styles are stored as a separate compound under "styles"
        tag.method_10566("styles", CODEC.encode(this, class_2509.field_11560, new class_2487()).result().orElseThrow());
    }

    /**
     * A successful parse raises the stamp by two, once in copyInPlaceFrom and once on the next
     * line. A failed parse leaves the styles as they were and raises the stamp by one.
     */
    public void readFromNbt(class_2487 tag) {
        DataResult<EntityStyles> result = CODEC.parse(class_2509.field_11560, tag.method_10562("styles"));
        result.result().ifPresent(this::copyInPlaceFrom);
        updateStamp();
    }

    /**
     * Entries follow the source's styleTypes. Map entries for other types are dropped, and a
     * listed type missing from the map keeps the values of a fresh entry.
     */
    public static EntityStyles copyFrom(EntityStyles styles) {
        EntityStyles newStyles = new EntityStyles(styles.styleTypes);
        for (EntityStyleEntry style : newStyles.allStyles.values()) {
            EntityStyleEntry copyStyle = styles.getStyle(style.type);
            style.setColor(copyStyle.getColor());
            style.setSelectedTexture(copyStyle.getSelectedTexture().orElse(null));
        }
        return newStyles;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(allStyles);
    }

    private void updateStamp() {
        stamp += 1;
    }

    public long getStamp() {
        return stamp;
    }

    public void copyInPlaceFrom(EntityStyles styles) {
        EntityStyles newStyles = EntityStyles.copyFrom(styles);
        this.styleTypes = newStyles.styleTypes;
        // The same map object is kept, so it must accept clear and putAll.
        this.allStyles.clear();
        this.allStyles.putAll(newStyles.allStyles);
        this.updateStamp();
    }
}
