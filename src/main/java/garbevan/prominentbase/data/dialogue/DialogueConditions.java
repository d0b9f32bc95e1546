/*
 * Holds named player predicates by identifier. test runs the predicate for an id and returns false
 * for an unknown id, so an unregistered condition never passes.
 */
package garbevan.prominentbase.data.dialogue;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class DialogueConditions {
  private static final Map<class_2960, Predicate<class_3222>> CONDITIONS = new HashMap<>();

  public static void register(class_2960 id, Predicate<class_3222> condition) {
    // A later registration under the same id replaces the earlier predicate.
    CONDITIONS.put(id, condition);
  }

  public static boolean test(class_2960 id, class_3222 player) {
    var condition = CONDITIONS.get(id);
    return condition != null && condition.test(player);
  }
}
