package garbevan.prominentbase.armors;

import com.google.common.collect.ImmutableMultimap;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.registry.ProminentBaseItems;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1856;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

/**
 * Describes a full armor set as data:
 *   - per-piece protection + durability values
 *   - per-piece attributes, plus attributes shared by all four pieces
 *   - name color for the pieces
 *   - geo model/texture resource locations
 *   - repair material for anvils
 *
 * Construct a {@link ArmorSettings} with its fluent builder and hand it to the
 * {@link ProminentArmorSet} constructor, which registers the four pieces.
 */
public class ProminentArmorSet {

    public final String nameKey;
    public final String name;
    public final class_1738 helmet, chestplate, leggings, boots;

    /** RGB color used for the armor piece names; -1 gives a rainbow name. */
    public final int textColor;

    /** Geo texture path. */
    public final class_2960 textureId;

    /** Geo model path. */
    public final class_2960 modelId;

    /** All pieces that belong to this set. */
    public final List<class_1738> armorItems;

    public ProminentArmorSet(ArmorSettings settings) {
        this.textColor = settings.textColor;
        this.name = settings.name;

        // ------------------ Base Attributes ------------------
        class_1741 material = new class_1741() {
            // The switch covers all four armor types, so no default branch is needed. Durability
            // and protection are read from the piece settings on each call, so later changes to
            // those settings show through.
            @Override public int method_48402(class_1738.class_8051 type) {
                return switch (type) {
                    case field_41934 -> settings.helmet.durability;
                    case field_41935 -> settings.chestplate.durability;
                    case field_41936 -> settings.leggings.durability;
                    case field_41937 -> settings.boots.durability;
                };
            }

            @Override public int method_48403(class_1738.class_8051 type) {
                return switch (type) {
                    case field_41934 -> settings.helmet.protection;
                    case field_41935 -> settings.chestplate.protection;
                    case field_41936 -> settings.leggings.protection;
                    case field_41937 -> settings.boots.protection;
                };
            }

            @Override public int method_7699() {
                return settings.enchantability;
            }

            @Override public class_3414 method_7698() {
                return class_3417.field_14883;
            }

            @Override public class_1856 method_7695() {
                // The default repairItem marks "no repair material", so an empty ingredient is
                // returned instead of one built from that item.
                return settings.repairItem == class_1802.field_8162 ? class_1856.method_35226() : class_1856.method_8091(settings.repairItem);
            }

            @Override public String method_7694() {
                return "prominent_" + settings.name;
            }

            @Override public float method_7700() {
                return settings.toughness;
            }

            @Override public float method_24355() {
                return settings.knockbackResistance;
            }
        };

        // ------------------ Piece Attributes ------------------
        settings.applySharedAttributes();

        // The shared attributes staged just above and these health modifiers must all be in place
        // before the builders are built below. Each piece appends a single digit from 1 to 4 to
        // this prefix to complete its UUID string. Shared attribute prefixes must differ from this
        // one so that no two modifiers on one piece share a UUID.
        String hpPrefix = "c23603dc-b7d0-408d-bdad-0a37c488c5f";
        // The cast truncates toward zero. With baseExtraHealth 10 the pieces get 8, 10, 7 and 6,
        // since 10 * 0.75 = 7.5 becomes 7. A modifier is staged even when the result is 0.
        settings.helmet.attribute(hpPrefix + "1", class_5134.field_23716,
            (int)(settings.baseExtraHealth * 0.8F));
        settings.chestplate.attribute(hpPrefix + "2", class_5134.field_23716,
            (int)(settings.baseExtraHealth * 1.0F));
        settings.leggings.attribute(hpPrefix + "3", class_5134.field_23716,
            (int)(settings.baseExtraHealth * 0.75F));
        settings.boots.attribute(hpPrefix + "4", class_5134.field_23716,
            (int)(settings.baseExtraHealth * 0.6F));

        // ------------------ Construct Pieces ------------------
        this.helmet = ProminentBaseItems.register(
            "armor/" + settings.name + "_helmet",
            new ProminentArmorItem(material, class_1738.class_8051.field_41934, itemSettings(), settings.helmet.attributes.build(), textColor)
        );
        this.chestplate = ProminentBaseItems.register(
            "armor/" + settings.name + "_chestplate",
            new ProminentArmorItem(material, class_1738.class_8051.field_41935, itemSettings(), settings.chestplate.attributes.build(), textColor)
        );
        this.leggings = ProminentBaseItems.register(
            "armor/" + settings.name + "_leggings",
            new ProminentArmorItem(material, class_1738.class_8051.field_41936, itemSettings(), settings.leggings.attributes.build(), textColor)
        );
        this.boots = ProminentBaseItems.register(
            "armor/" + settings.name + "_boots",
            new ProminentArmorItem(material, class_1738.class_8051.field_41937, itemSettings(), settings.boots.attributes.build(), textColor)
        );

        // For the name "iron" the texture is "textures/geo/armor/iron.png" and the model is
        // "geo/armor/iron.geo.json". The item ids follow the same name, as "armor/iron_helmet".
        this.textureId = ProminentBase.id("textures/geo/armor/" + settings.name + ".png");
        this.modelId   = ProminentBase.id("geo/armor/" + settings.name + ".geo.json");
        this.armorItems = List.of(helmet, chestplate, leggings, boots);
        this.nameKey = "armorset.prominent." + settings.name;
    }

    /** Number of this set's equipped pieces on the given player (0–4). */
    public int countArmorPieces(class_1657 player) {
        int count = 0;
        // This matches by item only, so a piece counts whatever its stack data is. Only the four
        // armor slots are checked.
        if (player.method_6118(class_1304.field_6169).method_31574(helmet))     count++;
        if (player.method_6118(class_1304.field_6174).method_31574(chestplate)) count++;
        if (player.method_6118(class_1304.field_6172).method_31574(leggings))   count++;
        if (player.method_6118(class_1304.field_6166).method_31574(boots))      count++;
        return count;
    }

    /** Returns the piece matching the given equipment slot, or null if the slot isn't an armor slot. */
    public class_1792 getPiece(class_1304 slot) {
        return switch (slot) {
            case field_6169 -> helmet;
            case field_6174 -> chestplate;
            case field_6172 -> leggings;
            case field_6166 -> boots;
            default         -> null;
        };
    }

    private static class_1792.class_1793 itemSettings() {
        // Every piece gets its own settings instance, limited to a stack size of 1.
        return new class_1792.class_1793().method_7889(1);
    }

    /**
     * Armor item whose name is prefixed with a badge and drawn in the set's color
     * (rainbow when the color is -1), carrying the piece's extra attribute modifiers.
     */
    public static class ProminentArmorItem extends class_1738 {
        public static final String PRIMORDIAL_BADGE = "\uf977";

        private final class_2583 style;

        public ProminentArmorItem(class_1741 material, class_1738.class_8051 type, class_1792.class_1793 settings, ImmutableMultimap<class_1320, class_1322> extraModifiers, int textColor) {
            super(material, type, settings);
            // The superclass constructor has already filled field_23741 with the material's
            // modifiers. The extras are merged in beside them rather than replacing them, so the
            // field can only be reassigned after super returns.
            final var builder = ImmutableMultimap.<class_1320, class_1322>builder();
            builder.putAll(this.field_23741);
            builder.putAll(extraModifiers);
            this.field_23741 = builder.build();
            // Built once here; a null style makes the name use the rainbow color
            this.style = textColor == -1 ? null : class_2583.field_24360.method_36139(textColor);
        }

        @Override
        public class_2561 method_7864(class_1799 stack) {
            // Without a fixed style the color is fetched again on every call, so a rainbow name
            // follows whatever getRainbowColor returns at that moment.
            class_2583 nameStyle = style != null
                    ? style
                    : class_2583.field_24360.method_36139(ProminentArmorSets.getRainbowColor(1500.0F));
            // The badge gets its own component and formatting so that the set color applies only
            // to the name. The base name is copied before it is restyled.
            return class_2561.method_43470(PRIMORDIAL_BADGE + " ")
                .method_10862(class_2583.field_24360.method_10977(class_124.field_1068))
                .method_10852(super.method_7848().method_27661().method_27696(nameStyle));
        }

        private static final String TIERIFY_NBT_KEY = "Tiered";

        // Strips the Tierify tag from these pieces, server side only.
        @Override
        public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
            super.method_7888(stack, world, entity, slot, selected);
            // This is skipped on the client so that only the server changes the stack. It runs on
            // every inventory tick, and the tag is looked up first so it is removed only when
            // present.
            if (!world.method_8608() && stack.method_7941(TIERIFY_NBT_KEY) != null) {
                stack.method_7983(TIERIFY_NBT_KEY);
            }
        }
    }

    /** Per-piece knobs: protection, durability, and stat modifiers. */
    public static class ArmorPieceSettings {
        public int protection = 0;
        public int durability = 0;
        /**
         * This builder is shared by every chain that holds the same instance. Passing one
         * ArmorPieceSettings to two slots or two sets makes them all receive each other's
         * modifiers.
         */
        public ImmutableMultimap.Builder<class_1320, class_1322> attributes = ImmutableMultimap.builder();

        public ArmorPieceSettings protection(int value) {
            this.protection = value;
            return this;
        }

        public ArmorPieceSettings durability(int value) {
            this.durability = value;
            return this;
        }

        public ArmorPieceSettings attribute(String uuid, class_1320 attribute, double amount) {
            return attribute(uuid, attribute, amount, class_1322.class_1323.field_6328);
        }

        /** Identifier overload — looks up the matching attribute in the built-in registry. */
        public ArmorPieceSettings attribute(String uuid, class_2960 id, double amount) {
            return attribute(uuid, class_7923.field_41190.method_10223(id), amount, class_1322.class_1323.field_6328);
        }

        /** Percent bonus — multiplies the attribute's base value. */
        public ArmorPieceSettings attributePercent(String uuid, class_1320 attribute, double amount) {
            return attribute(uuid, attribute, amount, class_1322.class_1323.field_6330);
        }

        /** Identifier overload. */
        public ArmorPieceSettings attributePercent(String uuid, class_2960 id, double amount) {
            return attribute(uuid, class_7923.field_41190.method_10223(id), amount, class_1322.class_1323.field_6330);
        }

        /** Stages a stat modifier on this piece; attributes missing from the registry are skipped. */
        public ArmorPieceSettings attribute(String uuid, class_1320 attribute, double amount, class_1322.class_1323 operation) {
            // An attribute with no registry id stages nothing. The id also names the modifier, as
            // "Armor attribute " followed by the id.
            class_2960 id = class_7923.field_41190.method_10221(attribute);
            if (id == null)
                return this;
            attributes.put(attribute, new class_1322(
                UUID.fromString(uuid),
                "Armor attribute " + id,
                amount,
                operation)
            );
            return this;
        }

        /** Identifier + explicit operation overload. */
        public ArmorPieceSettings attribute(String uuid, class_2960 id, double amount, class_1322.class_1323 operation) {
            return attribute(uuid, class_7923.field_41190.method_10223(id), amount, operation);
        }

        public static ArmorPieceSettings create() {
            return new ArmorPieceSettings();
        }
    }

    /** Top-level set definition. */
    public static class ArmorSettings {
        public final String name;
        public ArmorPieceSettings helmet = new ArmorPieceSettings();
        public ArmorPieceSettings chestplate = new ArmorPieceSettings();
        public ArmorPieceSettings leggings = new ArmorPieceSettings();
        public ArmorPieceSettings boots = new ArmorPieceSettings();

        public float toughness = 0;
        public float knockbackResistance = 0;
        public int enchantability = 0;
        public int baseExtraHealth = 0;

        /** Color used for the piece names; -1 gives a rainbow name. */
        public int textColor = 0xFFFFFF;
        public class_1792 repairItem = class_1802.field_8162;

        /**
         * Staged shared attributes — same UUID-prefix and attribute applied on every piece,
         * with the per-piece suffix appended when the set is built. Lets callers express "all 4 pieces grant
         * +1 of this attribute" in a single line instead of replicating it across each piece chain.
         */
        private final List<SharedAttribute> sharedAttributes = new ArrayList<>();

        /**
         * The constructor is private, so every definition starts from create(name).
         */
        private ArmorSettings(String name) {
            this.name = name;
        }

        public ArmorSettings textColor(int rgb) {
            this.textColor = rgb;
            return this;
        }

        public ArmorSettings helmet(ArmorPieceSettings settings) {
            this.helmet = settings;
            return this;
        }

        public ArmorSettings chestplate(ArmorPieceSettings settings) {
            this.chestplate = settings;
            return this;
        }

        public ArmorSettings leggings(ArmorPieceSettings settings) {
            this.leggings = settings;
            return this;
        }

        public ArmorSettings boots(ArmorPieceSettings settings) {
            this.boots = settings;
            return this;
        }

        public ArmorSettings knockbackResistance(float knockbackResistance) {
            this.knockbackResistance = knockbackResistance;
            return this;
        }
        
        public ArmorSettings enchantability(int enchantability) {
            this.enchantability = enchantability;
            return this;
        }

        public ArmorSettings toughness(float toughness) {
            this.toughness = toughness;
            return this;
        }

        public ArmorSettings repairItem(class_1792 repairItem) {
            this.repairItem = repairItem;
            return this;
        }

        public ArmorSettings baseExtraHealth(int baseExtraHealth) {
            this.baseExtraHealth = baseExtraHealth;
            return this;
        }

        // Shared attributes, applied to all four pieces.
        // uuidPrefix must be unique per attribute; each piece appends its index (1-4) to form its UUID.
        public ArmorSettings attribute(String uuidPrefix, class_1320 attribute, double amount) {
            return attribute(uuidPrefix, attribute, amount, class_1322.class_1323.field_6328);
        }

        /** Identifier overload — looks up the matching attribute in the registry. */
        public ArmorSettings attribute(String uuidPrefix, class_2960 id, double amount) {
            return attribute(uuidPrefix, class_7923.field_41190.method_10223(id), amount, class_1322.class_1323.field_6328);
        }

        /** Percent bonus — multiplies the attribute's base value (e.g. {@code 0.05} = +5%). */
        public ArmorSettings attributePercent(String uuidPrefix, class_1320 attribute, double amount) {
            return attribute(uuidPrefix, attribute, amount, class_1322.class_1323.field_6330);
        }

        /** Identifier overload. */
        public ArmorSettings attributePercent(String uuidPrefix, class_2960 id, double amount) {
            return attribute(uuidPrefix, class_7923.field_41190.method_10223(id), amount, class_1322.class_1323.field_6330);
        }

        public ArmorSettings attribute(String uuidPrefix, class_1320 attribute, double amount, class_1322.class_1323 operation) {
            // A null attribute is dropped here without an error, so nothing is staged for it on
            // any piece.
            if (attribute == null)
                return this;
            sharedAttributes.add(new SharedAttribute(uuidPrefix, attribute, amount, operation));
            return this;
        }

        /** Identifier + explicit operation overload. */
        public ArmorSettings attribute(String uuidPrefix, class_2960 id, double amount, class_1322.class_1323 operation) {
            return attribute(uuidPrefix, class_7923.field_41190.method_10223(id), amount, operation);
        }

        /**
         * This appends to each piece's builder every time it runs, so one ArmorSettings should
         * build only one set. A second run stages every shared modifier again with the same UUIDs.
         */
        private void applySharedAttributes() {
            for (SharedAttribute shared : sharedAttributes) {
                shared.apply(helmet, 1);
                shared.apply(chestplate, 2);
                shared.apply(leggings, 3);
                shared.apply(boots, 4);
            }
        }

        public static ArmorSettings create(String name) {
            return new ArmorSettings(name);
        }

        private record SharedAttribute(String uuidPrefix, class_1320 attribute, double amount,
                                       class_1322.class_1323 operation) {
            private void apply(ArmorPieceSettings piece, int suffix) {
                piece.attribute(uuidPrefix + suffix, attribute, amount, operation);
            }
        }
    }
}
