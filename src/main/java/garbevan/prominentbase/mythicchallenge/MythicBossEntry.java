package garbevan.prominentbase.mythicchallenge;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.registry.ProminentBaseRegistries;

import java.util.ArrayList;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_3218;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * A registry entry describing an entity type that can be spawned as a Mythic Challenge boss,
 * with its HP and damage budgets and its time limit.
 */
public record MythicBossEntry(class_1299<?> type, float hpBudget, float damageBudget, int timeLimitTicks) {
    public static final ArrayList<class_1299<?>> BOSS_TYPES = new ArrayList<>();

    public static final Codec<MythicBossEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            class_7923.field_41177.method_39673().fieldOf("id").forGetter(MythicBossEntry::type),
            Codec.FLOAT.optionalFieldOf("hp_budget", 1f).forGetter(MythicBossEntry::hpBudget),
            Codec.FLOAT.optionalFieldOf("damage_budget", 1f).forGetter(MythicBossEntry::damageBudget),
            Codec.INT.fieldOf("time_limit_ticks").forGetter(MythicBossEntry::timeLimitTicks)
    ).apply(instance, MythicBossEntry::new));

    /**
     * Spawns the boss at {@code pos} with max-health and attack-damage modifiers scaled for the
     * level and party size, then heals it to its new max health.
     */
    public class_1309 spawn(class_3218 world, class_2338 pos, int displayLevel, int partySize) {
        class_1309 living = (class_1309) type.method_5883(world);
        assert living != null;
        living.method_23327(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);

        MythicScalingConfig scaling = MythicScalingConfig.get();

        class_1324 maxHealth = living.method_6127().method_26842(class_5134.field_23716);
        if (maxHealth != null) {
            double target = scaling.targetBossHp(displayLevel, timeLimitTicks / 20.0, partySize, hpBudget);
            // Multiplying the total by (target / base - 1) brings max health up to the target
            double addend = target / Math.max(1.0, living.method_6063()) - 1.0;
            maxHealth.method_26837(new class_1322(
                    "6e914d26-9bec-472f-8ebf-500170ad16c3",
                    addend, class_1322.class_1323.field_6331));
            if (living.method_6063() < target * 0.99) {
                // Max health ended up below the target, so the attribute's cap is limiting it
                ProminentBase.LOGGER.warn("Mythic boss {} max health clamped to {} (target {}); is the max health attribute cap raised?", type, living.method_6063(), target);
            }
        }
        class_1324 attackDamage = living.method_6127().method_26842(class_5134.field_23721);
        if (attackDamage != null) {
            double mult = scaling.bossDamageMult(displayLevel, partySize, damageBudget) - 1.0;
            attackDamage.method_26837(new class_1322(
                    "d4ba976d-0063-424e-8713-8b4f86e5b9bb",
                    mult, class_1322.class_1323.field_6331));
        }
        living.method_6033(living.method_6063());

        world.method_8649(living);
        return living;
    }

    public static MythicBossEntry getRandom(class_3218 world) {
        class_2378<MythicBossEntry> registry = ProminentBaseRegistries.getMythicBossEntryRegistry(world);
        return registry.method_10240(world.field_9229).map(class_6880.class_6883::comp_349).orElse(null);
    }

    public static MythicBossEntry byType(class_1937 world, class_1299<?> type) {
        class_2378<MythicBossEntry> registry = ProminentBaseRegistries.getMythicBossEntryRegistry(world);
        return registry.method_10220().filter(entry -> entry.type() == type).findFirst().orElse(null);
    }
}
