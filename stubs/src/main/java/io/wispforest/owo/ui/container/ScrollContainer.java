// Stand-in for owo-lib's ScrollContainer: a viewport on one (usually larger) child, scrolled along
// one direction by the mouse wheel (15 pixels per notch) or by scrollTo. Only the part of
// the child inside the viewport can be clicked, since clicks are first tested against this box.
package io.wispforest.owo.ui.container;

import java.util.List;
import java.util.Map;

import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Size;
import io.wispforest.owo.ui.core.Sizing;

public class ScrollContainer<C extends Component> extends WrappingParentComponent<C> {
    public enum ScrollDirection { VERTICAL, HORIZONTAL }

    protected final ScrollDirection direction;
    protected double scrollOffset = 0;
    protected int maxScroll = 0;
    protected int scrollbarThiccness = 3;
    protected Scrollbar scrollbar = Scrollbar.vanilla();

    protected ScrollContainer(ScrollDirection direction, Sizing horizontalSizing, Sizing verticalSizing, C child) {
        super(horizontalSizing, verticalSizing, child);
        this.direction = direction;
    }

    public ScrollContainer<C> scrollbar(Scrollbar scrollbar) {
        this.scrollbar = scrollbar;
        return this;
    }

    public ScrollContainer<C> scrollbarThiccness(int scrollbarThiccness) {
        this.scrollbarThiccness = scrollbarThiccness;
        return this;
    }

    public double scrollOffset() { return scrollOffset; }

    public int maxScroll() { return maxScroll; }

    /** Scrolls to this many pixels from the start (clamped). */
    public ScrollContainer<C> scrollTo(double offset) {
        double clamped = Math.max(0, Math.min(maxScroll, offset));
        if (clamped != scrollOffset) {
            scrollOffset = clamped;
            childrenChanged();
        }
        return this;
    }

    /** Scrolls so that the given descendant's box starts at the top (or left) of the viewport. */
    public ScrollContainer<C> scrollTo(Component component) {
        Insets pad = padding.get();
        return direction == ScrollDirection.VERTICAL
                ? scrollTo(scrollOffset + component.y() - (y + pad.top()))
                : scrollTo(scrollOffset + component.x() - (x + pad.left()));
    }

    /**
     * Always false here, so the scrollbar can never be grabbed or dragged. Owo's container lets
     * the mouse drag its scrollbar, whose width comes from scrollbarThiccness.
     */
    protected boolean isInScrollbar(double mouseX, double mouseY) { return false; }

    @Override
    public boolean onMouseScroll(double mouseX, double mouseY, double amount) {
        if (super.onMouseScroll(mouseX, mouseY, amount)) return true;
        if (maxScroll <= 0) return false;
        // The offset jumps at once and the children are laid out again through scrollTo. Owo's
        // container instead eases its drawn position toward the new offset over several frames.
        scrollTo(scrollOffset - amount * 15);
        return true;
    }

    @Override
    protected void arrangeChildren(List<Component> layoutChildren, Size inner, Size content, Map<Component, int[]> offsets) {
        maxScroll = 0;
        for (Component c : layoutChildren) {
            Size full = c.fullSize();
            Insets margins = c.margins().get();
            if (direction == ScrollDirection.VERTICAL) {
                maxScroll = Math.max(0, full.height() - inner.height());
                scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
                offsets.put(c, new int[]{horizontalAlignment.align(full.width(), inner.width()) + margins.left(), margins.top() - (int) Math.round(scrollOffset)});
            } else {
                maxScroll = Math.max(0, full.width() - inner.width());
                scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
                offsets.put(c, new int[]{margins.left() - (int) Math.round(scrollOffset), verticalAlignment.align(full.height(), inner.height()) + margins.top()});
            }
        }
    }

    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {
        super.draw(context, mouseX, mouseY, partialTicks, delta);
        drawChildren(context, mouseX, mouseY, partialTicks, delta, children());
    }

    /** How the scrollbar looks; drawing does nothing here. */
    public interface Scrollbar {
        void draw(OwoUIDrawContext context, int x, int y, int width, int height, int trackX, int trackY, int trackWidth, int trackHeight,
                  long lastInteractTime, ScrollDirection direction, boolean active);

        /**
         * Every factory here returns a scrollbar that draws nothing, and flat ignores its colour.
         * Owo's versions draw a flat or vanilla-textured bar.
         */
        static Scrollbar flat(Color color) { return (context, x, y, width, height, tx, ty, tw, th, time, direction, active) -> {}; }

        static Scrollbar vanilla() { return (context, x, y, width, height, tx, ty, tw, th, time, direction, active) -> {}; }

        static Scrollbar vanillaFlat() { return (context, x, y, width, height, tx, ty, tw, th, time, direction, active) -> {}; }
    }
}
