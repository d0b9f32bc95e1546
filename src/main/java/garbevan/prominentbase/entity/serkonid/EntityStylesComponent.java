/*
 * Keeps an entity's style set as a component that syncs automatically. The set is built from the
 * entity's style types, replaced through updateStyles, which then syncs the entity's component,
 * and saved or loaded through the styles' own NBT methods.
 */
package garbevan.prominentbase.entity.serkonid;

import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import dev.onyxstudios.cca.api.v3.component.ComponentRegistry;
import dev.onyxstudios.cca.api.v3.component.sync.AutoSyncedComponent;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.entity.style.StyledEntity;

import java.util.function.Function;

import net.minecraft.class_1297;
import net.minecraft.class_2487;
import net.minecraft.class_2960;

public class EntityStylesComponent implements AutoSyncedComponent {
    public static final class_2960 ID = ProminentBase.id("entity_styles");
    public static final ComponentKey<EntityStylesComponent> KEY = ComponentRegistry.getOrCreate(ID, EntityStylesComponent.class);
    private final StyledEntity entity;
    private EntityStyles styles;

    public <T extends class_1297 & StyledEntity> EntityStylesComponent(T entity) {
        this.entity = entity;
        this.styles = new EntityStyles(entity.getStyleTypes());
    }

    public EntityStyles getStyles() {
        return styles;
    }

    public void updateStyles(Function<EntityStyles, EntityStyles> updater) {
        // The updater's return value replaces the held styles. Changing the object from
        // getStyles() directly skips the sync below.
        this.styles = updater.apply(this.styles);
        KEY.sync(this.entity);
    }

    @Override
    public void readFromNbt(class_2487 tag) {
        // Loads into the current instance instead of building a new one.
        this.styles.readFromNbt(tag);
    }

    @Override
    public void writeToNbt(class_2487 tag) {
        this.styles.writeToNbt(tag);
    }
}
