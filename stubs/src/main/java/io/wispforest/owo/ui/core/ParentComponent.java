// Stand-in for owo-lib's ParentComponent: a component with children, laid out inside its padding.
package io.wispforest.owo.ui.core;

import java.util.ArrayList;
import java.util.List;

public interface ParentComponent extends Component {

    /** The current children, in order. */
    List<Component> children();

    ParentComponent removeChild(Component child);

    /** Called by a mounted child whose size or settings changed: the tree is laid out again. */
    void onChildMutated(Component child);

    default ParentComponent alignment(HorizontalAlignment horizontalAlignment, VerticalAlignment verticalAlignment) {
        horizontalAlignment(horizontalAlignment);
        return verticalAlignment(verticalAlignment);
    }

    ParentComponent horizontalAlignment(HorizontalAlignment alignment);

    HorizontalAlignment horizontalAlignment();

    ParentComponent verticalAlignment(VerticalAlignment alignment);

    VerticalAlignment verticalAlignment();

    ParentComponent padding(Insets padding);

    AnimatableProperty<Insets> padding();

    ParentComponent surface(Surface surface);

    Surface surface();

    ParentComponent allowOverflow(boolean allowOverflow);

    boolean allowOverflow();

    /** The first descendant with this id and class, or null. */
    default <T extends Component> T childById(Class<T> expectedClass, String id) {
        for (Component child : children()) {
            if (id.equals(child.id())) {
                if (!expectedClass.isInstance(child))
                    throw new IllegalStateException("Component '" + id + "' is a " + child.getClass().getName() + ", not a " + expectedClass.getName());
                return expectedClass.cast(child);
            }
            if (child instanceof ParentComponent parent) {
                T found = parent.childById(expectedClass, id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The deepest descendant whose box holds the point (absolute coordinates), or null. */
    default Component childAt(int x, int y) {
        List<Component> children = children();
        for (int i = children.size() - 1; i >= 0; i--) {
            Component child = children.get(i);
            if (!child.isInBoundingBox(x, y)) continue;
            if (child instanceof ParentComponent parent) {
                Component inner = parent.childAt(x, y);
                return inner != null ? inner : child;
            }
            return child;
        }
        return null;
    }

    /** This component's descendants, depth first. */
    default List<Component> descendants() {
        List<Component> out = new ArrayList<>();
        for (Component child : children()) {
            out.add(child);
            if (child instanceof ParentComponent parent) out.addAll(parent.descendants());
        }
        return out;
    }
}
