// Stand-in for Minecraft's registry.entry.RegistryEntry (class_6880) and its Reference (class_6883).
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    T comp_349(); // value

    default Optional<class_5321<T>> method_40230() { return Optional.empty(); } // getKey

    static <T> class_6880<T> direct(T value) { return () -> value; }

    public static class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        public class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override public T comp_349() { return value; }
        @Override public Optional<class_5321<T>> method_40230() { return Optional.of(key); }
        /**
         * Returns the given key without checks; vanilla throws while a reference is unbound.
         */
        public class_5321<T> method_40237() { return key; } // registryKey
    }
}
