// Stand-in for owo-lib's WrappingParentComponent: a parent with exactly one child, placed inside
// the padding by the alignment. Its draw() draws only the surface; subclasses draw the child.
package io.wispforest.owo.ui.container;

import java.util.List;
import java.util.Map;

import io.wispforest.owo.ui.base.BaseParentComponent;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.Size;
import io.wispforest.owo.ui.core.Sizing;

public class WrappingParentComponent<C extends Component> extends BaseParentComponent {
    protected C child;

    protected WrappingParentComponent(Sizing horizontalSizing, Sizing verticalSizing, C child) {
        super(horizontalSizing, verticalSizing);
        this.child = child;
    }

    public C child() { return child; }

    public WrappingParentComponent<C> child(C newChild) {
        if (child != null && child != newChild && child.mounted()) child.dismount(DismountReason.REMOVED);
        this.child = newChild;
        childrenChanged();
        return this;
    }

    @Override
    public List<Component> children() { return child == null ? List.of() : List.of(child); }

    @Override
    public WrappingParentComponent<C> removeChild(Component child) {
        if (child == this.child) {
            this.child = null;
            if (child.mounted()) child.dismount(DismountReason.REMOVED);
            childrenChanged();
        }
        return this;
    }

    @Override
    protected Size contentSize(List<Component> layoutChildren) {
        return layoutChildren.isEmpty() ? Size.zero() : layoutChildren.get(0).fullSize();
    }

    @Override
    protected void arrangeChildren(List<Component> layoutChildren, Size inner, Size content, Map<Component, int[]> offsets) {
        for (Component c : layoutChildren) {
            Size full = c.fullSize();
            Insets margins = c.margins().get();
            offsets.put(c, new int[]{horizontalAlignment.align(full.width(), inner.width()) + margins.left(),
                    verticalAlignment.align(full.height(), inner.height()) + margins.top()});
        }
    }
}
