package garbevan.prominentbase.data.primordialforge;

import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * Server-side callback points for the Primordial Forge. Other mods can assign a
 * listener to be notified when a player completes construction (i.e. reaches
 * the final stage). Calls are only invoked on the server side.
 */
public final class PrimordialForgeHooks {
    /**
     * Static holder only, never instantiated.
     */
    private PrimordialForgeHooks() {
    }

    /** Invoked on the server when a player completes the Primordial Forge. */
    @Nullable
    public static DoneListener doneListener = null;

    /** Notifies external mods when a player finishes building the Primordial Forge. */
    public interface DoneListener {
        /**
         * The tick only calls this on the tick that moves stage into the last index, and only for
         * a class_3222 player.
         */
        void onForgeCompleted(class_3222 player);
    }
}
