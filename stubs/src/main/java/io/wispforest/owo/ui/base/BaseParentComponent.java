// Stand-in for owo-lib's BaseParentComponent: a component with children, padding, alignment and
// a surface. Layout: inflate() gives each child the space inside the padding, sizes itself (from
// the children when content-sized), then places the children - LAYOUT ones by the subclass's
// algorithm (arrangeChildren), ABSOLUTE ones at padding + offset + margins, RELATIVE ones at a
// percentage of the free space. Mounting or moving a parent mounts/moves its children. A change in
// a mounted tree lays the whole tree out again from its root. Events go to the children under the
// mouse (topmost first, coordinates made relative to the child), then to this component.
package io.wispforest.owo.ui.base;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import io.wispforest.owo.ui.core.AnimatableProperty;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.ParentComponent;
import io.wispforest.owo.ui.core.Positioning;
import io.wispforest.owo.ui.core.Size;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.VerticalAlignment;

public abstract class BaseParentComponent extends BaseComponent implements ParentComponent {
    protected final AnimatableProperty<Insets> padding = AnimatableProperty.of(Insets.none());
    protected Surface surface = Surface.BLANK;
    protected HorizontalAlignment horizontalAlignment = HorizontalAlignment.LEFT;
    protected VerticalAlignment verticalAlignment = VerticalAlignment.TOP;
    protected boolean allowOverflow = false;

    private final Map<Component, int[]> childOffsets = new IdentityHashMap<>();
    private boolean layingOut = false;

    protected BaseParentComponent(Sizing horizontalSizing, Sizing verticalSizing) {
        this.horizontalSizing.set(horizontalSizing);
        this.verticalSizing.set(verticalSizing);
        padding.observe(v -> notifyParentIfMounted());
    }

    // ---- layout, to be provided by the concrete layouts ----

    /** The size of the LAYOUT-positioned children together (children are already inflated). */
    protected abstract Size contentSize(List<Component> layoutChildren);

    /** Puts the offset (from the inner top-left corner, margins included) of each LAYOUT child into offsets. */
    protected abstract void arrangeChildren(List<Component> layoutChildren, Size inner, Size content, Map<Component, int[]> offsets);

    protected void inflateChild(Component child, Size inner) { child.inflate(inner); }

    @Override
    public void inflate(Size space) {
        this.space = space;
        Insets pad = padding.get();
        Sizing hs = horizontalSizing.get(), vs = verticalSizing.get();
        int outerW = hs.isContent() ? space.width() : hs.inflate(space.width(), s -> 0);
        int outerH = vs.isContent() ? space.height() : vs.inflate(space.height(), s -> 0);
        Size inner = new Size(Math.max(0, outerW - pad.horizontal()), Math.max(0, outerH - pad.vertical()));

        List<Component> layoutChildren = new ArrayList<>();
        for (Component child : children()) {
            inflateChild(child, inner);
            if (child.positioning().get().type == Positioning.Type.LAYOUT) layoutChildren.add(child);
        }
        Size content = contentSize(layoutChildren);
        this.width = hs.isContent() ? content.width() + pad.horizontal() + 2 * hs.value : outerW;
        this.height = vs.isContent() ? content.height() + pad.vertical() + 2 * vs.value : outerH;
        Size finalInner = new Size(Math.max(0, width - pad.horizontal()), Math.max(0, height - pad.vertical()));

        childOffsets.clear();
        arrangeChildren(layoutChildren, finalInner, content, childOffsets);
        for (Component child : children()) {
            Positioning positioning = child.positioning().get();
            Insets margins = child.margins().get();
            int[] offset = switch (positioning.type) {
                case LAYOUT -> childOffsets.getOrDefault(child, new int[]{margins.left(), margins.top()});
                case ABSOLUTE -> new int[]{positioning.x + margins.left(), positioning.y + margins.top()};
                case RELATIVE -> new int[]{
                        margins.left() + Math.round(positioning.x / 100f * (finalInner.width() - child.fullSize().width())),
                        margins.top() + Math.round(positioning.y / 100f * (finalInner.height() - child.fullSize().height()))};
            };
            childOffsets.put(child, new int[]{offset[0] + pad.left(), offset[1] + pad.top()});
        }
    }

    @Override
    public void moveTo(int x, int y) {
        super.moveTo(x, y);
        for (Component child : children()) {
            int[] offset = childOffsets.getOrDefault(child, new int[]{0, 0});
            if (child.mounted() && child.parent() == this) child.moveTo(x + offset[0], y + offset[1]);
            else child.mount(this, x + offset[0], y + offset[1]);
        }
    }

    @Override
    public void dismount(DismountReason reason) {
        super.dismount(reason);
        for (Component child : children()) {
            if (child.mounted()) child.dismount(reason);
        }
    }

    @Override
    protected void notifyParentIfMounted() {
        if (!mounted) return;
        if (parent != null) {
            parent.onChildMutated(this);
        } else if (space != null && !layingOut) {
            layingOut = true;
            try {
                inflate(space);
                moveTo(x, y);
            } finally {
                layingOut = false;
            }
        }
    }

    @Override
    public void onChildMutated(Component child) { notifyParentIfMounted(); }

    /** Called by subclasses after their children changed. */
    protected void childrenChanged() { notifyParentIfMounted(); }

    // ---- drawing and events ----

    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {
        surface.draw(context, this);
    }

    /**
     * Draws every child in z-index order without clipping it to this component's area; owo-lib
     * clips children to the parent unless allowOverflow is set. Here allowOverflow is only stored
     * and read back.
     */
    protected void drawChildren(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta, List<? extends Component> children) {
        List<Component> sorted = new ArrayList<>(children);
        sorted.sort(Comparator.comparingInt(Component::zIndex));
        for (Component child : sorted) child.draw(context, mouseX, mouseY, partialTicks, delta);
    }

    @Override
    public void update(float delta, int mouseX, int mouseY) {
        super.update(delta, mouseX, mouseY);
        for (Component child : List.copyOf(children())) child.update(delta, mouseX, mouseY);
    }

    /** The children, topmost (highest z-index, then last added) first. */
    protected List<Component> childrenTopFirst() {
        List<Component> list = new ArrayList<>(children());
        java.util.Collections.reverse(list);
        list.sort(Comparator.<Component>comparingInt(Component::zIndex).reversed());
        return list;
    }

    @Override
    public boolean onMouseDown(double mouseX, double mouseY, int button) {
        double absX = x + mouseX, absY = y + mouseY;
        for (Component child : childrenTopFirst()) {
            if (!child.isInBoundingBox(absX, absY)) continue;
            if (child.onMouseDown(absX - child.x(), absY - child.y(), button)) return true;
        }
        return super.onMouseDown(mouseX, mouseY, button);
    }

    @Override
    public boolean onMouseScroll(double mouseX, double mouseY, double amount) {
        double absX = x + mouseX, absY = y + mouseY;
        for (Component child : childrenTopFirst()) {
            if (!child.isInBoundingBox(absX, absY)) continue;
            if (child.onMouseScroll(absX - child.x(), absY - child.y(), amount)) return true;
        }
        return super.onMouseScroll(mouseX, mouseY, amount);
    }

    // ---- settings ----

    @Override
    public BaseParentComponent positioning(Positioning positioning) {
        super.positioning(positioning);
        return this;
    }

    @Override
    public BaseParentComponent margins(Insets margins) {
        super.margins(margins);
        return this;
    }

    @Override
    public BaseParentComponent horizontalAlignment(HorizontalAlignment alignment) {
        this.horizontalAlignment = alignment;
        notifyParentIfMounted();
        return this;
    }

    @Override
    public HorizontalAlignment horizontalAlignment() { return horizontalAlignment; }

    @Override
    public BaseParentComponent verticalAlignment(VerticalAlignment alignment) {
        this.verticalAlignment = alignment;
        notifyParentIfMounted();
        return this;
    }

    @Override
    public VerticalAlignment verticalAlignment() { return verticalAlignment; }

    @Override
    public BaseParentComponent padding(Insets padding) {
        this.padding.set(padding);
        return this;
    }

    @Override
    public AnimatableProperty<Insets> padding() { return padding; }

    @Override
    public BaseParentComponent surface(Surface surface) {
        this.surface = surface;
        return this;
    }

    @Override
    public Surface surface() { return surface; }

    @Override
    public BaseParentComponent allowOverflow(boolean allowOverflow) {
        this.allowOverflow = allowOverflow;
        return this;
    }

    @Override
    public boolean allowOverflow() { return allowOverflow; }
}
