/*
 * A scroll container with every user input path turned off. The scrollbar is made transparent and
 * zero-thick. Scrollbar hit-testing, key presses and mouse scrolling all return false, so none of
 * them is handled here.
 */
package garbevan.prominentbase.client.gui.components;

import io.wispforest.owo.ui.container.ScrollContainer;
import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.Sizing;

public class ManualScrollContainer<C extends Component> extends ScrollContainer<C> {
    protected ManualScrollContainer(ScrollDirection direction, Sizing horizontalSizing, Sizing verticalSizing, C child) {
        super(direction, horizontalSizing, verticalSizing, child);
        // ARGB 0 is fully transparent, so the scrollbar draws nothing.
        this.scrollbar(Scrollbar.flat(Color.ofArgb(0)));
        this.scrollbarThiccness(0);
    }

    /**
     * No point ever counts as over the scrollbar.
     */
    protected boolean isInScrollbar(double mouseX, double mouseY) {
        return false;
    }

    public boolean onKeyPress(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean onMouseScroll(double mouseX, double mouseY, double amount) {
        return false;
    }

    /**
     * Both factories differ only in the scroll direction passed to the constructor.
     */
    public static <C extends Component> ManualScrollContainer<C> horizontal(
            Sizing horizontalSizing,
            Sizing verticalSizing,
            C child) {
        return new ManualScrollContainer<>(ScrollDirection.HORIZONTAL, horizontalSizing, verticalSizing,
                child);
    }

    public static <C extends Component> ManualScrollContainer<C> vertical(
            Sizing horizontalSizing,
            Sizing verticalSizing,
            C child) {
        return new ManualScrollContainer<>(ScrollDirection.VERTICAL, horizontalSizing, verticalSizing,
                child);
    }
}
