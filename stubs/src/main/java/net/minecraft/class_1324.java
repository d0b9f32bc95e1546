// Stand-in for Minecraft's entity.attribute.EntityAttributeInstance (class_1324): a base value and modifiers,
// applied as the game does (additions, then multiply-base, then multiply-total, then the attribute's clamp).
package net.minecraft;

import java.util.*;
import java.util.function.Consumer;

public class class_1324 {
    private final class_1320 attribute;
    private final Map<UUID, class_1322> modifiers = new LinkedHashMap<>();
    private final Set<UUID> persistent = new HashSet<>();
    private final Consumer<class_1324> updateCallback;
    private double baseValue;

    public class_1324(class_1320 attribute, Consumer<class_1324> updateCallback) {
        this.attribute = attribute;
        this.updateCallback = updateCallback;
        this.baseValue = attribute.method_6169();
    }

    public class_1320 method_6198() { return attribute; } // getAttribute
    public double method_6201() { return baseValue; } // getBaseValue
    public void method_6192(double value) { if (value != baseValue) { baseValue = value; updateCallback.accept(this); } } // setBaseValue

    public Set<class_1322> method_6195() { return Set.copyOf(modifiers.values()); } // getModifiers
    public class_1322 method_6199(UUID id) { return modifiers.get(id); } // getModifier
    public boolean method_6196(class_1322 modifier) { return modifiers.containsKey(modifier.method_6189()); } // hasModifier

    private void add(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.method_6189(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        updateCallback.accept(this);
    }

    public void method_26835(class_1322 modifier) { add(modifier); } // addTemporaryModifier
    public void method_26837(class_1322 modifier) { add(modifier); persistent.add(modifier.method_6189()); } // addPersistentModifier
    public void method_6202(class_1322 modifier) { method_6200(modifier.method_6189()); } // removeModifier
    public void method_6200(UUID id) { if (modifiers.remove(id) != null) { persistent.remove(id); updateCallback.accept(this); } } // removeModifier
    /**
     * Returns true and removes the modifier whether or not it was added as persistent. The game
     * only removes it when it is in the persistent set; it returns false for a temporary one and
     * leaves it applied.
     */
    public boolean method_35060(UUID id) { boolean had = modifiers.containsKey(id); method_6200(id); return had; } // tryRemoveModifier
    public void method_6203() { new ArrayList<>(modifiers.keySet()).forEach(this::method_6200); } // clearModifiers

    /**
     * Recomputed on every call here, where the game caches the value until a change marks it
     * dirty. The result is the same.
     */
    public double method_6194() { // getValue
        double value = baseValue;
        for (class_1322 m : modifiers.values()) if (m.method_6182() == class_1322.class_1323.field_6328) value += m.method_6186();
        double total = value;
        for (class_1322 m : modifiers.values()) if (m.method_6182() == class_1322.class_1323.field_6330) total += value * m.method_6186();
        for (class_1322 m : modifiers.values()) if (m.method_6182() == class_1322.class_1323.field_6331) total *= 1.0 + m.method_6186();
        return attribute.method_6165(total);
    }

    /** Copies base value and modifiers from {@code other} (respawn, default containers). */
    public void method_26840(class_1324 other) { // setFrom
        baseValue = other.baseValue;
        modifiers.clear();
        modifiers.putAll(other.modifiers);
        persistent.clear();
        persistent.addAll(other.persistent);
        updateCallback.accept(this);
    }

    public class_2487 method_26839() { // toNbt
        class_2487 nbt = new class_2487();
        class_2960 id = class_7923.field_41190.method_10221(attribute);
        nbt.method_10582("Name", String.valueOf(id));
        nbt.method_10549("Base", baseValue);
        class_2499 list = new class_2499();
        for (UUID uuid : persistent) list.add(modifiers.get(uuid).method_6190());
        if (!list.isEmpty()) nbt.method_10566("Modifiers", list);
        return nbt;
    }

    public void method_26838(class_2487 nbt) { // readNbt
        baseValue = nbt.method_10574("Base");
        class_2499 list = nbt.method_10554("Modifiers", 10);
        for (int i = 0; i < list.size(); i++) {
            class_1322 m = class_1322.method_6188(list.method_10602(i));
            modifiers.remove(m.method_6189());
            modifiers.put(m.method_6189(), m);
            persistent.add(m.method_6189());
        }
        updateCallback.accept(this);
    }
}
