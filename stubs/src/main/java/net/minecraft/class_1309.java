// Stand-in for Minecraft's entity.LivingEntity (class_1309): health (tracked), attributes from the type's defaults,
// damage with armour, absorption and hurt cooldown, death (firing Fabric's ALLOW_DEATH / AFTER_DEATH events),
// status effects, equipment (with armour attribute modifiers), hands, head/body yaw and knockback.
package net.minecraft;

import com.google.common.collect.Multimap;
import java.util.*;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;

public abstract class class_1309 extends class_1297 {
    private static final class_2940<Float> HEALTH = class_2945.method_12791(class_1309.class, class_2943.field_13320);

    private final AttributeContainer attributes;
    private final Map<class_1291, class_1293> activeStatusEffects = new LinkedHashMap<>();
    private final EnumMap<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final EnumMap<class_1304, class_1799> lastEquipment = new EnumMap<>(class_1304.class);
    public float field_6220; // prevBodyYaw
    public float field_6241; // headYaw
    public float field_6259; // prevHeadYaw
    public float field_6283; // bodyYaw
    public int field_6235; // hurtTime
    public int field_6213; // deathTime
    protected boolean field_6272; // dead
    protected float field_6253; // lastDamageTaken
    private float absorptionAmount;
    private class_1282 lastDamageSource;
    private class_1309 attacker;
    private int lastAttackedTime;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        this.attributes = new AttributeContainer(defaultAttributes(type), this::onAttributeUpdated);
        this.method_6033(this.method_6063());
        this.field_6241 = this.field_6283 = this.method_36454();
    }

    /** The type's default attributes: Fabric's registry, then the vanilla ones, then plain living attributes. */
    private static class_5132 defaultAttributes(class_1299<?> type) {
        class_5132 container = FabricDefaultAttributeRegistry.get(type);
        if (container == null) container = type.vanillaAttributes();
        if (container == null && type == class_1299.field_6097) container = class_1657.method_7318().method_26866();
        if (container == null) container = method_26827().method_26866();
        return container;
    }

    public static class_5132.class_5133 method_26827() { // createLivingAttributes
        return class_5132.method_26861().method_26867(class_5134.field_23716).method_26867(class_5134.field_23718)
                .method_26867(class_5134.field_23719).method_26867(class_5134.field_23724).method_26867(class_5134.field_23725);
    }

    @Override
    protected void method_5693() {
        super.method_5693();
        field_6011.method_12784(HEALTH, 1.0F);
    }

    private void onAttributeUpdated(class_1324 instance) {
        if (instance.method_6198() == class_5134.field_23716 && method_6032() > method_6063()) method_6033(method_6063());
    }

    // region health and attributes
    public float method_6032() { return field_6011.method_12789(HEALTH); } // getHealth
    public void method_6033(float health) { field_6011.method_12778(HEALTH, class_3532.method_15363(health, 0.0F, method_6063())); } // setHealth
    public float method_6063() { return (float) method_26825(class_5134.field_23716); } // getMaxHealth
    public void method_6025(float amount) { float h = method_6032(); if (h > 0.0F) method_6033(h + amount); } // heal
    public boolean method_29504() { return method_6032() <= 0.0F; } // isDead
    @Override public boolean method_5805() { return !method_31481() && method_6032() > 0.0F; } // isAlive
    public float method_6067() { return absorptionAmount; } // getAbsorptionAmount
    public void method_6073(float amount) { absorptionAmount = Math.max(0.0F, amount); } // setAbsorptionAmount
    public AttributeContainer method_6127() { return attributes; } // getAttributes
    public class_1324 method_5996(class_1320 attribute) { return attributes.method_26842(attribute); } // getAttributeInstance
    public double method_26825(class_1320 attribute) { return attributes.method_26852(attribute); } // getAttributeValue
    public double method_26826(class_1320 attribute) { return attributes.method_26857(attribute); } // getAttributeBaseValue
    public int method_6096() { return class_3532.method_15357(method_26825(class_5134.field_23724)); } // getArmor
    public class_5819 method_6051() { return field_5974; } // getRandom
    public class_1282 method_6081() { return lastDamageSource; } // getRecentDamageSource
    public class_1309 method_6065() { return attacker; } // getAttacker
    public void method_6015(class_1309 attacker) { this.attacker = attacker; this.lastAttackedTime = field_6012; } // setAttacker
    public int method_6117() { return lastAttackedTime; } // getLastAttackedTime
    public DamageSources method_48923() { return method_37908().method_48963(); } // getDamageSources
    // endregion

    // region rotation
    @Override public float method_5791() { return field_6241; } // getHeadYaw
    @Override public void method_5847(float headYaw) { field_6241 = headYaw; } // setHeadYaw
    @Override public float method_43078() { return field_6283; } // getBodyYaw
    @Override public void method_5636(float bodyYaw) { field_6283 = bodyYaw; } // setBodyYaw
    // endregion

    // region status effects
    public Collection<class_1293> method_6026() { return activeStatusEffects.values(); } // getStatusEffects
    public Map<class_1291, class_1293> method_6088() { return activeStatusEffects; } // getActiveStatusEffects
    public boolean method_6059(class_1291 effect) { return activeStatusEffects.containsKey(effect); } // hasStatusEffect
    public class_1293 method_6112(class_1291 effect) { return activeStatusEffects.get(effect); } // getStatusEffect
    /**
     * This always returns true in this stub. The game refuses some effects for some entities, such
     * as poison and regeneration on undead mobs.
     */
    public boolean method_6049(class_1293 effect) { return true; } // canHaveStatusEffect
    public boolean method_6092(class_1293 effect) { return method_37222(effect, null); } // addStatusEffect

    public boolean method_37222(class_1293 effect, class_1297 source) { // addStatusEffect
        if (!method_6049(effect)) return false;
        class_1293 old = activeStatusEffects.get(effect.method_5579());
        if (old == null) {
            activeStatusEffects.put(effect.method_5579(), effect);
            effect.method_5579().method_5555(this, attributes, effect.method_5578());
            return true;
        }
        int oldAmplifier = old.method_5578();
        if (old.method_5590(effect)) {
            old.method_5579().method_5562(this, attributes, oldAmplifier);
            old.method_5579().method_5555(this, attributes, old.method_5578());
            return true;
        }
        return false;
    }

    public class_1293 method_6111(class_1291 effect) { return activeStatusEffects.remove(effect); } // removeStatusEffectInternal

    public boolean method_6016(class_1291 effect) { // removeStatusEffect
        class_1293 removed = method_6111(effect);
        if (removed == null) return false;
        effect.method_5562(this, attributes, removed.method_5578());
        return true;
    }

    public boolean method_6012() { // clearStatusEffects
        if (method_37908().field_9236) return false;
        boolean any = false;
        for (class_1291 effect : new ArrayList<>(activeStatusEffects.keySet())) any |= method_6016(effect);
        return any;
    }

    protected void method_6050() { // tickStatusEffects
        for (class_1293 effect : new ArrayList<>(activeStatusEffects.values())) {
            // The callback is empty in this stub. The game passes one that re-applies the effect
            // when a hidden effect takes over as the current one runs out.
            if (!effect.method_5585(this, () -> { })) method_6016(effect.method_5579());
        }
    }
    // endregion

    // region equipment
    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); } // getEquippedStack
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack == null ? class_1799.field_8037 : stack); } // equipStack
    public class_1799 method_5998(class_1268 hand) { return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171); } // getStackInHand
    public void method_6122(class_1268 hand, class_1799 stack) { method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack); } // setStackInHand
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); } // getMainHandStack
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); } // getOffHandStack
    public Iterable<class_1799> method_5661() { // getArmorItems
        return List.of(method_6118(class_1304.field_6166), method_6118(class_1304.field_6172), method_6118(class_1304.field_6174), method_6118(class_1304.field_6169));
    }

    /** Moves the attribute modifiers of equipment that changed since the last tick, as the game does. */
    private void updateEquipmentModifiers() {
        for (class_1304 slot : class_1304.values()) {
            class_1799 now = method_6118(slot);
            class_1799 before = lastEquipment.getOrDefault(slot, class_1799.field_8037);
            if (class_1799.method_7973(now, before)) continue;
            attributes.method_26847(modifiers(before, slot));
            if (!now.method_7960()) attributes.method_26854(modifiers(now, slot));
            lastEquipment.put(slot, now.method_7972());
        }
    }

    private static Multimap<class_1320, class_1322> modifiers(class_1799 stack, class_1304 slot) {
        if (!stack.method_7960()) return stack.method_7909().method_7844(slot);
        return com.google.common.collect.ImmutableMultimap.of();
    }
    // endregion

    // region damage and death
    @Override
    public boolean method_5643(class_1282 source, float amount) { // damage
        // Shield blocking is not modelled in this stub. In the game, a raised shield facing the
        // hit can block the damage.
        if (method_5679(source)) return false;
        if (method_37908().field_9236) return false;
        if (method_29504()) return false;
        if (source.isFire() && method_6059(class_1294.field_5918)) return false;

        boolean fullHit = true;
        if (field_6008 > 10) {
            if (amount <= field_6253) return false;
            method_6074(source, amount - field_6253);
            field_6253 = amount;
            fullHit = false;
        } else {
            field_6253 = amount;
            field_6008 = 20;
            method_6074(source, amount);
            field_6235 = 10;
        }

        class_1297 attackerEntity = source.method_5529();
        if (attackerEntity instanceof class_1309 living) method_6015(living);
        lastDamageSource = source;

        if (fullHit && attackerEntity != null && source.method_5526() != null && !source.bypassesArmor()) {
            double dx = attackerEntity.method_23317() - method_23317(), dz = attackerEntity.method_23321() - method_23321();
            // When attacker and target share almost the same horizontal position, this stub gives
            // no knockback. The game picks a random direction instead.
            if (dx * dx + dz * dz > 1.0E-4) method_6005(0.4, dx, dz);
        }

        if (method_29504()) {
            if (!ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) return false;
            if (!method_6095(source)) method_6078(source);
        }
        return true;
    }

    public int field_6008; // timeUntilRegen

    protected void method_6074(class_1282 source, float amount) { // applyDamage
        if (method_5679(source)) return;
        amount = method_6132(source, amount);
        amount = method_6036(source, amount);
        float afterAbsorption = Math.max(amount - absorptionAmount, 0.0F);
        method_6073(absorptionAmount - (amount - afterAbsorption));
        if (afterAbsorption != 0.0F) method_6033(method_6032() - afterAbsorption);
    }

    protected float method_6132(class_1282 source, float amount) { // applyArmorToDamage
        if (source.bypassesArmor()) return amount;
        float armor = method_6096(), toughness = (float) method_26825(class_5134.field_23725);
        float f = 2.0F + toughness / 4.0F;
        float g = class_3532.method_15363(armor - amount / f, armor * 0.2F, 20.0F);
        return amount * (1.0F - g / 25.0F);
    }

    /**
     * Only resistance lowers the damage in this stub. The game also applies protection
     * enchantments, and it lets damage skip resistance by a bypass-resistance damage tag rather
     * than by the invulnerability bypass.
     */
    protected float method_6036(class_1282 source, float amount) { // modifyAppliedDamage
        class_1293 resistance = method_6112(class_1294.field_5907);
        if (resistance != null && !source.bypassesInvulnerability()) {
            amount = Math.max(amount * (25 - (resistance.method_5578() + 1) * 5) / 25.0F, 0.0F);
        }
        return amount;
    }

    /** Totems of undying are not part of the stand-in, so nothing saves the entity here. */
    protected boolean method_6095(class_1282 source) { return false; } // tryUseTotem

    public void method_6078(class_1282 source) { // onDeath
        if (method_31481() || field_6272) return;
        field_6272 = true;
        if (!method_37908().field_9236) method_16080(source);
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
    }

    /**
     * This stub drops only the inventory. The game's drop also drops loot, equipment and
     * experience.
     */
    protected void method_16080(class_1282 source) { method_16078(); } // drop
    protected void method_16078() { } // dropInventory

    @Override public void method_5768() { method_5643(method_48923().method_51847(), Float.MAX_VALUE); } // kill

    public void method_6005(double strength, double x, double z) { // takeKnockback
        strength *= 1.0 - method_26825(class_5134.field_23718);
        if (strength <= 0.0) return;
        class_243 v = method_18798();
        class_243 push = new class_243(x, 0.0, z).method_1029().method_1021(strength);
        // This stub sets vertical velocity to zero. The game keeps it while the entity is in the
        // air, and on the ground it adds an upward push of at most 0.4.
        method_18800(v.field_1352 / 2.0 - push.field_1352, 0.0, v.field_1350 / 2.0 - push.field_1350);
    }

    @Override protected void method_5825() { method_5643(method_48923().method_48829(), 4.0F); } // tickInVoid
    // endregion

    // region ticking
    @Override
    public void method_5773() { // tick
        super.method_5773();
        field_6220 = field_6283;
        field_6259 = field_6241;
        if (!method_37908().field_9236) updateEquipmentModifiers();
        if (field_6235 > 0) field_6235--;
        if (field_6008 > 0) field_6008--;
        if (method_29504()) method_6108();
        else method_6050();
    }

    protected void method_6108() { // updatePostDeath
        field_6213++;
        if (field_6213 >= 20 && !method_37908().field_9236 && !method_31481()) method_5650(class_5529.field_26998);
    }
    // endregion

    // region NBT
    @Override
    protected void method_5652(class_2487 nbt) { // writeCustomDataToNbt
        nbt.method_10548("Health", method_6032());
        nbt.method_10575("HurtTime", (short) field_6235);
        nbt.method_10575("DeathTime", (short) field_6213);
        nbt.method_10548("AbsorptionAmount", absorptionAmount);
        nbt.method_10566("Attributes", attributes.method_26850());
        if (!activeStatusEffects.isEmpty()) {
            class_2499 effects = new class_2499();
            for (class_1293 e : activeStatusEffects.values()) effects.add(e.method_5582(new class_2487()));
            nbt.method_10566("ActiveEffects", effects);
        }
    }

    @Override
    protected void method_5749(class_2487 nbt) { // readCustomDataFromNbt
        method_6073(nbt.method_10583("AbsorptionAmount"));
        if (nbt.method_10573("Attributes", 9)) attributes.method_26849(nbt.method_10554("Attributes", 10));
        if (nbt.method_10573("ActiveEffects", 9)) {
            class_2499 effects = nbt.method_10554("ActiveEffects", 10);
            for (int i = 0; i < effects.size(); i++) {
                class_1293 e = class_1293.method_5583(effects.method_10602(i));
                if (e != null) activeStatusEffects.put(e.method_5579(), e);
            }
        }
        if (nbt.method_10573("Health", 99)) method_6033(nbt.method_10583("Health"));
        field_6235 = nbt.method_10568("HurtTime");
        field_6213 = nbt.method_10568("DeathTime");
    }
    // endregion
}
