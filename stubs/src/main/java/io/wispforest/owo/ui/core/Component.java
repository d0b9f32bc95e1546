// Stand-in for owo-lib's Component: a UI element of the owo tree. Here components are plain
// objects: they keep their place in the tree, their layout box (x, y, width, height), their
// settings and event listeners; drawing does nothing. Mouse coordinates given to onMouseDown and
// onMouseScroll are relative to the component, as in owo.
package io.wispforest.owo.ui.core;

import java.util.Collection;
import java.util.List;

import io.wispforest.owo.util.EventSource;

import net.minecraft.class_2561;

public interface Component {

    void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta);

    void update(float delta, int mouseX, int mouseY);

    /** Computes this component's size from the space its parent offers. */
    void inflate(Size space);

    void mount(ParentComponent parent, int x, int y);

    void dismount(DismountReason reason);

    ParentComponent parent();

    boolean mounted();

    int x();

    int y();

    int width();

    int height();

    void moveTo(int x, int y);

    default Size fullSize() {
        Insets margins = margins().get();
        return new Size(width() + margins.horizontal(), height() + margins.vertical());
    }

    boolean isInBoundingBox(double x, double y);

    Component positioning(Positioning positioning);

    AnimatableProperty<Positioning> positioning();

    Component margins(Insets margins);

    AnimatableProperty<Insets> margins();

    Component horizontalSizing(Sizing horizontalSizing);

    Component verticalSizing(Sizing verticalSizing);

    default Component sizing(Sizing horizontalSizing, Sizing verticalSizing) {
        horizontalSizing(horizontalSizing);
        return verticalSizing(verticalSizing);
    }

    default Component sizing(Sizing sizing) { return sizing(sizing, sizing); }

    AnimatableProperty<Sizing> horizontalSizing();

    AnimatableProperty<Sizing> verticalSizing();

    Component zIndex(int zIndex);

    int zIndex();

    Component id(String id);

    String id();

    Component cursorStyle(CursorStyle style);

    CursorStyle cursorStyle();

    Component tooltip(class_2561 tooltip);

    Component tooltip(Collection<? extends class_2561> tooltip);

    /** The tooltip lines, or null when there is no tooltip. */
    List<class_2561> tooltip();

    boolean onMouseDown(double mouseX, double mouseY, int button);

    boolean onMouseScroll(double mouseX, double mouseY, double amount);

    boolean onKeyPress(int keyCode, int scanCode, int modifiers);

    boolean onCharTyped(char chr, int modifiers);

    /**
     * owo's canFocus takes a FocusSource argument; this one takes none.
     */
    default boolean canFocus() { return false; }

    EventSource<MouseDown> mouseDown();

    EventSource<MouseEnter> mouseEnter();

    EventSource<MouseLeave> mouseLeave();

    enum DismountReason { REMOVED, LAYOUT_INFLATION }

    @FunctionalInterface
    interface MouseDown {
        boolean onMouseDown(double mouseX, double mouseY, int button);
    }

    @FunctionalInterface
    interface MouseEnter {
        void onMouseEnter();
    }

    @FunctionalInterface
    interface MouseLeave {
        void onMouseLeave();
    }
}
