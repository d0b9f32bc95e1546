// Stand-in for Minecraft's entity.effect.StatusEffect (class_1291): a category, a colour, attribute modifiers
// applied while active, and the per-tick effect of the vanilla effects the stand-in knows (regeneration, poison, ...).
package net.minecraft;

import java.util.*;

public class class_1291 {
    private final class_4081 category;
    private final int color;
    private final Map<class_1320, class_1322> attributeModifiers = new LinkedHashMap<>();
    private String translationKey;

    public class_1291(class_4081 category, int color) {
        this.category = category;
        this.color = color;
    }

    public class_4081 method_18792() { return category; } // getCategory
    public int method_5556() { return color; } // getColor
    public boolean method_5573() { return category == class_4081.field_18271; } // isBeneficial
    public boolean method_5561() { return false; } // isInstant
    public Map<class_1320, class_1322> method_5565() { return attributeModifiers; } // getAttributeModifiers

    public class_1291 method_5566(class_1320 attribute, String uuid, double amount, class_1322.class_1323 operation) { // addAttributeModifier
        attributeModifiers.put(attribute, new class_1322(UUID.fromString(uuid), "effect modifier", amount, operation));
        return this;
    }

    /** Whether the per-tick effect runs this tick. */
    public boolean method_5552(int duration, int amplifier) { // canApplyUpdateEffect
        if (this == class_1294.field_5924) { int k = 50 >> amplifier; return k <= 0 || duration % k == 0; }
        if (this == class_1294.field_5899) { int k = 25 >> amplifier; return k <= 0 || duration % k == 0; }
        if (this == class_1294.field_5920) { int k = 40 >> amplifier; return k <= 0 || duration % k == 0; }
        return false;
    }

    public void method_5572(class_1309 entity, int amplifier) { // applyUpdateEffect
        if (this == class_1294.field_5924) {
            if (entity.method_6032() < entity.method_6063()) entity.method_6025(1.0F);
        } else if (this == class_1294.field_5899) {
            if (entity.method_6032() > 1.0F) entity.method_5643(entity.method_48923().method_48831(), 1.0F);
        } else if (this == class_1294.field_5920) {
            entity.method_5643(entity.method_48923().method_48831(), 1.0F);
        }
    }

    public void method_5555(class_1309 entity, AttributeContainer attributes, int amplifier) { // onApplied
        for (Map.Entry<class_1320, class_1322> e : attributeModifiers.entrySet()) {
            class_1324 instance = attributes.method_26842(e.getKey());
            if (instance == null) continue;
            class_1322 m = e.getValue();
            instance.method_6202(m);
            instance.method_26837(new class_1322(m.method_6189(), method_5567() + " " + amplifier, m.method_6186() * (amplifier + 1), m.method_6182()));
        }
        if (this == class_1294.field_5898) entity.method_6073(Math.max(entity.method_6067(), 4 * (amplifier + 1)));
    }

    /**
     * Unlike the game's health boost effect, removal here does not lower health to the new
     * maximum.
     */
    public void method_5562(class_1309 entity, AttributeContainer attributes, int amplifier) { // onRemoved
        for (Map.Entry<class_1320, class_1322> e : attributeModifiers.entrySet()) {
            class_1324 instance = attributes.method_26842(e.getKey());
            if (instance != null) instance.method_6202(e.getValue());
        }
        if (this == class_1294.field_5898) entity.method_6073(Math.max(0.0F, entity.method_6067() - 4 * (amplifier + 1)));
    }

    public String method_5567() { // getTranslationKey
        if (translationKey == null) {
            class_2960 id = class_7923.field_41174.method_10221(this);
            // An unregistered effect gives "effect.unregistered" and the path is kept unchanged,
            // where the game gives "effect.unregistered_sadface" and turns '/' into '.'.
            translationKey = id == null ? "effect.unregistered" : "effect." + id.method_12836() + "." + id.method_12832();
        }
        return translationKey;
    }

    public class_2561 method_5560() { return class_2561.method_43471(method_5567()); } // getName

    @Override public String toString() { return String.valueOf(class_7923.field_41174.method_10221(this)); }
}
