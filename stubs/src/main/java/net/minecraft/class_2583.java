// Stand-in for Minecraft's text.Style (class_2583): colour and formatting flags of a text.
package net.minecraft;

import java.util.EnumSet;
import java.util.Set;

/**
 * A child cannot turn off its parent's formats here, unlike Minecraft's Style with its unset
 * flags.
 */
public record class_2583(Integer color, Set<class_124> formats) {
    public static final class_2583 field_24360 = new class_2583(null, Set.of()); // EMPTY

    public class_2583 method_10977(class_124 formatting) { // withColor
        if (formatting.isColor()) return new class_2583(formatting.getColorValue(), formats);
        Set<class_124> set = formats.isEmpty() ? EnumSet.noneOf(class_124.class) : EnumSet.copyOf(formats);
        set.add(formatting);
        return new class_2583(color, Set.copyOf(set));
    }

    public class_2583 method_36139(int rgb) { return new class_2583(rgb & 0xFFFFFF, formats); } // withColor

    public class_2583 withParent(class_2583 parent) {
        Set<class_124> set = formats.isEmpty() ? EnumSet.noneOf(class_124.class) : EnumSet.copyOf(formats);
        set.addAll(parent.formats);
        return new class_2583(color != null ? color : parent.color, Set.copyOf(set));
    }
}
