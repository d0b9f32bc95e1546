// Stand-in for Minecraft's registry.entry.RegistryEntryList: the entries of a tag.
package net.minecraft;

import java.util.List;
import java.util.stream.Stream;

public interface RegistryEntryList<T> extends Iterable<class_6880<T>> {
    Stream<class_6880<T>> method_40239(); // stream

    record Named<T>(class_6862<T> tag, List<class_6880<T>> entries) implements RegistryEntryList<T> {
        @Override public Stream<class_6880<T>> method_40239() { return entries.stream(); }
        @Override public java.util.Iterator<class_6880<T>> iterator() { return entries.iterator(); }
    }
}
