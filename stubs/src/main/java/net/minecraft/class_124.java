// Stand-in for Minecraft's util.Formatting (class_124): chat colours and formats (the ones the mod names).
package net.minecraft;

public enum class_124 {
    field_1061(0xFF5555), // RED
    field_1063(0x555555), // DARK_GRAY
    field_1065(0xFFAA00), // GOLD
    field_1068(0xFFFFFF), // WHITE
    field_1080(0xAAAAAA), // GRAY
    field_1054(0xFFFF55), // YELLOW
    field_1060(0x55FF55), // GREEN
    field_1067(null), // BOLD
    field_1073(null), // UNDERLINE
    field_1056(null); // ITALIC

    private final Integer color;

    class_124(Integer color) { this.color = color; }

    public Integer getColorValue() { return color; }
    public boolean isColor() { return color != null; }
}
