// Stand-in for Minecraft's world.chunk.ChunkStatus (class_2806).
package net.minecraft;

/**
 * Only empty and full exist here; the game has many intermediate statuses.
 */
public class class_2806 {
    public static final class_2806 field_12798 = new class_2806("empty"); // EMPTY
    public static final class_2806 field_12803 = new class_2806("full"); // FULL

    private final String id;

    private class_2806(String id) { this.id = id; }

    public String method_12172() { return id; } // getId
    @Override public String toString() { return id; }
}
