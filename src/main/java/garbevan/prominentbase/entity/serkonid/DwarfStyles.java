/*
 * Registers the dwarf's eleven appearance layers as static EntityStyleType constants, each naming
 * the model bones it covers and, for the first seven, a colour source. registerStyles then
 * attaches texture variant names to each layer. Calling registerStyles is what first loads the
 * class, so every field registration runs before any addTextures call.
 */
package garbevan.prominentbase.entity.serkonid;

import garbevan.prominentbase.ProminentBase;

public class DwarfStyles {
    /**
     * Body colour comes from randomFrom over four fixed ARGB values. NOSE passes the same four
     * values through its own randomFrom call.
     */
    public static final EntityStyleEntry.EntityStyleType BASE = EntityStyleEntry.EntityStyleType.register(
            "dwarf/base",
            true, EntityStyleEntry.EntityStyleType.randomFrom(0xffffffff, 0xffffd0d0, 0xffa08075, 0xff503530),
            "right_leg", "left_leg", "lower_torso", "upper_torso", "head", "right_arm", "left_arm", "bust"
    );
    public static final EntityStyleEntry.EntityStyleType EYE_BACKGROUND = EntityStyleEntry.EntityStyleType.register(
            "dwarf/eye_background",
            true, EntityStyleEntry.EntityStyleType.constantColor(0xFFFFFFFF),
            "eye_background"
    );
    /**
     * Pupils use saturatedColor, while the hair, facial hair and eyebrow layers below share
     * hairColor as their source.
     */
    public static final EntityStyleEntry.EntityStyleType PUPILS = EntityStyleEntry.EntityStyleType.register(
            "dwarf/pupils",
            true, EntityStyleEntry.EntityStyleType.saturatedColor(),
            "pupils"
    );
    public static final EntityStyleEntry.EntityStyleType HAIR = EntityStyleEntry.EntityStyleType.register(
            "dwarf/hair",
            false, EntityStyleEntry.EntityStyleType.hairColor(),
            "hair"
    );
    public static final EntityStyleEntry.EntityStyleType FACIAL_HAIR = EntityStyleEntry.EntityStyleType.register(
            "dwarf/facial_hair",
            false, EntityStyleEntry.EntityStyleType.hairColor(),
            "beard"
    );
    public static final EntityStyleEntry.EntityStyleType EYEBROWS = EntityStyleEntry.EntityStyleType.register(
            "dwarf/eyebrows",
            false, EntityStyleEntry.EntityStyleType.hairColor(),
            "eyebrows"
    );
    public static final EntityStyleEntry.EntityStyleType NOSE = EntityStyleEntry.EntityStyleType.register(
            "dwarf/nose",
            false, EntityStyleEntry.EntityStyleType.randomFrom(0xffffffff, 0xffffd0d0, 0xffa08075, 0xff503530),
            "nose"
    );
    /**
     * The four clothing layers are registered with no colour argument, only the boolean flag and
     * their bone names.
     */
    public static final EntityStyleEntry.EntityStyleType TOP_CLOTHES = EntityStyleEntry.EntityStyleType.register(
            "dwarf/top_clothes",
            true,
            "clothes_lower_torso", "clothes_upper_torso", "clothes_left_arm", "clothes_right_arm", "bust_clothes"
    );

    public static final EntityStyleEntry.EntityStyleType BOTTOM_CLOTHES = EntityStyleEntry.EntityStyleType.register(
            "dwarf/bottom_clothes",
            true,
            "left_pants", "right_pants"
    );

    public static final EntityStyleEntry.EntityStyleType BOOTS = EntityStyleEntry.EntityStyleType.register(
            "dwarf/boots",
            false,
            "left_shoe", "right_shoe"
    );

    public static final EntityStyleEntry.EntityStyleType BELT = EntityStyleEntry.EntityStyleType.register(
            "dwarf/belt",
            false,
            "belt"
    );

    /**
     * Adds variant names to each registered layer, always passing prominent first. BASE,
     * EYE_BACKGROUND and PUPILS get only default, while the other layers get between two and seven
     * names each.
     */
    public static void registerStyles() {
        ProminentBase.LOGGER.info("Registering Dwarf styles");

        BASE.addTextures("prominent", "default");
        EYE_BACKGROUND.addTextures("prominent", "default");
        PUPILS.addTextures("prominent", "default");

        // Only the shapes are listed for the hair layers; their colour comes separately from the
        // hairColor source set at registration.
        HAIR.addTextures("prominent", "balding", "helmet", "long", "messy", "mohawk", "ponytail", "short");
        FACIAL_HAIR.addTextures("prominent", "braid", "long_beard", "moustache", "short_beard", "sideburns", "stubble");
        EYEBROWS.addTextures("prominent", "cheeky", "large", "monobrow", "normal", "tired", "eyeliner");
        NOSE.addTextures("prominent", "small", "medium", "large");

        BOOTS.addTextures("prominent", "full", "sandals");
        BELT.addTextures("prominent", "buckle", "plain");

        // Both clothing halves offer armor and gold armor variants alongside lighter clothing.
        BOTTOM_CLOTHES.addTextures("prominent", "armor", "armor_gold", "armor_short", "light", "long_pants", "short_pants");
        TOP_CLOTHES.addTextures("prominent", "full_armor", "full_armor_gold", "partial_armor", "long_sleeve", "no_sleeve", "short_sleeve");
    }
}
