// Stand-in for Minecraft's NbtList: an NBT list (type 9) whose elements all share one type.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> values = new ArrayList<>();
    private byte elementType;

    public class_2499() {}

    public byte method_10711() { return 9; }

    /** getHeldType: type id of the elements (0 while empty) */
    public int method_10601() { return elementType; }

    @Override
    public class_2520 get(int index) { return values.get(index); }

    @Override
    public int size() { return values.size(); }

    private void check(class_2520 element) {
        if (element == null || element.method_10711() == 0) throw new UnsupportedOperationException("Cannot add an empty tag to a list");
        if (elementType != 0 && element.method_10711() != elementType)
            throw new UnsupportedOperationException("Trying to add tag of type " + element.method_10711() + " to list of " + elementType);
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        // The type check is skipped while the list holds at most one element, and the list then
        // takes the new element's type. So replacing a lone element with one of another type works
        // here, while Minecraft's set throws UnsupportedOperationException when the type differs
        // from the list's held type.
        if (values.size() > 1) check(element);
        class_2520 old = values.set(index, element);
        elementType = element.method_10711();
        return old;
    }

    @Override
    public void add(int index, class_2520 element) {
        check(element);
        values.add(index, element);
        elementType = element.method_10711();
    }

    @Override
    public class_2520 remove(int index) {
        class_2520 old = values.remove(index);
        if (values.isEmpty()) elementType = 0;
        return old;
    }

    /** getCompound */
    public class_2487 method_10602(int index) {
        if (index >= 0 && index < values.size() && values.get(index) instanceof class_2487 c) return c;
        return new class_2487();
    }

    /** getString */
    public String method_10608(int index) {
        if (index < 0 || index >= values.size()) return "";
        class_2520 e = values.get(index);
        return e instanceof class_2519 ? e.method_10714() : e.toString();
    }

    /** getInt */
    public int method_10600(int index) {
        return index >= 0 && index < values.size() && values.get(index) instanceof class_2497 n ? n.method_10701() : 0;
    }

    /** getDouble */
    public double method_10611(int index) {
        return index >= 0 && index < values.size() && values.get(index) instanceof class_2489 n ? n.method_10697() : 0;
    }

    /** getFloat */
    public float method_10604(int index) {
        return index >= 0 && index < values.size() && values.get(index) instanceof class_2494 n ? n.method_10700() : 0;
    }

    /** getList */
    public class_2499 method_10603(int index) {
        return index >= 0 && index < values.size() && values.get(index) instanceof class_2499 l ? l : new class_2499();
    }

    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        for (class_2520 e : values) copy.add(e.method_10707());
        return copy;
    }

    public void method_10713(DataOutput out) throws IOException {
        out.writeByte(values.isEmpty() ? 0 : elementType);
        out.writeInt(values.size());
        for (class_2520 e : values) e.method_10713(out);
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_2499 && super.equals(o); }

    @Override
    public int hashCode() { return values.hashCode(); }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < values.size(); i++) b.append(i == 0 ? "" : ",").append(values.get(i));
        return b.append(']').toString();
    }
}
