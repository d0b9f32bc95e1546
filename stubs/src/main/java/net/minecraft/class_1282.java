// Stand-in for Minecraft's entity.damage.DamageSource (class_1282): a damage type entry, the direct source entity,
// the attacker and a position.
package net.minecraft;

import java.util.Set;

public class class_1282 {
    /**
     * Bypassing armour or invulnerability and being fire are decided by fixed sets of message ids,
     * where the game checks damage type tags.
     */
    private static final Set<String> BYPASSES_ARMOR = Set.of("outOfWorld", "genericKill", "magic", "indirectMagic", "starve", "drown",
            "fall", "flyIntoWall", "inWall", "cramming", "freeze", "wither", "dragonBreath", "sonic_boom", "onFire", "outsideBorder", "stalagmite");
    private static final Set<String> BYPASSES_INVULNERABILITY = Set.of("outOfWorld", "genericKill");
    private static final Set<String> FIRE = Set.of("inFire", "onFire", "lava", "hotFloor", "fireball", "unattributedFireball");

    private final class_6880<class_8110> type;
    private final class_1297 source;
    private final class_1297 attacker;
    private final class_243 position;

    public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker, class_243 position) {
        this.type = type;
        this.source = source;
        this.attacker = attacker;
        this.position = position;
    }

    public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker) { this(type, source, attacker, null); }
    public class_1282(class_6880<class_8110> type, class_243 position) { this(type, null, null, position); }
    public class_1282(class_6880<class_8110> type, class_1297 attacker) { this(type, attacker, attacker); }
    public class_1282(class_6880<class_8110> type) { this(type, null, null, null); }

    public class_1297 method_5526() { return source; } // getSource
    public class_1297 method_5529() { return attacker; } // getAttacker
    public class_243 method_5510() { return position != null ? position : source != null ? source.method_19538() : null; } // getPosition
    public class_6880<class_8110> method_48793() { return type; } // getTypeRegistryEntry
    public class_8110 method_48792() { return type.comp_349(); } // getType
    public String method_5525() { return type.comp_349().comp_1242(); } // getName
    public boolean method_49708(class_5321<class_8110> key) { return type.method_40230().map(k -> k.equals(key)).orElse(false); } // isOf
    public boolean method_5533() { return source != attacker; } // isIndirect
    public boolean method_5530() { return attacker instanceof class_1657 p && p.method_7337(); } // isSourceCreativePlayer

    public boolean bypassesArmor() { return BYPASSES_ARMOR.contains(method_5525()); }
    public boolean bypassesInvulnerability() { return BYPASSES_INVULNERABILITY.contains(method_5525()); }
    public boolean isFire() { return FIRE.contains(method_5525()); }

    /** "death.attack.<msgId>[.player]" with the victim's and attacker's names. */
    public class_2561 method_5506(class_1309 killed) { // getDeathMessage
        String key = "death.attack." + method_5525();
        // The ".player" key is used whenever there is an attacker, while the game uses it only for
        // a prime adversary when there is no attacker.
        return attacker == null ? class_2561.method_43469(key, killed.method_5476()) : class_2561.method_43469(key + ".player", killed.method_5476(), attacker.method_5476());
    }

    @Override public String toString() { return "DamageSource (" + method_5525() + ")"; }
}
