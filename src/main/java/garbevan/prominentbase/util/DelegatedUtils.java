/*
 * Holds replaceable hooks for three per-player checks and actions, each a public static function
 * field with a fallback: not in the Hasturian era, no disarm effect, and Skellak trades allowed.
 * The wrapper methods read the field on every call, so reassigning a field changes all later
 * calls.
 */
package garbevan.prominentbase.util;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_3222;

public class DelegatedUtils {
    public static Function<class_3222, Boolean> IS_IN_HASTURIAN_ERA = (player) -> false;
    public static Consumer<class_3222> APPLY_DISARMED = (player) -> {
    };
    public static Function<class_3222, Boolean> SKELLAK_TRADES_ALLOWED = (player) -> true;

    public static boolean isInHasturianEra(class_3222 player) {
        return IS_IN_HASTURIAN_ERA.apply(player);
    }

    public static void applyDisarmed(class_3222 player) {
        APPLY_DISARMED.accept(player);
    }

    public static boolean skellakTradesAllowed(class_3222 player) {
        return SKELLAK_TRADES_ALLOWED.apply(player);
    }
}
