/*
 * Links a trader's title key to a dialogue id, then looks that id up in the dialogue definition
 * registry of the trader's world. resolve finds only ids that register has already put into the
 * static map.
 */
package garbevan.prominentbase.data.dialogue;

import garbevan.prominentbase.entity.serkonid.TraderEntity;
import garbevan.prominentbase.registry.ProminentBaseRegistries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

public class DefaultDialogues {
  private static final Map<String, class_2960> BY_TITLE = new HashMap<>();

  public static void register(String titleKey, class_2960 dialogueId) {
    // Registering the same title key again replaces the earlier id.
    BY_TITLE.put(titleKey, dialogueId);
  }

  @Nullable
  public static DialogueDefinition resolve(TraderEntity entity) {
    var dialogueId = BY_TITLE.get(entity.getTitleKey());
    // A title key that was never registered gives null instead of a fallback definition.
    if (dialogueId == null) {
      return null;
    }
    return ProminentBaseRegistries.getDialogueDefinitionRegistry(entity.method_37908()).method_10223(dialogueId);
  }
}
