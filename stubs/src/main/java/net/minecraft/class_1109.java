// Stand-in for Minecraft's client.sound.PositionedSoundInstance (class_1109): a sound at a block position (never played here).
package net.minecraft;

public class class_1109 implements SoundInstance {
    /**
     * Every argument is dropped, unlike Minecraft, which keeps them.
     */
    public class_1109(class_3414 sound, class_3419 category, float volume, float pitch, class_5819 random, class_2338 pos) { }
}
