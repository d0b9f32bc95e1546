// Stand-in for EMI's EmiStack: a single item stack as an ingredient.
package dev.emi.emi.api.stack;

import java.util.List;
import net.minecraft.ItemConvertible;
import net.minecraft.class_1799;

public class EmiStack implements EmiIngredient {
    private final class_1799 stack;
    private long amount;

    private EmiStack(class_1799 stack, long amount) {
        this.stack = stack;
        this.amount = amount;
    }

    /**
     * Has no empty-stack check; EMI's of returns EmiStack.EMPTY for an empty stack.
     */
    public static EmiStack of(class_1799 stack) { return new EmiStack(stack, stack.method_7947()); }
    public static EmiStack of(ItemConvertible item) { return of(new class_1799(item)); }

    public class_1799 getItemStack() { return stack; }
    public List<EmiStack> getEmiStacks() { return List.of(this); }
    public long getAmount() { return amount; }
    public EmiStack setAmount(long amount) { this.amount = amount; return this; }
}
