// Stand-in for Minecraft's util.collection.DefaultedList: a list that puts a default value back instead of null.
package net.minecraft;

import java.util.*;

public class DefaultedList<E> extends AbstractList<E> {
    private final List<E> delegate;
    private final E initialElement;

    protected DefaultedList(List<E> delegate, E initialElement) {
        this.delegate = delegate;
        this.initialElement = initialElement;
    }

    public static <E> DefaultedList<E> method_10211() { return new DefaultedList<>(new ArrayList<>(), null); } // of
    public static <E> DefaultedList<E> method_37434(int capacity) { return new DefaultedList<>(new ArrayList<>(capacity), null); } // ofSize
    @SafeVarargs public static <E> DefaultedList<E> method_10212(E defaultValue, E... values) { return new DefaultedList<>(new ArrayList<>(Arrays.asList(values)), defaultValue); } // copyOf
    /**
     * Backed by a growable ArrayList, so add and remove work; Minecraft backs this list (and
     * copyOf's) with a fixed-size array list that rejects both.
     */
    public static <E> DefaultedList<E> method_10213(int size, E defaultValue) { // ofSize
        Objects.requireNonNull(defaultValue);
        return new DefaultedList<>(new ArrayList<>(Collections.nCopies(size, defaultValue)), defaultValue);
    }

    @Override public E get(int index) { return delegate.get(index); }
    @Override public E set(int index, E element) { return delegate.set(index, Objects.requireNonNull(element)); }
    @Override public void add(int index, E element) { delegate.add(index, Objects.requireNonNull(element)); }
    @Override public E remove(int index) { return delegate.remove(index); }
    @Override public int size() { return delegate.size(); }

    @Override public void clear() {
        if (initialElement == null) delegate.clear();
        else for (int i = 0; i < size(); i++) set(i, initialElement);
    }
}
