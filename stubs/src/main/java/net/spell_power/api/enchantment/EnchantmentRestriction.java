// Stand-in for Spell Power's EnchantmentRestriction: extra item conditions that permit an enchantment.
package net.spell_power.api.enchantment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import net.minecraft.class_1799;
import net.minecraft.class_1887;

public final class EnchantmentRestriction {
    private static final Map<class_1887, List<Predicate<class_1799>>> PERMITS = new ConcurrentHashMap<>();

    private EnchantmentRestriction() {}

    public static void permit(class_1887 enchantment, Predicate<class_1799> condition) {
        PERMITS.computeIfAbsent(enchantment, e -> new CopyOnWriteArrayList<>()).add(condition);
    }

    public static boolean isPermitted(class_1887 enchantment, class_1799 stack) {
        return PERMITS.getOrDefault(enchantment, List.of()).stream().anyMatch(p -> p.test(stack));
    }
}
