// Stand-in for Minecraft's util.collection.WeightedList (class_6032) and its Entry (class_6033).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Weights are only stored here; vanilla's weighted list can also shuffle its entries by weight.
 */
public class class_6032<U> implements Iterable<U> {
    protected final List<class_6033<U>> field_30169 = new ArrayList<>(); // entries

    public class_6032<U> method_35093(U element, int weight) { // add
        field_30169.add(new class_6033<>(element, weight));
        return this;
    }

    public Stream<U> method_35094() { return field_30169.stream().map(class_6033::method_35095); } // stream

    @Override public java.util.Iterator<U> iterator() { return method_35094().iterator(); }

    public static class class_6033<T> {
        protected final T data;
        protected final int weight;

        public class_6033(T data, int weight) {
            this.data = data;
            this.weight = weight;
        }

        public T method_35095() { return data; } // getElement
        public int method_35100() { return weight; } // getWeight
    }
}
