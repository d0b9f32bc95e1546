// Stand-in for Minecraft's particle.ParticleEffect: a kind of particle with its parameters (never drawn here).
package net.minecraft;

public interface ParticleEffect {
    /** A parameterless particle type. */
    record Simple(String id) implements ParticleEffect { }
}
