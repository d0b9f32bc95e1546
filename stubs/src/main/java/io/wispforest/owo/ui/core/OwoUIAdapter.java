// Stand-in for owo-lib's OwoUIAdapter: holds a screen's root component, lays it out over the
// screen's area, and passes frames and input to the tree. render() updates the tree (hover
// events) and calls the components' draw() (the mod's components compute their hover state
// there); clicks and scrolls go to the component under the mouse; typed keys go to the focused
// component (the last clicked one that can take focus, e.g. a text box).
package io.wispforest.owo.ui.core;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import io.wispforest.owo.ui.util.CursorAdapter;

import net.minecraft.Screen;
import net.minecraft.class_332;

public class OwoUIAdapter<R extends ParentComponent> {
    public final R rootComponent;
    public final CursorAdapter cursorAdapter = CursorAdapter.ofClientWindow();
    protected int x, y, width, height;
    protected Component focused = null;

    protected OwoUIAdapter(int x, int y, int width, int height, R rootComponent) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rootComponent = rootComponent;
    }

    /** An adapter covering the whole screen, with a root made by rootComponentMaker(fill(100), fill(100)). */
    public static <R extends ParentComponent> OwoUIAdapter<R> create(Screen screen, BiFunction<Sizing, Sizing, R> rootComponentMaker) {
        R root = rootComponentMaker.apply(Sizing.fill(100), Sizing.fill(100));
        return new OwoUIAdapter<>(0, 0, screen.field_22789, screen.field_22790, root);
    }

    public void inflateAndMount() {
        rootComponent.inflate(new Size(width, height));
        rootComponent.mount(null, x, y);
    }

    public void moveAndResize(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        inflateAndMount();
    }

    public int x() { return x; }

    public int y() { return y; }

    public int width() { return width; }

    public int height() { return height; }

    public void render(class_332 context, int mouseX, int mouseY, float delta) {
        rootComponent.update(delta, mouseX, mouseY);
        rootComponent.draw(OwoUIDrawContext.of(context), mouseX, mouseY, delta, delta);
        Component hovered = componentAt(mouseX, mouseY);
        cursorAdapter.applyStyle(hovered != null ? hovered.cursorStyle() : CursorStyle.POINTER);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Component target = componentAt((int) mouseX, (int) mouseY);
        focused = target != null && target.canFocus() ? target : null;
        if (!rootComponent.isInBoundingBox(mouseX, mouseY)) return false;
        return rootComponent.onMouseDown(mouseX - rootComponent.x(), mouseY - rootComponent.y(), button);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        if (!rootComponent.isInBoundingBox(mouseX, mouseY)) return false;
        return rootComponent.onMouseScroll(mouseX - rootComponent.x(), mouseY - rootComponent.y(), amount);
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return focused != null && focused.onKeyPress(keyCode, scanCode, modifiers);
    }

    public boolean charTyped(char chr, int modifiers) {
        return focused != null && focused.onCharTyped(chr, modifiers);
    }

    public Component focused() { return focused; }

    public void focus(Component component) { this.focused = component; }

    /** The deepest component under the point, the root itself, or null outside the root. */
    public Component componentAt(int x, int y) {
        if (!rootComponent.isInBoundingBox(x, y)) return null;
        Component inner = rootComponent.childAt(x, y);
        return inner != null ? inner : rootComponent;
    }

    /** The root and all its descendants, depth first. */
    public List<Component> components() {
        List<Component> all = new ArrayList<>();
        all.add(rootComponent);
        all.addAll(rootComponent.descendants());
        return all;
    }

    public void dispose() { cursorAdapter.dispose(); }
}
