// Stand-in for Minecraft's advancement.PlayerAdvancementTracker: one player's progress on each advancement.
package net.minecraft;

import java.util.*;

public class PlayerAdvancementTracker {
    private final Map<class_161, class_167> progress = new HashMap<>();
    private class_3222 owner;

    public PlayerAdvancementTracker(class_3222 owner) { this.owner = owner; }

    public void method_12875(class_3222 owner) { this.owner = owner; } // setOwner

    public class_167 method_12882(class_161 advancement) { // getProgress
        return progress.computeIfAbsent(advancement, a -> {
            class_167 p = new class_167();
            p.method_727(a.criteria(), a.method_683());
            return p;
        });
    }

    /**
     * Only records progress; Minecraft also gives rewards and announces an advancement this
     * completes.
     */
    public boolean method_12878(class_161 advancement, String criterion) { return method_12882(advancement).method_743(criterion); } // grantCriterion
    public boolean method_12883(class_161 advancement, String criterion) { return method_12882(advancement).method_729(criterion); } // revokeCriterion

    /** Obtains every criterion of the advancement. */
    public void grantAll(class_161 advancement) { advancement.criteria().forEach(c -> method_12878(advancement, c)); }

    /**
     * Stores only obtained criterion names; Minecraft also saves when each was obtained, in a JSON
     * file.
     */
    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        progress.forEach((a, p) -> {
            class_2499 list = new class_2499();
            for (String c : p.method_731()) list.add(class_2519.method_23256(c));
            nbt.method_10566(a.method_688().toString(), list);
        });
        return nbt;
    }

    public void readNbt(class_2487 nbt, ServerAdvancementLoader loader) {
        for (String key : nbt.method_10541()) {
            class_161 a = loader.method_12896(class_2960.method_12829(key));
            if (a == null) continue;
            class_2499 list = nbt.method_10554(key, 8);
            for (int i = 0; i < list.size(); i++) method_12878(a, list.method_10608(i));
        }
    }
}
