/*
 * Describes a weekly quest as a type plus a cinder reward, in two concrete forms: kill a number of
 * one entity type, or collect a number of one item. CODEC reads the "type" string, maps it through
 * WeeklyQuestType to that subtype's codec, and decodes the other fields with it; encoding reads
 * the type field to pick the codec. Each subclass bases hashCode on registry id strings, so quests
 * with the same fields hash alike.
 */
package garbevan.prominentbase.weeklyquests;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_3542;
import net.minecraft.class_7923;

public sealed class WeeklyQuest permits WeeklyQuest.MobKillWeeklyQuest, WeeklyQuest.ItemCollectionWeeklyQuest {
    public final WeeklyQuestType type;
    public final int cinderReward;

    public WeeklyQuest(WeeklyQuestType type, int cinderReward) {
        this.type = type;
        this.cinderReward = cinderReward;
    }

    /**
     * The enum codec turns each WeeklyQuestType into its method_15434 string and back, and the
     * subtype fields sit beside "type", e.g.
     * {"type":"mob_kill","entity_type":…,"target":10,"cinder_reward":5}.
     */
    public static Codec<WeeklyQuest> CODEC = class_3542
            .method_28140(WeeklyQuestType::values)
            .dispatch("type", it -> it.type, WeeklyQuestType::getCodec);

    public static final class MobKillWeeklyQuest extends WeeklyQuest {
        public final class_1299<?> entityType;
        public final int target;

        public MobKillWeeklyQuest(class_1299<?> entityType, int target, int cinderReward) {
            super(WeeklyQuestType.MOB_KILL, cinderReward);
            this.entityType = entityType;
            this.target = target;
        }

        /**
         * All three fields are required, target and cinder_reward are plain ints with no range
         * check, and the group order matches the constructor order (entity type, target, reward)
         * that apply feeds to it.
         */
        public static final Codec<MobKillWeeklyQuest> CODEC = RecordCodecBuilder.create(instance -> instance
                .group(
                        class_7923.field_41177.method_39673().fieldOf("entity_type")
                                .forGetter(it -> it.entityType),
                        Codec.INT.fieldOf("target").forGetter(it -> it.target),
                        Codec.INT.fieldOf("cinder_reward")
                                .forGetter(it -> it.cinderReward))
                .apply(instance, MobKillWeeklyQuest::new));

        @Override
        public int hashCode() {
            // Combines the type id, the entity type's id string from class_1299.method_5890,
            // target and reward.
            return Objects.hash(type.id, class_1299.method_5890(entityType).toString(), target, cinderReward);
        }
    }

    public static final class ItemCollectionWeeklyQuest extends WeeklyQuest {
        public final class_1792 item;
        public final int target;

        public ItemCollectionWeeklyQuest(class_1792 item, int target, int cinderReward) {
            super(WeeklyQuestType.ITEM_COLLECTION, cinderReward);
            this.item = item;
            this.target = target;
        }

        public static final Codec<ItemCollectionWeeklyQuest> CODEC = RecordCodecBuilder.create(instance -> instance
                .group(
                        class_7923.field_41178.method_39673().fieldOf("item")
                                .forGetter(it -> it.item),
                        Codec.INT.fieldOf("target").forGetter(it -> it.target),
                        Codec.INT.fieldOf("cinder_reward")
                                .forGetter(it -> it.cinderReward))
                .apply(instance, ItemCollectionWeeklyQuest::new));

        @Override
        public int hashCode() {
            // Same scheme as the mob quest, using the item's id from
            // class_7923.field_41178.method_10221.
            return Objects.hash(type.id, class_7923.field_41178.method_10221(item).toString(), target, cinderReward);
        }
    }

    public enum WeeklyQuestType implements class_3542 {
        /**
         * Each codec sits behind a supplier, so the subclass CODEC field is read only when
         * getCodec runs, not while the enum constants are created.
         */
        MOB_KILL("mob_kill", () -> MobKillWeeklyQuest.CODEC),
        ITEM_COLLECTION("item_collection", () -> ItemCollectionWeeklyQuest.CODEC);

        private final String id;
        private final Supplier<Codec<? extends WeeklyQuest>> codecSupplier;

        WeeklyQuestType(String id, Supplier<Codec<? extends WeeklyQuest>> codecSupplier) {
            this.id = id;
            this.codecSupplier = codecSupplier;
        }

        public Codec<? extends WeeklyQuest> getCodec() {
            return codecSupplier.get();
        }

        @Override
        public String method_15434() {
            return id;
        }
    }
}
