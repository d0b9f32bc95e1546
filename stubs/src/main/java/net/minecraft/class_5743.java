// Stand-in for Minecraft's particle.DustColorTransitionParticleEffect (class_5743): dust fading between two colours.
package net.minecraft;

import org.joml.Vector3f;

public class class_5743 implements ParticleEffect {
    private final Vector3f fromColor, toColor;
    private final float scale;

    public class_5743(Vector3f fromColor, Vector3f toColor, float scale) {
        this.fromColor = fromColor;
        this.toColor = toColor;
        // Scale is kept unclamped here; Minecraft clamps it to 0.01–4.
        this.scale = scale;
    }

    public Vector3f method_33072() { return fromColor; } // getFromColor
    public Vector3f method_33073() { return toColor; } // getToColor
    public float method_33074() { return scale; } // getScale
}
