// Stand-in for owo-lib's ColorPickerComponent: holds the selected colour. selectedColor(c) sets it
// silently; pick(c) sets it as a user would and tells the onChanged listeners.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.util.EventSource;

public class ColorPickerComponent extends BaseComponent {
    protected Color selectedColor = Color.BLACK;
    protected final EventSource<OnChanged> changedEvents = new EventSource<>();

    public ColorPickerComponent() {}

    public ColorPickerComponent selectedColor(Color color) {
        this.selectedColor = color;
        return this;
    }

    public Color selectedColor() { return selectedColor; }

    public void pick(Color color) {
        this.selectedColor = color;
        for (OnChanged listener : changedEvents.listeners()) listener.onChanged(color);
    }

    public EventSource<OnChanged> onChanged() { return changedEvents; }

    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {}

    @FunctionalInterface
    public interface OnChanged {
        void onChanged(Color color);
    }
}
