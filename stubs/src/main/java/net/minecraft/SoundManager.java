// Stand-in for Minecraft's client.sound.SoundManager: takes sounds and plays nothing.
package net.minecraft;

public class SoundManager {
    public void method_4873(SoundInstance sound) { } // play
}
