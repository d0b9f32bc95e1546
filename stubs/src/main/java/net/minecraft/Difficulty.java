// Stand-in for Minecraft's world.Difficulty.
package net.minecraft;

public enum Difficulty {
    field_5801("peaceful"), // PEACEFUL
    field_5805("easy"), // EASY
    field_5802("normal"), // NORMAL
    field_5807("hard"); // HARD

    private final String name;

    Difficulty(String name) { this.name = name; }

    public int method_5461() { return ordinal(); } // getId
    public String method_5460() { return name; } // getName
    public class_2561 method_5463() { return class_2561.method_43471("options.difficulty." + name); } // getTranslatableName
}
