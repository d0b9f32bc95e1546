// Stand-in for Minecraft's network.packet.s2c.play.PlaySoundS2CPacket (class_2767).
package net.minecraft;

/**
 * Keeps exact double coordinates, unlike Minecraft's packet, which stores them as integers in
 * eighths of a block.
 */
public class class_2767 implements Packet<Object> {
    private final class_6880<class_3414> sound;
    private final class_3419 category;
    private final double x, y, z;
    private final float volume, pitch;
    private final long seed;

    public class_2767(class_6880<class_3414> sound, class_3419 category, double x, double y, double z, float volume, float pitch, long seed) {
        this.sound = sound;
        this.category = category;
        this.x = x;
        this.y = y;
        this.z = z;
        this.volume = volume;
        this.pitch = pitch;
        this.seed = seed;
    }

    public class_6880<class_3414> method_11894() { return sound; } // getSound
    public class_3419 method_11888() { return category; } // getCategory
    public double method_11890() { return x; } // getX
    public double method_11889() { return y; } // getY
    public double method_11893() { return z; } // getZ
    public float method_11891() { return volume; } // getVolume
    public float method_11892() { return pitch; } // getPitch
    public long method_43233() { return seed; } // getSeed

    @Override public String toString() { return "PlaySound[" + sound.comp_349() + " @ " + x + ", " + y + ", " + z + "]"; }
}
