// Stand-in for Iris's NamespacedId: a namespace:name pair.
package net.irisshaders.iris.shaderpack.materialmap;

import java.util.Objects;

public class NamespacedId {
    private final String namespace;
    private final String name;

    public NamespacedId(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() { return namespace; }
    public String getName() { return name; }

    @Override public boolean equals(Object o) {
        return o instanceof NamespacedId n && namespace.equals(n.namespace) && name.equals(n.name);
    }
    @Override public int hashCode() { return Objects.hash(namespace, name); }
    @Override public String toString() { return namespace + ":" + name; }
}
