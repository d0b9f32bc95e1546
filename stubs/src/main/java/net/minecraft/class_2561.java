// Stand-in for Minecraft's text.Text (class_2561): literal and translatable text with a style and siblings.
package net.minecraft;

import java.util.List;

public interface class_2561 extends com.mojang.brigadier.Message {
    /** The text's own content, translated through {@link Language}, without siblings. */
    String asContentString();
    class_2583 getStyle();
    List<class_2561> getSiblings();

    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(asContentString());
        for (class_2561 sibling : getSiblings()) sb.append(sibling.getString());
        return sb.toString();
    }

    default class_5250 method_27661() { return class_5250.copyOf(this); } // copy
    default class_5481 method_30937() { return () -> getString(); } // asOrderedText

    static class_2561 method_30163(String string) { return method_43470(string); } // of
    static class_5250 method_43470(String string) { return new class_5250(string, null, null, new Object[0]); } // literal
    static class_5250 method_43471(String key) { return new class_5250(null, key, null, new Object[0]); } // translatable
    static class_5250 method_43469(String key, Object... args) { return new class_5250(null, key, null, args); } // translatable
    static class_5250 method_48322(String key, String fallback, Object... args) { return new class_5250(null, key, fallback, args); } // translatableWithFallback
    static class_5250 method_43473() { return method_43470(""); } // empty
}
