// Stand-in for Minecraft's item.ItemConvertible: anything that stands for an item (items, blocks).
package net.minecraft;

public interface ItemConvertible {
    class_1792 method_8389(); // asItem
}
