/*
 * Declares the Serkonid style types and then attaches texture names to each one. Each type has a
 * name under the "serkonid/" prefix, a flag, the model bones it applies to and, for some, a color
 * generator. The "serkonid/" prefix is how SerkonidEntity finds these types. The constants are
 * created when the class loads, but textures are added only when registerStyles runs.
 */
package garbevan.prominentbase.entity.serkonid;

import garbevan.prominentbase.ProminentBase;

import java.awt.Color;

public class SerkonidStyles {
    public static final EntityStyleEntry.EntityStyleType PRIMARY_COLOR = EntityStyleEntry.EntityStyleType.register("serkonid/primary_color", true,
            "tail_1",
            "tail_2",
            "tail_3",
            "tail_4",
            "body",
            "chest",
            "head",
            "right_arm",
            "right_forearm",
            "left_arm",
            "left_forearm",
            "bust"
    );
    /**
     * Uses the same twelve bones as PRIMARY_COLOR.
     */
    public static final EntityStyleEntry.EntityStyleType SECONDARY_COLOR = EntityStyleEntry.EntityStyleType.register("serkonid/secondary_color", true,
            "tail_1",
            "tail_2",
            "tail_3",
            "tail_4",
            "body",
            "chest",
            "head",
            "right_arm",
            "right_forearm",
            "left_arm",
            "left_forearm",
            "bust"
    );
    public static final EntityStyleEntry.EntityStyleType EYES = EntityStyleEntry.EntityStyleType.register("serkonid/eyes", true,
            random -> Color.HSBtoRGB(random.method_43057(), random.method_43057(), 1),
            "eyes"
    );
    public static final EntityStyleEntry.EntityStyleType FACIAL_HAIR = EntityStyleEntry.EntityStyleType.register("serkonid/facial_hair", false,
            random -> {
                // A boolean draw picks one of two hue bands. A draw of 0.4 gives 0.12 in the first
                // band or 0.7 in the second. Saturation is scaled by 0.2, so facial hair stays
                // pale.
                float hue = random.method_43056() ? random.method_43057() * 0.3f : random.method_43057() * 0.5f + 0.5f;
                return Color.HSBtoRGB(hue, random.method_43057() * 0.2f, 1);
            },
            "beard",
            "eyebrows"
    );
    public static final EntityStyleEntry.EntityStyleType CLOTHES = EntityStyleEntry.EntityStyleType.register("serkonid/clothes", false,
            "clothes_tail",
            "clothes_chest",
            "clothes_body",
            "helmet",
            "bust_clothes"
    );
    public static final EntityStyleEntry.EntityStyleType HORNS = EntityStyleEntry.EntityStyleType.register("serkonid/horns", true,
            "horns"
    );

    public static void registerStyles() {
        ProminentBase.LOGGER.info("Registering Serkonid styles");

        // Every type's textures go under the "prominent" group, and they are added in the order
        // the names are listed.
        PRIMARY_COLOR.addTextures("prominent",
                "brown",
                "blue",
                "red",
                "white"
        );
        SECONDARY_COLOR.addTextures("prominent",
                "yellow",
                "white",
                "gray"
        );
        EYES.addTextures("prominent",
                "regular",
                "angry",
                "squinting",
                "tired",
                "silly",
                "cute"
        );
        CLOTHES.addTextures("prominent",
                "white_drapes_1",
                "brown_drapes_1",
                "blue_armor_1",
                "red_armor_1",
                "green_armor_1"
        );
        FACIAL_HAIR.addTextures("prominent",
                "eyebrows",
                "long_beard",
                "mustache",
                "sideburns",
                "eyeliner"
        );
        HORNS.addTextures("prominent",
                "regular",
                "short",
                "long",
                "square",
                "side",
                "curved"
        );
    }
}
