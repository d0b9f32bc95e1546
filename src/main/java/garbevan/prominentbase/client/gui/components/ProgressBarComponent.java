/*
 * A solid bar that fills its whole area with a background color and overlays a foreground color
 * whose width follows a fraction read from a supplier. The fraction is read once at construction
 * and again on every update, and draw uses only this cached value.
 */
package garbevan.prominentbase.client.gui.components;

import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.OwoUIDrawContext;

import java.util.function.Supplier;

public class ProgressBarComponent extends BaseComponent {
    private final Color backgroundColor;
    private final Color foregroundColor;
    /**
     * Called on every update; its result scales the foreground width.
     */
    private final Supplier<Float> progressSupplier;
    private float progress = 0;
    protected ProgressBarComponent(Color backgroundColor, Color foregroundColor, Supplier<Float> progressSupplier) {
        super();
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
        this.progressSupplier = progressSupplier;
        this.progress = progressSupplier.get();
    }

    @Override
    public void update(float delta, int mouseX, int mouseY) {
        this.progress = progressSupplier.get();
        super.update(delta, mouseX, mouseY);
    }

    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {
        int backgroundArgb = backgroundColor.argb();
        // Using the same color at all four corners turns the gradient into a solid fill.
        context.drawGradientRect(x(), y(), width(), height(), backgroundArgb, backgroundArgb, backgroundArgb, backgroundArgb);
        // The foreground width is truncated to whole pixels; a width of 100 and a progress of
        // 0.374 give 37 pixels.
        context.drawGradientRect(x(), y(), (int) (width()*progress), height(), foregroundColor.argb(), foregroundColor.argb(), foregroundColor.argb(), foregroundColor.argb());
    }

    public static ProgressBarComponent create(Color backgroundColor, Color foregroundColor, Supplier<Float> progressSupplier) {
        return new ProgressBarComponent(backgroundColor, foregroundColor, progressSupplier);
    }
}
