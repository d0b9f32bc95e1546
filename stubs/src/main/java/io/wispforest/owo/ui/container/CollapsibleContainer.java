// Stand-in for owo-lib's CollapsibleContainer: a vertical flow with a clickable title row; the
// children added to it go into a content flow that is only part of the tree while expanded.
// Clicking the title (or toggleExpansion()) expands or collapses it.
package io.wispforest.owo.ui.container;

import java.util.Collection;

import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.Sizing;

import net.minecraft.class_2561;

public class CollapsibleContainer extends FlowLayout {
    protected final class_2561 title;
    protected final FlowLayout titleLayout;
    protected final LabelComponent titleLabel;
    protected final FlowLayout contentLayout;
    protected boolean expanded;

    protected CollapsibleContainer(Sizing horizontalSizing, Sizing verticalSizing, class_2561 title, boolean expanded) {
        super(horizontalSizing, verticalSizing, Algorithm.VERTICAL);
        this.title = title;
        this.expanded = expanded;
        this.titleLabel = Components.label(title);
        this.titleLayout = new FlowLayout(Sizing.content(), Sizing.content(), Algorithm.HORIZONTAL);
        // The title row holds only the label here. Owo's container also shows a rotating arrow
        // indicator beside the title.
        this.titleLayout.child(titleLabel);
        this.titleLayout.mouseDown().subscribe((mouseX, mouseY, button) -> {
            toggleExpansion();
            return true;
        });
        this.contentLayout = new FlowLayout(Sizing.content(), Sizing.content(), Algorithm.VERTICAL);
        super.child(titleLayout);
        if (expanded) super.child(contentLayout);
    }

    public class_2561 title() { return title; }

    public FlowLayout titleLayout() { return titleLayout; }

    public FlowLayout content() { return contentLayout; }

    public boolean expanded() { return expanded; }

    /**
     * Toggling fires no event here. Owo's container also notifies its onToggled listeners.
     */
    public void toggleExpansion() {
        expanded = !expanded;
        if (expanded) super.child(contentLayout);
        else super.removeChild(contentLayout);
    }

    @Override
    public FlowLayout child(Component child) {
        contentLayout.child(child);
        return this;
    }

    @Override
    public FlowLayout child(int index, Component child) {
        contentLayout.child(index, child);
        return this;
    }

    @Override
    public FlowLayout children(Collection<? extends Component> children) {
        contentLayout.children(children);
        return this;
    }

    @Override
    public FlowLayout children(int index, Collection<? extends Component> children) {
        contentLayout.children(index, children);
        return this;
    }

    @Override
    public FlowLayout removeChild(Component child) {
        contentLayout.removeChild(child);
        return this;
    }

    @Override
    public FlowLayout clearChildren() {
        contentLayout.clearChildren();
        return this;
    }
}
