// Stand-in for owo-lib's CheckboxComponent: a labelled checkbox; a click (or toggle()) flips it
// and tells the onChanged listeners the new state. checked(boolean) sets it silently.
package io.wispforest.owo.ui.component;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Sizing;

import net.minecraft.class_2561;

public class CheckboxComponent extends BaseComponent {
    protected final class_2561 message;
    protected boolean checked = false;
    protected final List<Consumer<Boolean>> listeners = new ArrayList<>();

    protected CheckboxComponent(class_2561 message) { this.message = message; }

    public class_2561 message() { return message; }

    public CheckboxComponent checked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public boolean isChecked() { return checked; }

    public CheckboxComponent onChanged(Consumer<Boolean> listener) {
        listeners.add(listener);
        return this;
    }

    public void toggle() {
        checked = !checked;
        for (Consumer<Boolean> listener : List.copyOf(listeners)) listener.accept(checked);
    }

    @Override
    protected int determineHorizontalContentSize(Sizing sizing) { return 24 + textWidth(message); }

    @Override
    protected int determineVerticalContentSize(Sizing sizing) { return 20; }

    @Override
    public boolean onMouseDown(double mouseX, double mouseY, int button) {
        super.onMouseDown(mouseX, mouseY, button);
        if (button != 0) return false;
        toggle();
        return true;
    }

    /**
     * Draws nothing, unlike owo-lib's, which draws the checkbox and its label.
     */
    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {}
}
