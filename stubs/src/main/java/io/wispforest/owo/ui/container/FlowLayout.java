// Stand-in for owo-lib's FlowLayout: children one after another, top to bottom (VERTICAL) or left
// to right (HORIZONTAL), with a gap between them. In a vertical flow the horizontal alignment
// places each child across the width and the vertical alignment places the whole column (and the
// other way round for a horizontal flow).
package io.wispforest.owo.ui.container;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.wispforest.owo.ui.base.BaseParentComponent;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Size;
import io.wispforest.owo.ui.core.Sizing;

public class FlowLayout extends BaseParentComponent {
    public enum Algorithm { HORIZONTAL, VERTICAL }

    protected final List<Component> children = new ArrayList<>();
    protected final List<Component> childrenView = Collections.unmodifiableList(children);
    protected final Algorithm algorithm;
    protected int gap = 0;

    protected FlowLayout(Sizing horizontalSizing, Sizing verticalSizing, Algorithm algorithm) {
        super(horizontalSizing, verticalSizing);
        this.algorithm = algorithm;
    }

    public Algorithm algorithm() { return algorithm; }

    @Override
    public List<Component> children() { return childrenView; }

    public FlowLayout child(Component child) {
        children.add(child);
        childrenChanged();
        return this;
    }

    public FlowLayout child(int index, Component child) {
        children.add(index, child);
        childrenChanged();
        return this;
    }

    public FlowLayout children(Collection<? extends Component> children) {
        this.children.addAll(children);
        childrenChanged();
        return this;
    }

    public FlowLayout children(int index, Collection<? extends Component> children) {
        this.children.addAll(index, children);
        childrenChanged();
        return this;
    }

    @Override
    public FlowLayout removeChild(Component child) {
        if (children.remove(child)) {
            if (child.mounted()) child.dismount(DismountReason.REMOVED);
            childrenChanged();
        }
        return this;
    }

    public FlowLayout clearChildren() {
        List<Component> removed = new ArrayList<>(children);
        children.clear();
        for (Component child : removed) {
            if (child.mounted()) child.dismount(DismountReason.REMOVED);
        }
        childrenChanged();
        return this;
    }

    public FlowLayout gap(int gap) {
        this.gap = gap;
        childrenChanged();
        return this;
    }

    public int gap() { return gap; }

    @Override
    protected Size contentSize(List<Component> layoutChildren) {
        int along = 0, across = 0;
        for (Component child : layoutChildren) {
            Size full = child.fullSize();
            along += algorithm == Algorithm.VERTICAL ? full.height() : full.width();
            across = Math.max(across, algorithm == Algorithm.VERTICAL ? full.width() : full.height());
        }
        along += gap * Math.max(0, layoutChildren.size() - 1);
        return algorithm == Algorithm.VERTICAL ? new Size(across, along) : new Size(along, across);
    }

    @Override
    protected void arrangeChildren(List<Component> layoutChildren, Size inner, Size content, Map<Component, int[]> offsets) {
        if (algorithm == Algorithm.VERTICAL) {
            int cursor = verticalAlignment.align(content.height(), inner.height());
            for (Component child : layoutChildren) {
                Size full = child.fullSize();
                Insets margins = child.margins().get();
                offsets.put(child, new int[]{horizontalAlignment.align(full.width(), inner.width()) + margins.left(), cursor + margins.top()});
                cursor += full.height() + gap;
            }
        } else {
            int cursor = horizontalAlignment.align(content.width(), inner.width());
            for (Component child : layoutChildren) {
                Size full = child.fullSize();
                Insets margins = child.margins().get();
                offsets.put(child, new int[]{cursor + margins.left(), verticalAlignment.align(full.height(), inner.height()) + margins.top()});
                cursor += full.width() + gap;
            }
        }
    }

    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {
        super.draw(context, mouseX, mouseY, partialTicks, delta);
        drawChildren(context, mouseX, mouseY, partialTicks, delta, children);
    }
}
