// Stand-in for EMI's EmiRecipeCategory: an id and an icon.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiStack;
import net.minecraft.class_2960;

public class EmiRecipeCategory {
    private final class_2960 id;
    private final EmiStack icon;

    public EmiRecipeCategory(class_2960 id, EmiStack icon) {
        this.id = id;
        this.icon = icon;
    }

    public class_2960 getId() { return id; }
    public EmiStack getIcon() { return icon; }
}
