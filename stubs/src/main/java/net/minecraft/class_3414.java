// Stand-in for Minecraft's sound.SoundEvent (class_3414): a sound id (sounds are not played here).
package net.minecraft;

import com.mojang.serialization.Codec;

public class class_3414 {
    public static final Codec<class_3414> field_41698 = class_2960.field_25139.xmap(class_3414::method_47908, class_3414::method_14833); // CODEC
    private final class_2960 id;

    private class_3414(class_2960 id) { this.id = id; }

    public static class_3414 method_47908(class_2960 id) { return new class_3414(id); } // of
    public class_2960 method_14833() { return id; } // getId
    /**
     * No fixed-range events here; the game returns their fixed range instead.
     */
    public float method_43044(float volume) { return volume > 1.0F ? 16.0F * volume : 16.0F; } // getDistanceToTravel

    @Override public boolean equals(Object o) { return o instanceof class_3414 s && s.id.equals(id); }
    @Override public int hashCode() { return id.hashCode(); }
    @Override public String toString() { return id.toString(); }
}
