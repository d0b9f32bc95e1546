// Stand-in for Minecraft's entity.data.TrackedData (class_2940): one synced value slot of an entity class.
package net.minecraft;

public class class_2940<T> {
    private final int id;
    private final TrackedDataHandler<T> handler;

    public class_2940(int id, TrackedDataHandler<T> handler) {
        this.id = id;
        this.handler = handler;
    }

    public int method_12713() { return id; } // getId
    public TrackedDataHandler<T> method_12712() { return handler; } // getType

    @Override public boolean equals(Object o) { return o instanceof class_2940<?> d && d.id == id; }
    @Override public int hashCode() { return id; }
    @Override public String toString() { return "<entity data: " + id + ">"; }
}
