// Stand-in for Minecraft's util.WorldSavePath (class_5218): well-known paths inside the world's save folder.
package net.minecraft;

public class class_5218 {
    public static final class_5218 field_24180 = new class_5218("advancements"); // ADVANCEMENTS
    public static final class_5218 field_24181 = new class_5218("stats"); // STATS
    public static final class_5218 field_24182 = new class_5218("playerdata"); // PLAYERDATA
    public static final class_5218 field_24183 = new class_5218("players"); // PLAYERS
    public static final class_5218 field_24184 = new class_5218("level.dat"); // LEVEL_DAT
    public static final class_5218 field_24185 = new class_5218("generated"); // GENERATED
    public static final class_5218 field_24186 = new class_5218("datapacks"); // DATAPACKS
    public static final class_5218 field_24188 = new class_5218("."); // ROOT

    private final String relativePath;

    private class_5218(String relativePath) { this.relativePath = relativePath; }

    public String method_27423() { return relativePath; } // getRelativePath
    @Override public String toString() { return "/" + relativePath; }
}
