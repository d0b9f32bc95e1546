// Stand-in for Minecraft's item.ArmorItem (class_1738) and its Type (class_8051): armour whose attribute modifiers
// (armour, toughness, knockback resistance) apply while worn in its slot.
package net.minecraft;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.EnumMap;
import java.util.UUID;

/**
 * Unlike the game's ArmorItem, this stub does not override use, so using armour in hand does not
 * equip it.
 */
public class class_1738 extends class_1792 {
    private static final EnumMap<class_8051, UUID> MODIFIERS = new EnumMap<>(class_8051.class);
    static {
        MODIFIERS.put(class_8051.field_41937, UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"));
        MODIFIERS.put(class_8051.field_41936, UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"));
        MODIFIERS.put(class_8051.field_41935, UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"));
        MODIFIERS.put(class_8051.field_41934, UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150"));
    }

    protected final class_8051 field_41933; // type
    protected final class_1741 field_7881; // material
    private final int protection;
    private final float toughness;
    protected final float field_21976; // knockbackResistance
    public Multimap<class_1320, class_1322> field_23741; // attributeModifiers

    /**
     * The game's constructor also registers a dispenser behaviour that equips the armour; this
     * stub does not.
     */
    public class_1738(class_1741 material, class_8051 type, class_1792.class_1793 settings) {
        super(settings);
        this.field_7881 = material;
        this.field_41933 = type;
        this.protection = material.method_48403(type);
        this.toughness = material.method_7700();
        this.field_21976 = material.method_24355();
        UUID uuid = MODIFIERS.get(type);
        ImmutableMultimap.Builder<class_1320, class_1322> builder = ImmutableMultimap.builder();
        builder.put(class_5134.field_23724, new class_1322(uuid, "Armor modifier", protection, class_1322.class_1323.field_6328));
        builder.put(class_5134.field_23725, new class_1322(uuid, "Armor toughness", toughness, class_1322.class_1323.field_6328));
        if (field_21976 > 0.0F) builder.put(class_5134.field_23718, new class_1322(uuid, "Armor knockback resistance", field_21976, class_1322.class_1323.field_6328));
        this.field_23741 = builder.build();
    }

    public class_8051 method_48398() { return field_41933; } // getType
    public class_1304 method_7685() { return field_41933.method_48399(); } // getSlotType
    public class_1741 method_7686() { return field_7881; } // getMaterial
    public int method_7687() { return protection; } // getProtection
    public float method_26353() { return toughness; } // getToughness

    /** The modifiers this item gives while worn in {@code slot}. */
    public Multimap<class_1320, class_1322> method_7844(class_1304 slot) { // getAttributeModifiers
        return slot == field_41933.method_48399() ? field_23741 : ImmutableMultimap.of();
    }

    public static enum class_8051 { // Type
        field_41934(class_1304.field_6169, "helmet"), // HELMET
        field_41935(class_1304.field_6174, "chestplate"), // CHESTPLATE
        field_41936(class_1304.field_6172, "leggings"), // LEGGINGS
        field_41937(class_1304.field_6166, "boots"); // BOOTS

        private final class_1304 slot;
        private final String name;

        class_8051(class_1304 slot, String name) {
            this.slot = slot;
            this.name = name;
        }

        public class_1304 method_48399() { return slot; } // getEquipmentSlot
        public String method_48400() { return name; } // getName
    }
}
