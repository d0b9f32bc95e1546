// Stand-in for Minecraft's util.Language: the loaded translations (the host fills them from the mod's lang file).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private Language() {}

    public static void putAll(Map<String, String> translations) { TRANSLATIONS.putAll(translations); }
    public static boolean hasTranslation(String key) { return TRANSLATIONS.containsKey(key); }
    public static String get(String key, String fallback) { return TRANSLATIONS.getOrDefault(key, fallback); }
}
