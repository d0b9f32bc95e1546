/*
 * Builds a per-player snapshot of one dialogue entry and advances the conversation when a response
 * is picked. bake looks up an entry by key, keeps only the response ids that exist and pass both
 * the advancement condition and the custom condition, and picks one text variant for the entry and
 * for each kept response using the player's random source. selectResponse accepts only ids offered
 * in this snapshot, rechecks the same conditions, fires the response's trigger, then bakes the
 * next entry or returns EMPTY. The codecs serialize the baked result, with sound and icon as
 * optional fields.
 */
package garbevan.prominentbase.data.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_161;
import net.minecraft.class_167;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_5819;

public record BakedDialogue(String text, List<Option> responses, Optional<class_3414> sound) {
  /**
   * key holds the response id, which selectResponse matches against the id it receives.
   */
  public record Option(String key, String text, Optional<class_2960> icon) {
    private static final Codec<Option> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.STRING.fieldOf("key").forGetter(Option::key),
        Codec.STRING.fieldOf("text").forGetter(Option::text),
        class_2960.field_25139.optionalFieldOf("icon").forGetter(Option::icon)
    ).apply(instance, Option::new));
  }

  public static final Codec<BakedDialogue> CODEC = RecordCodecBuilder.create(instance -> instance.group(
      Codec.STRING.fieldOf("text").forGetter(BakedDialogue::text),
      Option.CODEC.listOf().fieldOf("responses").forGetter(BakedDialogue::responses),
      class_3414.field_41698.optionalFieldOf("sound").forGetter(BakedDialogue::sound)
  ).apply(instance, BakedDialogue::new));

  /**
   * Returned by selectResponse when the chosen response has no next key, so an empty conversation
   * differs from a rejected selection (Optional.empty()).
   */
  public static final BakedDialogue EMPTY = new BakedDialogue("", List.of(), Optional.empty());

  public static Optional<BakedDialogue> bake(DialogueDefinition dialogue, class_3222 player, String key) {
    var entry = dialogue.dialogues().get(key);
    if (entry == null) {
      return Optional.empty();
    }

    class_5819 rng = player.method_6051();

    var responses = new ArrayList<Option>();
    for (var responseId : entry.responses()) {
      var response = dialogue.responses().get(responseId);
      // Ids missing from the definition's response map are dropped silently, so an entry can bake
      // with fewer options than it lists.
      if (response == null) {
        continue;
      }

      // The lookup result is XORed with inverted: when inverted is true, the response is kept only
      // if the check returns false. An unknown advancement id always hides the response, whatever
      // inverted says.
      if (response.condition().isPresent()) {
        var condition = response.condition().get();
        class_161 advancement = player.field_13995.method_3851().method_12896(condition.advancementId());
        if (advancement != null) {
          class_167 progress = player.method_14236().method_12882(advancement);
          var isDone = progress.method_740() ^ condition.inverted();
          if (!isDone) continue;
        } else {
          continue;
        }
      }

      if (response.customCondition().isPresent() && !DialogueConditions.test(response.customCondition().get(), player)) {
        continue;
      }

      // Each bake draws a fresh variant, so the same option can be worded differently each time it
      // is shown.
      var index = rng.method_43048(response.text().size());
      responses.add(new Option(responseId, response.text().get(index), response.icon()));
    }

    var index = rng.method_43048(entry.text().size());
    return Optional.of(new BakedDialogue(entry.text().get(index), responses, entry.sound()));
  }

  public Optional<BakedDialogue> selectResponse(DialogueDefinition dialogueDefinition, class_3222 player, String responseId) {
    if (this.responses().stream().noneMatch(it -> it.key.equals(responseId))) {
      return Optional.empty();
    }

    var response = dialogueDefinition.responses().get(responseId);
    if (response == null) {
      return Optional.empty();
    }

    // Conditions are checked again because the player's state may have changed since these options
    // were baked.
    if (response.condition().isPresent()) {
      var condition = response.condition().get();
      class_161 advancement = player.field_13995.method_3851().method_12896(condition.advancementId());
      if (advancement != null) {
        class_167 progress = player.method_14236().method_12882(advancement);
        var isDone = progress.method_740() ^ condition.inverted();
        if (!isDone) return Optional.empty();
      } else {
        return Optional.empty();
      }
    }

    if (response.customCondition().isPresent() && !DialogueConditions.test(response.customCondition().get(), player)) {
      return Optional.empty();
    }

    // The trigger runs before the next entry is baked, so the conditions checked there see any
    // state the trigger changed.
    if (response.trigger().isPresent()) {
      DialogueTriggers.trigger(response.trigger().get(), player);
    }

    var nextKey = response.next();
    if (nextKey.isPresent()) {
      // An unknown next key yields Optional.empty(), which looks the same as a rejected selection.
      return bake(dialogueDefinition, player, nextKey.get());
    }

    return Optional.of(EMPTY);
  }
}
