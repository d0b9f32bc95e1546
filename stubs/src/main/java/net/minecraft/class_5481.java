// Stand-in for Minecraft's text.OrderedText (class_5481): here simply the visible string of a text.
package net.minecraft;

public interface class_5481 {
    String asString();

    default boolean accept(CharacterVisitor visitor) { // visits each code point, unstyled
        int[] codePoints = asString().codePoints().toArray();
        for (int i = 0; i < codePoints.length; i++) if (!visitor.accept(i, class_2583.field_24360, codePoints[i])) return false;
        return true;
    }
}
