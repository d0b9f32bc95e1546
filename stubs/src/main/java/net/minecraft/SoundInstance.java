// Stand-in for Minecraft's client.sound.SoundInstance: a sound to be played by the client.
package net.minecraft;

public interface SoundInstance {
}
