// Stand-in for owo-lib's LabelComponent: a piece of text. It keeps its text (text()), colour,
// shadow and alignment; with content sizing it is as wide as its widest wrapped line and as tall as
// its lines (lineHeight + 2 each). Lines are wrapped by the client's text renderer when there is one.
package io.wispforest.owo.ui.component;

import java.util.ArrayList;
import java.util.List;

import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.core.AnimatableProperty;
import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Size;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.VerticalAlignment;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_5481;

public class LabelComponent extends BaseComponent {
    protected final class_327 textRenderer = textRenderer();
    protected class_2561 text;
    protected List<class_5481> wrappedText = new ArrayList<>();
    protected VerticalAlignment verticalTextAlignment = VerticalAlignment.TOP;
    protected HorizontalAlignment horizontalTextAlignment = HorizontalAlignment.LEFT;
    protected final AnimatableProperty<Color> color = AnimatableProperty.of(Color.WHITE);
    protected int lineHeight = fontHeight();
    protected boolean shadow = false;
    protected int maxWidth = Integer.MAX_VALUE;

    protected LabelComponent(class_2561 text) {
        this.text = text;
        wrapLines(maxWidth);
    }

    public LabelComponent text(class_2561 text) {
        this.text = text;
        wrapLines(horizontalSizing.get().isContent() ? Math.min(maxWidth, space == null ? Integer.MAX_VALUE : space.width()) : width);
        notifyParentIfMounted();
        return this;
    }

    public class_2561 text() { return text; }

    public LabelComponent shadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }

    public LabelComponent color(Color color) {
        this.color.set(color);
        return this;
    }

    public AnimatableProperty<Color> color() { return color; }

    public LabelComponent horizontalTextAlignment(HorizontalAlignment alignment) {
        this.horizontalTextAlignment = alignment;
        return this;
    }

    public LabelComponent verticalTextAlignment(VerticalAlignment alignment) {
        this.verticalTextAlignment = alignment;
        return this;
    }

    public int lineHeight() { return lineHeight; }

    @SuppressWarnings("unchecked")
    protected void wrapLines(int width) {
        List<class_5481> lines = null;
        if (textRenderer != null && text != null) lines = (List<class_5481>) textRenderer.method_1728(text, Math.max(1, width));
        // With no client text renderer the text is not wrapped here and stays one line, while owo
        // always wraps it with the client's renderer.
        if (lines == null) lines = text == null ? List.of() : List.of(text.method_30937());
        this.wrappedText = new ArrayList<>(lines);
    }

    protected int lineWidth(class_5481 line) {
        // Without a renderer, every line is measured as the whole text's width, so content width
        // is the unwrapped text's width.
        return textRenderer != null ? textRenderer.method_30880(line) : textWidth(text);
    }

    @Override
    protected int determineHorizontalContentSize(Sizing sizing) {
        wrapLines(Math.min(maxWidth, space == null ? Integer.MAX_VALUE : space.width()));
        int widest = 0;
        for (class_5481 line : wrappedText) widest = Math.max(widest, lineWidth(line));
        return widest;
    }

    @Override
    protected int determineVerticalContentSize(Sizing sizing) {
        return Math.max(0, wrappedText.size() * (lineHeight() + 2) - 2);
    }

    @Override
    public void inflate(Size space) {
        this.space = space;
        if (!horizontalSizing.get().isContent()) wrapLines(horizontalSizing.get().inflate(space.width(), s -> 0));
        super.inflate(space);
    }

    /**
     * Draws nothing here. Owo's label renders the wrapped lines with their colour, shadow and
     * alignment.
     */
    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {}
}
