/*
 * Holds named player actions by identifier. trigger runs the action registered for an id and does
 * nothing for an unknown id. The private String overload turns a short name into an identifier
 * with ProminentBase.id.
 */
package garbevan.prominentbase.data.dialogue;

import garbevan.prominentbase.ProminentBase;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class DialogueTriggers {
  private static final Map<class_2960, Consumer<class_3222>> TRIGGERS = new HashMap<>();

  private static void register(String id, Consumer<class_3222> action) {
    register(ProminentBase.id(id), action);
  }

  public static void register(class_2960 id, Consumer<class_3222> action) {
    // A later registration under the same id replaces the earlier action.
    TRIGGERS.put(id, action);
  }

  public static void registerTriggers() {

  }

  public static void trigger(class_2960 id, class_3222 player) {
    var action = TRIGGERS.get(id);
    if (action != null) {
      action.accept(player);
    }
  }
}
