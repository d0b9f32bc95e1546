// Stand-in for Minecraft's enchantment.Enchantment (class_1887): only registered and looked up here.
package net.minecraft;

public abstract class class_1887 {
    private String translationKey;

    protected class_1887() { }

    public int method_8183() { return 1; } // getMaxLevel
    public int method_8187() { return 1; } // getMinLevel

    public String method_8184() { // getTranslationKey
        if (translationKey == null) {
            class_2960 id = class_7923.field_41176.method_10221(this);
            // Slashes in the path stay, unlike Minecraft.
            translationKey = id == null ? "enchantment.unregistered" : "enchantment." + id.method_12836() + "." + id.method_12832();
        }
        return translationKey;
    }
}
