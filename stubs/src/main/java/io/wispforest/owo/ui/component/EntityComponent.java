// Stand-in for owo-lib's EntityComponent: shows an entity. Keeps the entity and the display
// settings the mod's subclass reads (scale, lookAtCursor, mouseRotation, transform, showNametag)
// and the client's entity render dispatcher; its own draw() does nothing.
package io.wispforest.owo.ui.component;

import java.util.function.Consumer;

import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Sizing;

import net.minecraft.EntityRenderDispatcher;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public class EntityComponent<E extends class_1297> extends BaseComponent {
    protected final EntityRenderDispatcher dispatcher;
    protected final class_4597.Immediate entityBuffers;
    protected final E entity;

    protected float mouseRotation = 0;
    protected float scale = 1;
    protected boolean lookAtCursor = false;
    protected boolean showNametag = false;
    protected Consumer<class_4587> transform = matrixStack -> {};

    protected EntityComponent(Sizing sizing, E entity) {
        class_310 client = class_310.method_1551();
        this.dispatcher = client != null ? client.method_1561() : null;
        this.entityBuffers = new class_4597.Immediate();
        this.entity = entity;
        this.horizontalSizing.set(sizing);
        this.verticalSizing.set(sizing);
    }

    public E entity() { return entity; }

    public EntityComponent<E> scale(float scale) {
        this.scale = scale;
        return this;
    }

    public float scale() { return scale; }

    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {}
}
