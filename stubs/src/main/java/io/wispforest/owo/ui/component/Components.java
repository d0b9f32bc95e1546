// Stand-in for owo-lib's Components: factories for the basic components.
package io.wispforest.owo.ui.component;

import java.util.function.Consumer;

import io.wispforest.owo.ui.core.Sizing;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

public final class Components {
    private Components() {}

    public static LabelComponent label(class_2561 text) { return new LabelComponent(text); }

    public static ButtonComponent button(class_2561 message, Consumer<ButtonComponent> onPress) {
        return new ButtonComponent(message, onPress);
    }

    public static TextureComponent texture(class_2960 texture, int u, int v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        return new TextureComponent(texture, u, v, regionWidth, regionHeight, textureWidth, textureHeight);
    }

    public static ItemComponent item(class_1799 stack) { return new ItemComponent(stack); }

    public static CheckboxComponent checkbox(class_2561 message) { return new CheckboxComponent(message); }

    public static TextBoxComponent textBox(Sizing horizontalSizing) { return new TextBoxComponent(horizontalSizing); }

    public static TextBoxComponent textBox(Sizing horizontalSizing, String text) {
        return new TextBoxComponent(horizontalSizing).text(text);
    }

    public static DiscreteSliderComponent discreteSlider(Sizing horizontalSizing, double min, double max) {
        return new DiscreteSliderComponent(horizontalSizing, min, max);
    }
}
