// Stand-in for Minecraft's entity.data.DataTracker (class_2945): an entity's synced values, with change callbacks.
package net.minecraft;

import java.util.*;

public class class_2945 {
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();

    private final class_1297 trackedEntity;
    private final Map<Integer, Entry<?>> entries = new TreeMap<>();
    private boolean dirty;

    public class_2945(class_1297 trackedEntity) {
        this.trackedEntity = trackedEntity;
    }

    /** Ids continue from the nearest superclass that registered data, as in the game. */
    public static synchronized <T> class_2940<T> method_12791(Class<? extends class_1297> entityClass, TrackedDataHandler<T> handler) { // registerData
        int id;
        if (LAST_IDS.containsKey(entityClass)) {
            id = LAST_IDS.get(entityClass) + 1;
        } else {
            int last = -1;
            for (Class<?> c = entityClass.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_IDS.containsKey(c)) { last = LAST_IDS.get(c); break; }
            }
            id = last + 1;
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        LAST_IDS.put(entityClass, id);
        return handler.method_12717(id);
    }

    public <T> void method_12784(class_2940<T> key, T value) { // startTracking
        int id = key.method_12713();
        if (entries.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        entries.put(id, new Entry<>(key, value));
    }

    public boolean containsKey(class_2940<?> key) { return entries.containsKey(key.method_12713()); }

    @SuppressWarnings("unchecked")
    private <T> Entry<T> entry(class_2940<T> key) {
        Entry<T> e = (Entry<T>) entries.get(key.method_12713());
        if (e == null) throw new IllegalArgumentException("Unknown data value " + key + " for " + trackedEntity.getClass().getName());
        return e;
    }

    public <T> T method_12789(class_2940<T> key) { return entry(key).value; } // get

    public <T> void method_12778(class_2940<T> key, T value) { method_49743(key, value, false); } // set

    public <T> void method_49743(class_2940<T> key, T value, boolean force) { // set(force)
        Entry<T> e = entry(key);
        if (force || !Objects.equals(value, e.value)) {
            e.value = value;
            e.dirty = true;
            dirty = true;
            trackedEntity.method_5674(key);
        }
    }

    public boolean method_12786() { return dirty; } // isDirty

    /** Every tracked value (the stand-in's way for a client copy of the entity to read them). */
    public List<Entry<?>> entries() { return new ArrayList<>(entries.values()); }

    /** The values changed since the last call, clearing their dirty flags. */
    public List<Entry<?>> method_12781() { // getDirtyEntries
        List<Entry<?>> out = new ArrayList<>();
        for (Entry<?> e : entries.values()) if (e.dirty) { e.dirty = false; out.add(e); }
        dirty = false;
        return out;
    }

    /** Applies values read from another tracker (server to client copy), calling onTrackedDataSet for each. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void writeUpdatedEntries(List<Entry<?>> updates) {
        for (Entry<?> u : updates) {
            Entry e = entries.get(u.key.method_12713());
            if (e == null) continue;
            e.value = ((TrackedDataHandler) u.key.method_12712()).method_12714(u.value);
            trackedEntity.method_5674(e.key);
        }
    }

    public static class Entry<T> {
        final class_2940<T> key;
        T value;
        boolean dirty;

        Entry(class_2940<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public class_2940<T> method_12797() { return key; } // getData
        public T method_12794() { return value; } // get
    }
}
