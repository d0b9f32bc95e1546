// Stand-in for Minecraft's entity.attribute.AttributeContainer: an entity's attribute instances, made from its defaults.
package net.minecraft;

import java.util.*;
import java.util.function.Consumer;

public class AttributeContainer {
    private final class_5132 fallback;
    private final Map<class_1320, class_1324> custom = new LinkedHashMap<>();
    private final Consumer<class_1324> onUpdate;

    /**
     * The callback does nothing here; Minecraft's container records changed tracked attributes so
     * they can be synced to clients.
     */
    public AttributeContainer(class_5132 defaults) { this(defaults, i -> { }); }

    public AttributeContainer(class_5132 defaults, Consumer<class_1324> onUpdate) {
        this.fallback = defaults;
        this.onUpdate = onUpdate;
    }

    /** The entity's instance of {@code attribute}, or null if its defaults don't have that attribute. */
    public class_1324 method_26842(class_1320 attribute) { // getCustomInstance
        class_1324 instance = custom.get(attribute);
        if (instance == null && fallback.method_27310(attribute)) {
            instance = fallback.method_26865(onUpdate, attribute);
            custom.put(attribute, instance);
        }
        return instance;
    }

    public boolean method_27306(class_1320 attribute) { return custom.containsKey(attribute) || fallback.method_27310(attribute); } // hasAttribute
    public double method_26852(class_1320 attribute) { class_1324 i = custom.get(attribute); return i != null ? i.method_6194() : fallback.method_26864(attribute); } // getValue
    public double method_26857(class_1320 attribute) { class_1324 i = custom.get(attribute); return i != null ? i.method_6201() : fallback.method_26863(attribute); } // getBaseValue
    /**
     * Unlike Minecraft, which checks an existing instance or else the defaults' modifiers, this
     * creates and keeps a missing instance and never checks the defaults' modifiers.
     */
    public boolean method_27305(class_1320 attribute, UUID id) { class_1324 i = method_26842(attribute); return i != null && i.method_6199(id) != null; } // hasModifierForAttribute

    public void method_26847(com.google.common.collect.Multimap<class_1320, class_1322> modifiers) { // removeModifiers
        modifiers.forEach((attribute, m) -> { class_1324 i = custom.get(attribute); if (i != null) i.method_6202(m); });
    }

    public void method_26854(com.google.common.collect.Multimap<class_1320, class_1322> modifiers) { // addTemporaryModifiers
        modifiers.forEach((attribute, m) -> {
            class_1324 i = method_26842(attribute);
            if (i != null) { i.method_6202(m); i.method_26835(m); }
        });
    }

    public void method_26846(AttributeContainer other) { // setFrom
        other.custom.values().forEach(i -> { class_1324 mine = method_26842(i.method_6198()); if (mine != null) mine.method_26840(i); });
    }

    public class_2499 method_26850() { // toNbt
        class_2499 list = new class_2499();
        for (class_1324 i : custom.values()) list.add(i.method_26839());
        return list;
    }

    public void method_26849(class_2499 list) { // readNbt
        for (int i = 0; i < list.size(); i++) {
            class_2487 nbt = list.method_10602(i);
            class_1320 attribute = class_7923.field_41190.method_10223(class_2960.method_12829(nbt.method_10558("Name")));
            class_1324 instance = attribute == null ? null : method_26842(attribute);
            if (instance != null) instance.method_26838(nbt);
        }
    }
}
