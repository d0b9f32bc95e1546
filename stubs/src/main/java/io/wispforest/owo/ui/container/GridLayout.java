// Stand-in for owo-lib's GridLayout: children in a fixed grid of rows and columns; each column is as
// wide as its widest cell, each row as tall as its tallest.
package io.wispforest.owo.ui.container;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.wispforest.owo.ui.base.BaseParentComponent;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Size;
import io.wispforest.owo.ui.core.Sizing;

public class GridLayout extends BaseParentComponent {
    protected final int rows, columns;
    protected final Component[] cells;

    protected GridLayout(Sizing horizontalSizing, Sizing verticalSizing, int rows, int columns) {
        super(horizontalSizing, verticalSizing);
        this.rows = rows;
        this.columns = columns;
        this.cells = new Component[rows * columns];
    }

    public GridLayout child(Component child, int row, int column) {
        Component previous = cells[row * columns + column];
        cells[row * columns + column] = child;
        if (previous != null && previous != child && previous.mounted()) previous.dismount(DismountReason.REMOVED);
        childrenChanged();
        return this;
    }

    @Override
    public List<Component> children() {
        List<Component> list = new ArrayList<>();
        for (Component cell : cells) if (cell != null) list.add(cell);
        return list;
    }

    @Override
    public GridLayout removeChild(Component child) {
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] == child) {
                cells[i] = null;
                if (child.mounted()) child.dismount(DismountReason.REMOVED);
                childrenChanged();
            }
        }
        return this;
    }

    private int[] columnWidths() {
        int[] widths = new int[columns];
        for (int i = 0; i < cells.length; i++)
            if (cells[i] != null) widths[i % columns] = Math.max(widths[i % columns], cells[i].fullSize().width());
        return widths;
    }

    private int[] rowHeights() {
        int[] heights = new int[rows];
        for (int i = 0; i < cells.length; i++)
            if (cells[i] != null) heights[i / columns] = Math.max(heights[i / columns], cells[i].fullSize().height());
        return heights;
    }

    @Override
    protected Size contentSize(List<Component> layoutChildren) {
        int width = 0, height = 0;
        for (int w : columnWidths()) width += w;
        for (int h : rowHeights()) height += h;
        return new Size(width, height);
    }

    @Override
    protected void arrangeChildren(List<Component> layoutChildren, Size inner, Size content, Map<Component, int[]> offsets) {
        int[] widths = columnWidths(), heights = rowHeights();
        int top = verticalAlignment.align(content.height(), inner.height());
        for (int row = 0; row < rows; row++) {
            int left = horizontalAlignment.align(content.width(), inner.width());
            for (int column = 0; column < columns; column++) {
                Component cell = cells[row * columns + column];
                if (cell != null && layoutChildren.contains(cell)) {
                    Insets margins = cell.margins().get();
                    offsets.put(cell, new int[]{left + margins.left(), top + margins.top()});
                }
                left += widths[column];
            }
            top += heights[row];
        }
    }

    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {
        super.draw(context, mouseX, mouseY, partialTicks, delta);
        drawChildren(context, mouseX, mouseY, partialTicks, delta, children());
    }
}
