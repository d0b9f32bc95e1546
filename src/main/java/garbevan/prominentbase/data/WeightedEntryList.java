/*
 * Extends class_6032 to expose its inherited entry list and report each element's share of the
 * summed weights, sorted from largest share to smallest.
 */
package garbevan.prominentbase.data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_3545;
import net.minecraft.class_6032;

public class WeightedEntryList<U> extends class_6032<U> {
    public List<class_6033<U>> entries() {
        return field_30169;
    }

    public int getTotalWeights() {
        return entries().stream().mapToInt(class_6033::method_35100).sum();
    }

    /**
     * Example: weights 3 and 1 sum to 4, giving 0.75 then 0.25; if every weight is 0, each share
     * is 0/0, which in float is NaN.
     */
    public List<class_3545<U, Float>> getElementsWithPercentages() {
        var totalWeights = getTotalWeights();
        var elements = new ArrayList<class_3545<U, Float>>(
                entries().stream()
                        .map(it -> new class_3545<>(
                                it.method_35095(),
                                ((float)it.method_35100()) / ((float)totalWeights))
                        ).toList()
        );
        // The ArrayList copy is needed because Stream.toList() is unmodifiable; reversed() turns
        // the ascending comparator into descending order.
        elements.sort(Comparator.<class_3545<U, Float>>comparingDouble(class_3545::method_15441).reversed());

        return elements;
    }
}
