/*
 * Renders an entity inside an owo-ui component, rotated either toward the cursor or by a fixed
 * mouseRotation. On top of that it adds the entity's own interpolated yaw plus an extra per-entity
 * yaw from a supplied function. Drawing uses overrideEntity through entity(), so entity(E) can
 * swap the rendered entity after construction. Each draw pushes a matrix and sets dispatcher
 * flags, rotation and lighting. It restores all of these before returning, so other renders
 * through the same dispatcher are not affected.
 */
package garbevan.prominentbase.client.gui.components;

import com.mojang.blaze3d.systems.RenderSystem;

import io.wispforest.owo.ui.component.EntityComponent;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.util.pond.OwoEntityRenderDispatcherExtension;

import java.util.function.Function;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_308;
import net.minecraft.class_3532;
import net.minecraft.class_7833;

import org.joml.Vector3f;

public class AlignedEntityComponent<E extends class_1297> extends EntityComponent<E> {
    /**
     * Extra degrees added to a living entity's yaw on every draw, computed from the entity itself.
     */
    private final Function<E, Float> yaw;
    /**
     * The entity that entity() returns and draw renders; it starts as the constructor's entity and
     * is replaced by entity(E).
     */
    private E overrideEntity;

    protected AlignedEntityComponent(Sizing sizing, E entity, Function<E, Float> yaw) {
        super(sizing, entity);
        this.yaw = yaw;
        this.overrideEntity = entity;
    }

    /**
     * Overrides {@link EntityComponent#draw(OwoUIDrawContext, int, int, float, float)} to not touch scissor and
     * to offset the entity by its own height in the drawing function
     */
    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {
        // The null check comes before pushing the matrix, so no pop is needed on this path.
        if (this.entity() == null) return;
        var matrices = context.method_51448();
        matrices.method_22903();

        // Moves to the component's centre at depth 100, then scales by 75*scale relative to a
        // 64-pixel box; for example, width 64 at scale 1 gives an x factor of 75. The negative y
        // factor flips the vertical axis.
        matrices.method_46416(this.x + this.width / 2f, this.y + this.height / 2f, 100);
        matrices.method_22905(75f * this.scale * this.width / 64f, -75f * this.scale * this.height / 64f, 75f * this.scale);
        // Shifts down by 0.5 plus half of method_17682(), in the scaled units set just above.
        matrices.method_46416(0, -0.5f + this.entity().method_17682() / (-2), 0);

        this.transform.accept(matrices);

        float xRotation;
        float yRotation;

        if (this.lookAtCursor) {
            // Example: with the cursor 40 pixels right of centre, atan(1) gives 45 degrees, and
            // the matrix is turned 45*0.15 = 6.75 degrees.
            xRotation = (float) Math.toDegrees(Math.atan(((mouseY - this.y) - this.height / 2f) / 40f));
            yRotation = (float) Math.toDegrees(Math.atan(((mouseX - this.x) - this.width / 2f) / 40f));

            if (entity() instanceof class_1309 livingEntity) {
                livingEntity.field_6259 = -yRotation;
            }

            entity().field_5982 = -yRotation;
            entity().field_6004 = xRotation * 0.65f;

            if (xRotation == 0) xRotation = 0.1f;
            matrices.method_22907(class_7833.field_40714.rotationDegrees(xRotation * 0.15f));
            matrices.method_22907(class_7833.field_40716.rotationDegrees(yRotation * 0.15f));
        } else {
            matrices.method_22907(class_7833.field_40714.rotationDegrees(15));
            matrices.method_22907(class_7833.field_40716.rotationDegrees(this.mouseRotation));
        }

        // In cursor mode this equals yRotation*0.15, the same turn applied to the matrix;
        // otherwise it is mouseRotation.
        float baseYaw = this.lookAtCursor ? (float) Math.toDegrees(Math.atan((mouseX - this.x - this.width / 2f) / 40f)) * 0.15f : this.mouseRotation;

        float entityYaw = entity().method_43078();
        if (entity() instanceof class_1309 livingEntity) {
            // Only living entities get the partialTicks interpolation and the yaw function; for
            // any other entity, method_43078() is used as it is.
            entityYaw = class_3532.method_16439(partialTicks, livingEntity.field_6220, livingEntity.method_43078()) + yaw.apply(entity());
        }

        matrices.method_22907(class_7833.field_40716.rotationDegrees(entityYaw));

        var extDispatcher = (OwoEntityRenderDispatcherExtension) this.dispatcher;
        // Both flags are reset at the end of draw; showNametag goes back to true whatever its
        // value was before.
        extDispatcher.owo$setCounterRotate(true);
        extDispatcher.owo$setShowNametag(this.showNametag);

        float fullYaw = baseYaw + entityYaw;

        RenderSystem.setShaderLights(new Vector3f(0.15f, 1f, 0), new Vector3f(0.15f, -1f, 0));
        this.dispatcher.method_3948(false);

        // The dispatcher rotation is saved and put back after rendering, so later renders through
        // this dispatcher do not inherit this component's yaw.
        var storedRotation = this.dispatcher.method_24197();

        // The rotation uses 180 - fullYaw, so it changes with both the cursor/mouse turn and the
        // entity's yaw.
        this.dispatcher.method_24196(class_7833.field_40716.rotationDegrees(180 - fullYaw));
        this.dispatcher.method_3954(
                this.entity(),
                0,
                0,
                0,
                0f,
                0f,
                matrices,
                this.entityBuffers,
                15 << 20 | 15 << 4
        );

        this.dispatcher.method_24196(storedRotation);

        this.dispatcher.method_3948(true);

        this.entityBuffers.method_22993();

        class_308.method_24211();

        matrices.method_22909();

		extDispatcher.owo$setCounterRotate(false);
		extDispatcher.owo$setShowNametag(true);
    }

    public AlignedEntityComponent<E> entity(E entity) {
        this.overrideEntity = entity;
        return this;
    }

    @Override
    public E entity() {
        return this.overrideEntity;
    }

    public static <E extends class_1297> AlignedEntityComponent<E> create(Sizing sizing, E entity, Function<E, Float> yaw) {
        return new AlignedEntityComponent<>(sizing, entity, yaw);
    }

    /**
     * Wraps a constant yaw in a function that ignores the entity.
     */
    public static <E extends class_1297> AlignedEntityComponent<E> create(Sizing sizing, E entity, float yaw) {
        return new AlignedEntityComponent<>(sizing, entity, e -> yaw);
    }
}
