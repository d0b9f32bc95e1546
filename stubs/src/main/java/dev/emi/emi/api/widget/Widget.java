// Stand-in for EMI's Widget: an element of a recipe's display; drawing does nothing here.
package dev.emi.emi.api.widget;

import java.util.List;
import net.minecraft.class_5684;

public abstract class Widget {
    public List<class_5684> getTooltip(int mouseX, int mouseY) { return List.of(); }
}
