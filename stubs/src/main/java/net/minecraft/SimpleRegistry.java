// Stand-in for Minecraft's registry.SimpleRegistry (and DefaultedRegistry): an insertion-ordered id -> value map with tags.
package net.minecraft;

import java.util.*;
import java.util.stream.Stream;

public class SimpleRegistry<T> implements class_7922<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final String defaultId;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> idOf = new IdentityHashMap<>();
    private final Map<class_2960, List<class_6880<T>>> tags = new HashMap<>();

    public SimpleRegistry(class_5321<? extends class_2378<T>> key) { this(key, null); }

    public SimpleRegistry(class_5321<? extends class_2378<T>> key, String defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    @Override public class_5321<? extends class_2378<T>> method_30517() { return key; }

    /**
     * Unlike the game's registries, this one has no frozen state, so add accepts new entries at
     * any time and only a repeated id is rejected.
     */
    @Override public <V extends T> V add(class_2960 id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + key.method_29177());
        @SuppressWarnings("unchecked") class_5321<T> entryKey = class_5321.method_29179((class_5321<class_2378<T>>) key, id);
        byId.put(id, new class_6880.class_6883<>(entryKey, value));
        idOf.put(value, id);
        net.fabricmc.fabric.api.event.registry.RegistryEntryAddedCallback.notifyAdded(this, byId.size() - 1, id, value);
        return value;
    }

    /** Puts {@code values} under the tag {@code tagId}. */
    public void tag(class_2960 tagId, List<T> values) {
        tags.computeIfAbsent(tagId, k -> new ArrayList<>()).addAll(values.stream().map(this::method_47983).toList());
    }

    @Override public class_2960 method_10221(T value) { return value == null ? null : idOf.getOrDefault(value, defaultId == null ? null : new class_2960(defaultId)); }

    @Override public T method_10223(class_2960 id) {
        var entry = id == null ? null : byId.get(id);
        if (entry == null && defaultId != null && byId.containsKey(new class_2960(defaultId))) return byId.get(new class_2960(defaultId)).comp_349();
        return entry == null ? null : entry.comp_349();
    }

    @Override public boolean method_10250(class_2960 id) { return byId.containsKey(id); } // containsId
    @Override public class_2960 method_10137() { return defaultId == null ? null : new class_2960(defaultId); }
    @Override public Set<class_2960> method_10235() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override public Set<Map.Entry<class_5321<T>, T>> method_29722() {
        Set<Map.Entry<class_5321<T>, T>> set = new LinkedHashSet<>();
        byId.values().forEach(e -> set.add(Map.entry(e.method_40237(), e.comp_349())));
        return set;
    }

    @Override public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key) { return Optional.ofNullable(byId.get(key.method_29177())); }
    @Override public Stream<class_6880.class_6883<T>> method_40270() { return new ArrayList<>(byId.values()).stream(); }

    @Override public Optional<RegistryEntryList.Named<T>> method_40266(class_6862<T> tag) {
        var entries = tags.get(tag.comp_327());
        return entries == null ? Optional.empty() : Optional.of(new RegistryEntryList.Named<>(tag, entries));
    }

    @Override public Iterator<T> iterator() { return method_10220().iterator(); }
}
