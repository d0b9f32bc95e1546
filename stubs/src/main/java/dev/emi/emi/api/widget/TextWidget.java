// Stand-in for EMI's TextWidget: a line of text at a position.
package dev.emi.emi.api.widget;

import net.minecraft.class_5481;

public class TextWidget extends Widget {
    public final class_5481 text;
    public final int x, y, color;
    public final boolean shadow;

    public TextWidget(class_5481 text, int x, int y, int color, boolean shadow) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.color = color;
        this.shadow = shadow;
    }
}
