// Stand-in for Minecraft's client.gui.tooltip.TooltipComponent (class_5684): one line of a tooltip.
package net.minecraft;

public interface class_5684 {
    static class_5684 method_32662(class_5481 text) { return new OrderedTextTooltipComponent(text); } // of

    record OrderedTextTooltipComponent(class_5481 text) implements class_5684 { }
}
