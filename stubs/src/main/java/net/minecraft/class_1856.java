// Stand-in for Minecraft's recipe.Ingredient (class_1856): matches stacks of the listed items.
package net.minecraft;

import java.util.Arrays;
import java.util.function.Predicate;

public class class_1856 implements Predicate<class_1799> {
    public static final class_1856 field_9017 = new class_1856(new class_1799[0]); // EMPTY
    private final class_1799[] stacks;

    private class_1856(class_1799[] stacks) { this.stacks = stacks; }

    public static class_1856 method_35226() { return field_9017; } // empty
    public static class_1856 method_8091(ItemConvertible... items) { return method_8101(Arrays.stream(items).map(class_1799::new).toArray(class_1799[]::new)); } // ofItems
    public static class_1856 method_8101(class_1799... stacks) { // ofStacks
        class_1799[] kept = Arrays.stream(stacks).filter(s -> !s.method_7960()).toArray(class_1799[]::new);
        return kept.length == 0 ? field_9017 : new class_1856(kept);
    }

    /**
     * Gives a copy of the array, so writes to it never reach the ingredient. The game hands back
     * its own cached array.
     */
    public class_1799[] method_8105() { return stacks.clone(); } // getMatchingStacks
    public boolean method_8103() { return stacks.length == 0; } // isEmpty

    @Override
    public boolean test(class_1799 stack) {
        if (stack == null) return false;
        if (stacks.length == 0) return stack.method_7960();
        for (class_1799 s : stacks) if (s.method_31574(stack.method_7909())) return true;
        return false;
    }
}
