/*
 * Formats counts as short K or M strings and builds translated text with a literal fallback for
 * keys that yield blank output.
 */
package garbevan.prominentbase.util;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class TextUtils {
    public static String formatCompact(long value) {
        // Anything below 1000, negatives included, is printed without a suffix.
        if (value < 1000) {
            return String.valueOf(value);
        }

        double num;
        String suffix;

        if (value < 999_950) { // rounds to 1000.0K from here on
            num = value / 1_000.0;
            suffix = "K";
        } else {
            num = value / 1_000_000.0;
            suffix = "M";
        }

        // One decimal is kept and a trailing .0 is dropped: 1500 gives 1.5K, 2000 gives 2K and
        // 999950 gives 1M.
        String str = String.format(Locale.ROOT, "%.1f", num);
        if (str.endsWith(".0")) {
            str = str.substring(0, str.length() - 2);
        }
        return str + suffix;
    }

    public static class_5250 translatableWithMissingKey(String key, String alternateText, Object... args) {
        if (key.isBlank()) {
            return class_2561.method_43473();
        }

        var missingText = class_2561.method_48322(key, "", args);
        // When the text built from the key with "" and args reads as blank, alternateText is
        // returned instead.
        if (missingText.getString().isBlank()) {
            return class_2561.method_43470(alternateText);
        }

        return class_2561.method_43469(key, args);
    }
}
