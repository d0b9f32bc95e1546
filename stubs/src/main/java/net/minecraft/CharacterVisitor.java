// Stand-in for Minecraft's text.CharacterVisitor: called for each styled code point of an OrderedText.
package net.minecraft;

@FunctionalInterface
public interface CharacterVisitor {
    boolean accept(int index, class_2583 style, int codePoint);
}
