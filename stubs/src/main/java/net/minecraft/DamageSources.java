// Stand-in for Minecraft's entity.damage.DamageSources: makes damage sources of the vanilla damage types.
package net.minecraft;

public class DamageSources {
    private final DynamicRegistryManager registryManager;

    public DamageSources(DynamicRegistryManager registryManager) {
        this.registryManager = registryManager;
    }

    /** The type's registry entry: from the dynamic registry when it is there, else the vanilla value. */
    public class_6880<class_8110> entry(class_5321<class_8110> key) {
        // Falls back to the vanilla type when the manager is null or lacks the key; Minecraft
        // looks the key up in the registry only.
        if (registryManager != null) {
            var found = registryManager.method_30530(class_7924.field_42534).method_40264(key);
            if (found.isPresent()) return found.get();
        }
        class_8110 vanilla = class_8111.VANILLA.get(key);
        if (vanilla == null) throw new IllegalStateException("Missing damage type " + key);
        return new class_6880.class_6883<>(key, vanilla);
    }

    public class_1282 method_48795(class_5321<class_8110> key) { return new class_1282(entry(key)); } // create
    public class_1282 method_48796(class_5321<class_8110> key, class_1297 attacker) { return new class_1282(entry(key), attacker); } // create
    public class_1282 method_48797(class_5321<class_8110> key, class_1297 source, class_1297 attacker) { return new class_1282(entry(key), source, attacker); } // create

    /**
     * Each call makes a new source; Minecraft builds these once and returns the same one.
     */
    public class_1282 method_48830() { return method_48795(class_8111.field_42347); } // generic
    public class_1282 method_51847() { return method_48795(class_8111.field_44869); } // genericKill
    public class_1282 method_48829() { return method_48795(class_8111.field_42343); } // outOfWorld
    public class_1282 method_48831() { return method_48795(class_8111.field_42349); } // magic
    public class_1282 method_48809() { return method_48795(class_8111.field_42338); } // lightningBolt
    public class_1282 method_48827() { return method_48795(class_8111.field_42332); } // fall
    public class_1282 method_48802(class_1657 attacker) { return method_48796(class_8111.field_42345, attacker); } // playerAttack
    public class_1282 method_48812(class_1309 attacker) { return method_48796(class_8111.field_42351, attacker); } // mobAttack
    public class_1282 method_48819(class_1297 source, class_1297 attacker) { // explosion
        if (attacker == null) return method_48797(class_8111.field_42335, source, null);
        return method_48797(attacker instanceof class_1657 ? class_8111.field_42336 : class_8111.field_42335, source, attacker);
    }
}
