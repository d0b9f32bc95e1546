// Stand-in for owo-lib's ItemComponent: shows an item stack (16x16). With setTooltipFromStack(true)
// its tooltip is the stack's name, kept up to date when the stack changes.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Sizing;

import net.minecraft.class_1799;

/**
 * Only the stack's name becomes the tooltip here (none for an empty or null stack), where owo's
 * component uses the item's full tooltip lines.
 */
public class ItemComponent extends BaseComponent {
    protected class_1799 stack;
    protected boolean setTooltipFromStack = false;
    protected boolean showOverlay = false;

    protected ItemComponent(class_1799 stack) { this.stack = stack; }

    public ItemComponent stack(class_1799 stack) {
        this.stack = stack;
        if (setTooltipFromStack) updateTooltipForStack();
        return this;
    }

    public class_1799 stack() { return stack; }

    public ItemComponent setTooltipFromStack(boolean setTooltipFromStack) {
        this.setTooltipFromStack = setTooltipFromStack;
        if (setTooltipFromStack) updateTooltipForStack();
        else this.tooltip = null;
        return this;
    }

    public boolean tooltipFromStack() { return setTooltipFromStack; }

    public ItemComponent showOverlay(boolean showOverlay) {
        this.showOverlay = showOverlay;
        return this;
    }

    protected void updateTooltipForStack() {
        this.tooltip = stack == null || stack.method_7960() ? null : java.util.List.of(stack.method_7964());
    }

    @Override
    protected int determineHorizontalContentSize(Sizing sizing) { return 16; }

    @Override
    protected int determineVerticalContentSize(Sizing sizing) { return 16; }

    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {}
}
