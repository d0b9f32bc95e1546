// Stand-in for Minecraft's client.item.ModelPredicateProviderRegistry (class_5272): model predicates by item and id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5272 {
    private static final Map<class_1792, Map<class_2960, ClampedModelPredicateProvider>> ITEM_SPECIFIC = new HashMap<>();

    public static void method_27879(class_1792 item, class_2960 id, ClampedModelPredicateProvider provider) { // register
        ITEM_SPECIFIC.computeIfAbsent(item, k -> new HashMap<>()).put(id, provider);
    }

    public static ClampedModelPredicateProvider get(class_1792 item, class_2960 id) {
        // Item-specific providers only, unlike Minecraft, which checks global ones first.
        return ITEM_SPECIFIC.getOrDefault(item, Map.of()).get(id);
    }
}
