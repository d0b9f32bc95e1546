// Stand-in for Minecraft's client.option.SimpleOption (class_7172): a named option value.
package net.minecraft;

public class class_7172<T> {
    private final String key;
    private T value;

    public class_7172(String key, T defaultValue) {
        this.key = key;
        this.value = defaultValue;
    }

    public static class_7172<Boolean> method_42402(String key, boolean defaultValue) { return new class_7172<>(key, defaultValue); } // ofBoolean

    public String getKey() { return key; }
    public T method_41753() { return value; } // getValue
    /**
     * No validation or change callback here, unlike Minecraft's.
     */
    public void method_41748(T value) { this.value = value; } // setValue
}
