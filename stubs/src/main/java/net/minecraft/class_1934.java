// Stand-in for Minecraft's world.GameMode (class_1934).
package net.minecraft;

public enum class_1934 {
    field_9215(0, "survival"), // SURVIVAL
    field_9220(1, "creative"), // CREATIVE
    field_9216(2, "adventure"), // ADVENTURE
    field_9219(3, "spectator"); // SPECTATOR

    private final int id;
    private final String name;

    class_1934(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int method_8379() { return id; } // getId
    public String method_8381() { return name; } // getName
    public class_2561 method_32763() { return class_2561.method_43471("gameMode." + name); } // getTranslatableName
    public boolean method_8386() { return this == field_9220; } // isCreative
    public boolean method_8388() { return this == field_9216 || this == field_9219; } // isBlockBreakingRestricted

    public static class_1934 method_8384(int id) { // byId
        for (class_1934 mode : values()) if (mode.id == id) return mode;
        return field_9215;
    }

    public static class_1934 method_8385(String name) { // byName
        for (class_1934 mode : values()) if (mode.name.equals(name)) return mode;
        return field_9215;
    }
}
