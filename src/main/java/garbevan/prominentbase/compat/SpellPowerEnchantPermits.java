/*
 * Lets seven listed Spell Power enchantments be applied to Prominent armor items by registering an
 * EnchantmentRestriction permit for each. permitPrimordialArmor first scans the enchantment
 * registry for entries already present, then subscribes to later additions; both paths go through
 * permitIfTagGated, which filters by identifier.
 */
package garbevan.prominentbase.compat;

import garbevan.prominentbase.armors.ProminentArmorSet;

import java.util.Set;

import net.fabricmc.fabric.api.event.registry.RegistryEntryAddedCallback;
import net.minecraft.class_1887;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.spell_power.api.enchantment.EnchantmentRestriction;

/**
 * Permits the listed Spell Power enchantments on Prominent armor items, both for
 * enchantments already registered and for any registered afterwards.
 */
public class SpellPowerEnchantPermits {

    /**
     * Matched against full identifiers, so only spell_power-namespace entries with these exact
     * paths qualify; every other enchantment is ignored.
     */
    private static final Set<class_2960> TAG_GATED_ENCHANTS = Set.of(
            new class_2960("spell_power", "spell_power"),
            new class_2960("spell_power", "soulfrost"),
            new class_2960("spell_power", "sunfire"),
            new class_2960("spell_power", "energize"),
            new class_2960("spell_power", "critical_chance"),
            new class_2960("spell_power", "critical_damage"),
            new class_2960("spell_power", "haste"));

    public static void permitPrimordialArmor() {
        // The scan covers enchantments registered before this call and the callback covers those
        // added after; dropping either would miss part of the list.
        class_7923.field_41176.method_29722().forEach(e -> permitIfTagGated(e.getKey().method_29177(), e.getValue()));

        RegistryEntryAddedCallback.event(class_7923.field_41176)
                .register((rawId, id, enchantment) -> permitIfTagGated(id, enchantment));
    }

    private static void permitIfTagGated(class_2960 id, class_1887 enchantment) {
        if (TAG_GATED_ENCHANTS.contains(id)) {
            // This permit applies only to stacks whose item is a ProminentArmorItem.
            EnchantmentRestriction.permit(enchantment,
                    stack -> stack.method_7909() instanceof ProminentArmorSet.ProminentArmorItem);
        }
    }
}
