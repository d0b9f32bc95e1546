// Stand-in for Minecraft's client.render.entity.EntityRenderDispatcher: makes each entity type's renderer from the
// factories registered with Fabric's EntityRendererRegistry, and renders an entity through it.
// It implements owo's dispatcher extension (its flags) itself, as no mixins are applied here.
package net.minecraft;

import io.wispforest.owo.util.pond.OwoEntityRenderDispatcherExtension;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import org.joml.Quaternionf;

public class EntityRenderDispatcher implements OwoEntityRenderDispatcherExtension {
    private final class_310 client;
    private final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();
    private Quaternionf rotation = new Quaternionf();

    public EntityRenderDispatcher(class_310 client) { this.client = client; }

    /** The entity's renderer, made on first use; null when its type has none registered. */
    @SuppressWarnings("unchecked")
    public <T extends class_1297> class_897<? super T> method_3953(T entity) { // getRenderer
        return (class_897<? super T>) renderers.computeIfAbsent(entity.method_5864(), type -> {
            class_5617<?> factory = EntityRendererRegistry.FACTORIES.get(type);
            return factory == null ? null
                    : factory.create(new class_5617.class_5618(this, client.method_1480(), client.field_1772));
        });
    }

    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta,
                                                   class_4587 matrices, class_4597 vertexConsumers, int light) { // render
        class_897<? super E> renderer = method_3953(entity);
        if (renderer == null) return;
        matrices.method_22903();
        // Only translates and renders; Minecraft's dispatcher also adds the renderer's position
        // offset and draws fire, shadow and hitbox.
        matrices.method_22904(x, y, z);
        renderer.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
        matrices.method_22909();
    }

    public void method_3948(boolean value) { } // setRenderShadows (no shadows are drawn)
    public void method_24196(Quaternionf rotation) { this.rotation = rotation; } // setRotation
    public Quaternionf method_24197() { return rotation; } // getRotation

}
