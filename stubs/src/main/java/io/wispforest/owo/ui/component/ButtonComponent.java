// Stand-in for owo-lib's ButtonComponent: a button with a message and an onPress handler.
// A left click on it (onMouseDown) or onPress() runs the handler while it is active.
package io.wispforest.owo.ui.component;

import java.util.function.Consumer;

import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Sizing;

import net.minecraft.class_2561;

public class ButtonComponent extends BaseComponent {
    protected class_2561 message;
    protected final Consumer<ButtonComponent> onPress;
    protected boolean active = true;
    protected Renderer renderer = Renderer.VANILLA;

    protected ButtonComponent(class_2561 message, Consumer<ButtonComponent> onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    /** Presses the button: runs the handler if the button is active. */
    public void onPress() {
        if (active) onPress.accept(this);
    }

    public class_2561 message() { return message; }

    public ButtonComponent active(boolean active) {
        this.active = active;
        return this;
    }

    public boolean active() { return active; }

    public ButtonComponent renderer(Renderer renderer) {
        this.renderer = renderer;
        return this;
    }

    @Override
    protected int determineHorizontalContentSize(Sizing sizing) { return textWidth(message) + 8; }

    @Override
    protected int determineVerticalContentSize(Sizing sizing) { return 20; }

    @Override
    public boolean onMouseDown(double mouseX, double mouseY, int button) {
        boolean handled = super.onMouseDown(mouseX, mouseY, button);
        if (button == 0 && active) {
            onPress();
            return true;
        }
        return handled;
    }

    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {
        renderer.draw(context, this, delta);
    }

    /** How a button looks; drawing does nothing here. */
    @FunctionalInterface
    public interface Renderer {
        Renderer VANILLA = (context, button, delta) -> {};

        void draw(OwoUIDrawContext context, ButtonComponent button, float delta);

        static Renderer flat(int color, int hoveredColor, int disabledColor) { return (context, button, delta) -> {}; }
    }
}
