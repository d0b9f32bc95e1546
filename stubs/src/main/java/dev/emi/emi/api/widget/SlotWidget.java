// Stand-in for EMI's SlotWidget: a slot showing an ingredient, optionally tied to its recipe.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;

public class SlotWidget extends Widget {
    public final EmiIngredient stack;
    public final int x, y;
    private EmiRecipe recipe;

    public SlotWidget(EmiIngredient stack, int x, int y) {
        this.stack = stack;
        this.x = x;
        this.y = y;
    }

    public SlotWidget recipeContext(EmiRecipe recipe) { this.recipe = recipe; return this; }
    public EmiRecipe getRecipe() { return recipe; }
}
