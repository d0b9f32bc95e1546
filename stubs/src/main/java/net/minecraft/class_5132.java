// Stand-in for Minecraft's entity.attribute.DefaultAttributeContainer (class_5132) and its Builder (class_5133).
package net.minecraft;

import java.util.*;
import java.util.function.Consumer;

public class class_5132 {
    private final Map<class_1320, Double> baseValues;

    public class_5132(Map<class_1320, Double> baseValues) { this.baseValues = Map.copyOf(baseValues); }

    public boolean method_27310(class_1320 attribute) { return baseValues.containsKey(attribute); } // has
    public double method_26863(class_1320 attribute) { return require(attribute); } // getBaseValue
    public double method_26864(class_1320 attribute) { return attribute.method_6165(require(attribute)); } // getValue
    public Set<class_1320> attributes() { return baseValues.keySet(); }

    private double require(class_1320 attribute) {
        Double v = baseValues.get(attribute);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return v;
    }

    /** A fresh instance of {@code attribute} at its default base value. */
    public class_1324 method_26865(Consumer<class_1324> updateCallback, class_1320 attribute) { // createOverride
        // A missing attribute throws IllegalArgumentException here through require, whereas
        // Minecraft's createOverride returns null for an attribute the container lacks.
        class_1324 instance = new class_1324(attribute, updateCallback);
        instance.method_6192(require(attribute));
        return instance;
    }

    public static class_5133 method_26861() { return new class_5133(); } // builder

    public static class class_5133 { // Builder
        private final Map<class_1320, Double> values = new LinkedHashMap<>();

        public class_5133 method_26867(class_1320 attribute) { values.put(attribute, attribute.method_6169()); return this; } // add
        public class_5133 method_26868(class_1320 attribute, double baseValue) { values.put(attribute, baseValue); return this; } // add
        public class_5132 method_26866() { return new class_5132(values); } // build
    }
}
