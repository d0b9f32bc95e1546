// Stand-in for owo-lib's BaseComponent: the usual Component implementation - layout box, sizing,
// positioning, margins, tooltip, cursor style, mouse events. Any change to a mounted component's
// sizing, positioning or margins (or, in subclasses, its content) lays the tree out again.
package io.wispforest.owo.ui.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.wispforest.owo.ui.core.AnimatableProperty;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.CursorStyle;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.ParentComponent;
import io.wispforest.owo.ui.core.Positioning;
import io.wispforest.owo.ui.core.Size;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.util.EventSource;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;

public abstract class BaseComponent implements Component {
    protected ParentComponent parent = null;
    protected boolean mounted = false;
    protected int x, y, width, height;
    protected Size space = null;

    protected final AnimatableProperty<Insets> margins = AnimatableProperty.of(Insets.none());
    protected final AnimatableProperty<Positioning> positioning = AnimatableProperty.of(Positioning.layout());
    protected final AnimatableProperty<Sizing> horizontalSizing = AnimatableProperty.of(Sizing.content());
    protected final AnimatableProperty<Sizing> verticalSizing = AnimatableProperty.of(Sizing.content());

    protected int zIndex = 0;
    protected String id = null;
    protected CursorStyle cursorStyle = CursorStyle.POINTER;
    protected List<class_2561> tooltip = null;
    protected boolean mouseOver = false;

    private final EventSource<MouseDown> mouseDownEvents = new EventSource<>();
    private final EventSource<MouseEnter> mouseEnterEvents = new EventSource<>();
    private final EventSource<MouseLeave> mouseLeaveEvents = new EventSource<>();

    protected BaseComponent() {
        margins.observe(v -> notifyParentIfMounted());
        positioning.observe(v -> notifyParentIfMounted());
        horizontalSizing.observe(v -> notifyParentIfMounted());
        verticalSizing.observe(v -> notifyParentIfMounted());
    }

    // ---- layout ----

    /** The content width, for content sizing; components that support content sizing override this. */
    protected int determineHorizontalContentSize(Sizing sizing) { return 0; }

    /** The content height, for content sizing; components that support content sizing override this. */
    protected int determineVerticalContentSize(Sizing sizing) { return 0; }

    @Override
    public void inflate(Size space) {
        this.space = space;
        this.width = horizontalSizing.get().inflate(space.width(), this::determineHorizontalContentSize);
        this.height = verticalSizing.get().inflate(space.height(), this::determineVerticalContentSize);
    }

    @Override
    public void mount(ParentComponent parent, int x, int y) {
        this.parent = parent;
        this.mounted = true;
        moveTo(x, y);
    }

    @Override
    public void dismount(DismountReason reason) {
        this.parent = null;
        this.mounted = false;
    }

    /** Lays the tree out again after this component changed (no-op while not mounted). */
    protected void notifyParentIfMounted() {
        if (!mounted) return;
        if (parent != null) parent.onChildMutated(this);
    }

    @Override
    public ParentComponent parent() { return parent; }

    @Override
    public boolean mounted() { return mounted; }

    @Override
    public int x() { return x; }

    @Override
    public int y() { return y; }

    @Override
    public int width() { return width; }

    @Override
    public int height() { return height; }

    @Override
    public void moveTo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean isInBoundingBox(double x, double y) {
        return x >= this.x && x < this.x + this.width() && y >= this.y && y < this.y + this.height();
    }

    // ---- settings ----

    @Override
    public Component positioning(Positioning positioning) {
        this.positioning.set(positioning);
        return this;
    }

    @Override
    public AnimatableProperty<Positioning> positioning() { return positioning; }

    @Override
    public Component margins(Insets margins) {
        this.margins.set(margins);
        return this;
    }

    @Override
    public AnimatableProperty<Insets> margins() { return margins; }

    @Override
    public Component horizontalSizing(Sizing horizontalSizing) {
        this.horizontalSizing.set(horizontalSizing);
        return this;
    }

    @Override
    public Component verticalSizing(Sizing verticalSizing) {
        this.verticalSizing.set(verticalSizing);
        return this;
    }

    @Override
    public AnimatableProperty<Sizing> horizontalSizing() { return horizontalSizing; }

    @Override
    public AnimatableProperty<Sizing> verticalSizing() { return verticalSizing; }

    @Override
    public Component zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    public int zIndex() { return zIndex; }

    @Override
    public Component id(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String id() { return id; }

    @Override
    public Component cursorStyle(CursorStyle style) {
        this.cursorStyle = style;
        return this;
    }

    @Override
    public CursorStyle cursorStyle() { return cursorStyle; }

    /**
     * Keeps the texts themselves, whereas owo-lib turns them into tooltip components.
     */
    @Override
    public Component tooltip(class_2561 tooltip) {
        this.tooltip = tooltip == null ? null : List.of(tooltip);
        return this;
    }

    @Override
    public Component tooltip(Collection<? extends class_2561> tooltip) {
        this.tooltip = tooltip == null ? null : new ArrayList<>(tooltip);
        return this;
    }

    @Override
    public List<class_2561> tooltip() { return tooltip; }

    // ---- events ----

    @Override
    public void update(float delta, int mouseX, int mouseY) {
        boolean over = isInBoundingBox(mouseX, mouseY);
        if (over != mouseOver) {
            mouseOver = over;
            if (over) mouseEnterEvents.listeners().forEach(MouseEnter::onMouseEnter);
            else mouseLeaveEvents.listeners().forEach(MouseLeave::onMouseLeave);
        }
    }

    @Override
    public boolean onMouseDown(double mouseX, double mouseY, int button) {
        boolean handled = false;
        for (MouseDown listener : mouseDownEvents.listeners()) handled |= listener.onMouseDown(mouseX, mouseY, button);
        return handled;
    }

    /**
     * Always returns false and runs no listeners, as do onKeyPress and onCharTyped below; in
     * owo-lib these fire the component's mouseScroll, keyPress and charTyped events and return
     * what those listeners report.
     */
    @Override
    public boolean onMouseScroll(double mouseX, double mouseY, double amount) { return false; }

    @Override
    public boolean onKeyPress(int keyCode, int scanCode, int modifiers) { return false; }

    @Override
    public boolean onCharTyped(char chr, int modifiers) { return false; }

    @Override
    public EventSource<MouseDown> mouseDown() { return mouseDownEvents; }

    @Override
    public EventSource<MouseEnter> mouseEnter() { return mouseEnterEvents; }

    @Override
    public EventSource<MouseLeave> mouseLeave() { return mouseLeaveEvents; }

    // ---- text measuring for components that show text ----

    protected static class_327 textRenderer() {
        class_310 client = class_310.method_1551();
        return client == null ? null : client.field_1772;
    }

    /** The width of the text in pixels: the client's text renderer, or 6 per character without one. */
    protected static int textWidth(class_2561 text) {
        if (text == null) return 0;
        class_327 renderer = textRenderer();
        return renderer != null ? renderer.method_27525(text) : text.getString().length() * 6;
    }

    protected static int fontHeight() {
        class_327 renderer = textRenderer();
        return renderer != null && renderer.field_2000 > 0 ? renderer.field_2000 : 9;
    }
}
