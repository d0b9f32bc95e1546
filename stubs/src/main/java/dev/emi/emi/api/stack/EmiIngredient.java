// Stand-in for EMI's EmiIngredient: one or more alternative stacks and an amount.
package dev.emi.emi.api.stack;

import java.util.Arrays;
import java.util.List;
import net.minecraft.class_1856;

public interface EmiIngredient {
    List<EmiStack> getEmiStacks();
    long getAmount();
    EmiIngredient setAmount(long amount);

    /**
     * Here empty or single-stack ingredients still become Alternatives, unlike EMI, which returns
     * EmiStack.EMPTY or that one stack.
     */
    static EmiIngredient of(class_1856 ingredient) {
        return new Alternatives(Arrays.stream(ingredient.method_8105()).map(EmiStack::of).toList(), 1);
    }

    final class Alternatives implements EmiIngredient {
        private final List<EmiStack> stacks;
        private long amount;

        public Alternatives(List<EmiStack> stacks, long amount) {
            this.stacks = stacks;
            this.amount = amount;
        }

        public List<EmiStack> getEmiStacks() { return stacks; }
        public long getAmount() { return amount; }
        public EmiIngredient setAmount(long amount) { this.amount = amount; return this; }
    }
}
