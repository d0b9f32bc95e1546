// Stand-in for EMI's EmiRegistry: keeps the categories, workstations and recipes plugins add.
package dev.emi.emi.api;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * EMI's EmiRegistry is an interface; this stub is a class that only stores what it is given.
 */
public class EmiRegistry {
    private final List<EmiRecipeCategory> categories = new ArrayList<>();
    private final Map<EmiRecipeCategory, List<EmiIngredient>> workstations = new LinkedHashMap<>();
    private final List<EmiRecipe> recipes = new ArrayList<>();

    public void addCategory(EmiRecipeCategory category) { categories.add(category); }
    public void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation) {
        workstations.computeIfAbsent(category, c -> new ArrayList<>()).add(workstation);
    }
    public void addRecipe(EmiRecipe recipe) { recipes.add(recipe); }

    public List<EmiRecipeCategory> getCategories() { return categories; }
    public Map<EmiRecipeCategory, List<EmiIngredient>> getWorkstations() { return workstations; }
    public List<EmiRecipe> getRecipes() { return recipes; }
}
