/*
 * A flow-layout container that also acts as a button. Each draw paints one region of a texture
 * sheet behind its children and records whether the mouse is over it. A later mouse press uses
 * that recorded state to decide whether to run the click callback. A selector function picks the
 * region's V coordinate every frame, so stacked rows of the sheet can show different states.
 * Instances come from the two static factories, which fix the layout direction, and are configured
 * through the chainable onClick and textureSelector setters.
 */
package garbevan.prominentbase.client.gui.components;

import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Sizing;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_1109;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class HoverableButtonContainer extends FlowLayout {
    /**
     * Texture sheet drawn behind the children; startU and startV locate the first row, and
     * textureWidth and textureHeight give the size of the whole sheet.
     */
    private final class_2960 texture;
    private final int startU;
    private final int startV;
    private final int textureWidth;
    private final int textureHeight;
    /**
     * Returns the row index into the texture sheet; the default of 0 always draws the row that
     * starts at startV.
     */
    private Function<HoverableButtonContainer, Integer> textureSelector = b->0;
    private Consumer<HoverableButtonContainer> onClick = b->{};
    /**
     * Set only in draw, so it holds the hover state for the mouse position of the most recent
     * frame.
     */
    private boolean hovered = false;

    protected HoverableButtonContainer(Sizing horizontalSizing, Sizing verticalSizing, Algorithm algorithm,class_2960 texture, int startU, int startV, int textureWidth, int textureHeight) {
        super(horizontalSizing, verticalSizing, algorithm);
        this.texture = texture;
        this.startU = startU;
        this.startV = startV;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;

    }

    public boolean isHovered() {
        return this.hovered;
    }

    public HoverableButtonContainer onClick(Consumer<HoverableButtonContainer> onClick) {
        this.onClick = onClick;
        return this;
    }
    public HoverableButtonContainer textureSelector(Function<HoverableButtonContainer,Integer> textureSelector) {
        this.textureSelector = textureSelector;
        return this;
    }

    @Override
    public boolean onMouseDown(final double mouseX, final double mouseY, final int button) {
        // Relies on the hovered flag from the last draw rather than on the press coordinates, so a
        // press that arrives before the first draw never triggers the callback.
        if(isHovered()) {
            onClick.accept(this);
            // Runs only for hovered presses, and only after the callback has run.
            class_310.method_1551().method_1483().method_4873(new class_1109(class_3417.field_15015.comp_349(), class_3419.field_15250, 0.3f, 1f,
                    class_310.method_1551().field_1687.field_9229, class_310.method_1551().field_1724.method_24515()));
        }
        // The press is passed on whether or not the button is hovered, so children still receive
        // it.
        return super.onMouseDown(mouseX, mouseY, button);
    }

    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {
        this.hovered = isInBoundingBox(mouseX,mouseY);
        // Clears the hover state when the pointer is inside this container but outside its parent,
        // for example where the parent clips it.
        if (this.parent != null)
            this.hovered &= this.parent.isInBoundingBox(mouseX,mouseY);
        // Each selector step moves the V coordinate down by one full height; with startV 20,
        // height 16 and a selector returning 2, V is 52.
        context.method_25290(
            this.texture,
            this.x(),
            this.y(),
            this.startU,
            this.startV + textureSelector.apply(this)* height(),
            this.width(),
            this.height(),
            this.textureWidth,
            this.textureHeight
        );
        // Children are drawn after the texture so they appear on top of it.
        drawChildren(context, mouseX, mouseY, partialTicks, delta, children);
    }

    public static HoverableButtonContainer createVertical(Sizing horizontalSizing, Sizing verticalSizing,
                                                          class_2960 texture, int startU,
                                                          int startV,
                                                          int textureWidth, int textureHeight) {
        return new HoverableButtonContainer(horizontalSizing, verticalSizing, Algorithm.VERTICAL,texture,startU,startV,textureWidth,textureHeight);
    }

    public static HoverableButtonContainer createHorizontal(Sizing horizontalSizing, Sizing verticalSizing,
                                                            class_2960 texture, int startU,
                                                            int startV,
                                                            int textureWidth, int textureHeight) {
        return new HoverableButtonContainer(horizontalSizing, verticalSizing, Algorithm.HORIZONTAL,texture,startU,startV,textureWidth,textureHeight);
    }
    /**
     * Reads the value of the horizontal Sizing directly instead of a laid-out size.
     */
    public int width() {
        return this.horizontalSizing.get().value;
    }
    /**
     * Reads the value of the vertical Sizing; this value is also the row stride used when choosing
     * the texture V coordinate.
     */
    public int height() {
        return this.verticalSizing.get().value;
    }
    @Override
    public boolean isInBoundingBox(double x, double y) {
        if(!super.isInBoundingBox(x, y))
            return false;
        return true;
    }
}
