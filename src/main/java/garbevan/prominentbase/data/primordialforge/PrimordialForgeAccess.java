package garbevan.prominentbase.data.primordialforge;

import net.minecraft.class_1657;

/**
 * Single point of access for other modules to interact with the Primordial
 * Forge progression state. Use this instead of touching
 * {@link PrimordialForgeProgressComponent} directly.
 */
public final class PrimordialForgeAccess {
    private PrimordialForgeAccess() {
    }

    /** Permanently unlocks the Primordial Forge for the given player. */
    public static void unlock(class_1657 player) {
        PrimordialForgeProgressComponent.KEY.get(player).unlock();
    }

    /** Returns whether the player has unlocked the Primordial Forge. */
    public static boolean isUnlocked(class_1657 player) {
        return PrimordialForgeProgressComponent.KEY.get(player).isUnlocked();
    }

    /**
     * Returns whether the player has interacted with the (visible) Primordial
     * Forge.
     */
    public static boolean hasInteracted(class_1657 player) {
        return PrimordialForgeProgressComponent.KEY.get(player).isInteracted();
    }

    /** Sets whether the player has interacted with the Primordial Forge. */
    public static void setInteracted(class_1657 player, boolean interacted) {
        PrimordialForgeProgressComponent.KEY.get(player).setInteracted(interacted);
    }
}
