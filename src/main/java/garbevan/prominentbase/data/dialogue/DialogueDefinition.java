/*
 * Describes a conversation as two string-keyed maps, one of dialogue entries and one of responses,
 * and builds the Codec that decodes and encodes them. An entry holds text, a list of response
 * strings and an optional sound. A response holds text and may name a next entry, a trigger id, an
 * advancement condition, a custom condition id and an icon id. The dialogues map must contain a
 * "greet" entry in both directions.
 */
package garbevan.prominentbase.data.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import garbevan.prominentbase.data.CustomCodecs;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public record DialogueDefinition(Map<String, Entry> dialogues, Map<String, Response> responses) {
  /**
   * EMPTY has no "greet" entry, so encoding it with CODEC gives the validation error.
   */
  public static final DialogueDefinition EMPTY = new DialogueDefinition(Map.of(), Map.of());

  public record Entry(List<String> text, List<String> responses, Optional<class_3414> sound) {}

  public record Response(List<String> text,
                         Optional<String> next,
                         Optional<class_2960> trigger,
                         Optional<Condition> condition,
                         Optional<class_2960> customCondition,
                         Optional<class_2960> icon) {
    public record Condition(class_2960 advancementId, boolean inverted) {}
  }

  private static final Codec<Response.Condition> RESPONSE_CONDITION_CODEC = RecordCodecBuilder.create(instance -> instance.group(
      class_2960.field_25139.fieldOf("advancement").forGetter(Response.Condition::advancementId),
      Codec.BOOL.optionalFieldOf("inverted", false).forGetter(Response.Condition::inverted)
  ).apply(instance, Response.Condition::new));

  private static final Codec<Response> RESPONSE_CODEC = RecordCodecBuilder.create(instance -> instance.group(
      CustomCodecs.listOrSingle(Codec.STRING).fieldOf("text").forGetter(Response::text),
      Codec.STRING.optionalFieldOf("next").forGetter(Response::next),
      class_2960.field_25139.optionalFieldOf("trigger").forGetter(Response::trigger),
      RESPONSE_CONDITION_CODEC.optionalFieldOf("condition").forGetter(Response::condition),
      class_2960.field_25139.optionalFieldOf("custom_condition").forGetter(Response::customCondition),
      class_2960.field_25139.optionalFieldOf("icon").forGetter(Response::icon)
  ).apply(instance, Response::new));

  private static final Codec<DialogueDefinition.Entry> ENTRY_CODEC = RecordCodecBuilder.create(instance -> instance.group(
      CustomCodecs.listOrSingle(Codec.STRING).fieldOf("text").forGetter(DialogueDefinition.Entry::text),
      Codec.STRING.listOf().fieldOf("responses").forGetter(DialogueDefinition.Entry::responses),
      class_7923.field_41172.method_39673().optionalFieldOf("sound").forGetter(DialogueDefinition.Entry::sound)
  ).apply(instance, DialogueDefinition.Entry::new));

  /**
   * Example: a map with keys "greet" and "farewell" passes, and a map with only "farewell" gives
   * the error.
   */
  private static DataResult<Map<String, Entry>> validateGreetEntry(Map<String, Entry> value) {
    return value.containsKey("greet") ? DataResult.success(value) : DataResult.error(() -> "Missing required entry 'greet'");
  }

  private static final Codec<Map<String, DialogueDefinition.Entry>> DIALOGUE_MAP_CODEC =
        Codec.unboundedMap(Codec.STRING, ENTRY_CODEC).flatXmap(DialogueDefinition::validateGreetEntry, DialogueDefinition::validateGreetEntry);

  private static final Codec<Map<String, Response>> RESPONSE_MAP_CODEC =
      Codec.unboundedMap(Codec.STRING, RESPONSE_CODEC);

  public static final Codec<DialogueDefinition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
      DIALOGUE_MAP_CODEC.fieldOf("dialogues").forGetter(DialogueDefinition::dialogues),
      RESPONSE_MAP_CODEC.fieldOf("responses").forGetter(DialogueDefinition::responses)
  ).apply(instance, DialogueDefinition::new));
}
