// Stand-in for Minecraft's particle.ParticleTypes (class_2398): the particle kinds the mod names.
package net.minecraft;

public class class_2398 {
    public static final ParticleEffect field_11209 = new ParticleEffect.Simple("damage_indicator"); // DAMAGE_INDICATOR
    public static final ParticleEffect field_11211 = new ParticleEffect.Simple("happy_villager"); // HAPPY_VILLAGER
    public static final ParticleEffect field_11220 = new ParticleEffect.Simple("totem_of_undying"); // TOTEM_OF_UNDYING
    public static final ParticleEffect field_11221 = new ParticleEffect.Simple("explosion_emitter"); // EXPLOSION_EMITTER
    public static final ParticleEffect field_11236 = new ParticleEffect.Simple("explosion"); // EXPLOSION
    public static final ParticleEffect field_11237 = new ParticleEffect.Simple("large_smoke"); // LARGE_SMOKE
    public static final ParticleEffect field_11249 = new ParticleEffect.Simple("witch"); // WITCH
    public static final ParticleEffect field_11251 = new ParticleEffect.Simple("smoke"); // SMOKE
    public static final ParticleEffect field_29644 = new ParticleEffect.Simple("electric_spark"); // ELECTRIC_SPARK
}
