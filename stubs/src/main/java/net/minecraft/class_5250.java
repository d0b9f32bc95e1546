// Stand-in for Minecraft's text.MutableText (class_5250): the one Text implementation, literal or translatable.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_5250 implements class_2561 {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private final String literal;
    private final String key;
    private final String fallback;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String literal, String key, String fallback, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    static class_5250 copyOf(class_2561 text) {
        class_5250 copy = text instanceof class_5250 m ? new class_5250(m.literal, m.key, m.fallback, m.args) : new class_5250(text.asContentString(), null, null, new Object[0]);
        copy.style = text.getStyle();
        copy.siblings.addAll(text.getSiblings());
        return copy;
    }

    public String getKey() { return key; }
    public Object[] getArgs() { return args; }

    @Override public String asContentString() {
        if (key == null) return literal;
        String format = Language.get(key, fallback != null ? fallback : key);
        Matcher m = ARG.matcher(format);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement;
            if (m.group(2).equals("%")) replacement = "%";
            else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An index past the arguments becomes an empty string in this stub, unlike
                // Minecraft, which treats it as a translation error and shows the translated
                // format string without substituting arguments.
                Object arg = index < args.length ? args[index] : "";
                replacement = arg instanceof class_2561 t ? t.getString() : String.valueOf(arg);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    @Override public class_2583 getStyle() { return style; }
    @Override public List<class_2561> getSiblings() { return siblings; }

    public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; } // append
    public class_5250 method_10862(class_2583 style) { this.style = style; return this; } // setStyle
    public class_5250 method_27692(class_124 formatting) { style = style.method_10977(formatting); return this; } // formatted
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) { style = styleUpdater.apply(style); return this; } // styled
    public class_5250 method_27696(class_2583 parent) { style = style.withParent(parent); return this; } // fillStyle

    @Override public boolean equals(Object o) { return o instanceof class_5250 t && t.getString().equals(getString()) && t.style.equals(style); }
    @Override public int hashCode() { return getString().hashCode(); }
    @Override public String toString() { return getString(); }
}
