// Stand-in for Minecraft's util.Identifier (class_2960): a namespace:path pair, with its codec.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public class class_2960 implements Comparable<class_2960> {
    public static final Codec<class_2960> field_25139 = Codec.STRING.comapFlatMap(
            s -> { class_2960 id = method_12829(s); return id != null ? DataResult.success(id) : DataResult.error(() -> "Not a valid resource location: " + s); },
            class_2960::toString); // CODEC
    private final String namespace;
    private final String path;

    public class_2960(String namespace, String path) {
        if (!isValid(namespace, "[a-z0-9_.-]*") || !isValid(path, "[a-z0-9_./-]*")) throw new IllegalArgumentException("Non [a-z0-9/._-] character in identifier: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public class_2960(String id) {
        // An id starting with a colon keeps an empty namespace here, whereas Minecraft falls back
        // to minecraft.
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.contains(":") ? id.substring(id.indexOf(':') + 1) : id);
    }

    private static boolean isValid(String s, String pattern) { return s.matches(pattern); }

    public static class_2960 method_12829(String id) { // tryParse
        try { return new class_2960(id); } catch (IllegalArgumentException e) { return null; }
    }

    public static class_2960 method_43902(String namespace, String path) { return new class_2960(namespace, path); } // of
    public String method_12832() { return path; } // getPath
    public String method_12836() { return namespace; } // getNamespace
    public class_2960 method_45138(String prefix) { return new class_2960(namespace, prefix + path); } // withPrefixedPath
    public class_2960 method_48331(String suffix) { return new class_2960(namespace, path + suffix); } // withSuffixedPath
    public int method_12833(class_2960 other) { return compareTo(other); } // compareTo

    @Override public int compareTo(class_2960 o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
    @Override public boolean equals(Object o) { return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
}
