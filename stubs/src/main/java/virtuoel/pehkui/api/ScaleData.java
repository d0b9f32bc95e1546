// Stand-in for Pehkui's ScaleData: an entity's current and target scale.
package virtuoel.pehkui.api;

public final class ScaleData {
    private float scale = 1.0F;
    private float targetScale = 1.0F;

    public float getScale() { return scale; }
    public void setScale(float scale) { this.scale = scale; }
    public float getTargetScale() { return targetScale; }
    /**
     * Only stored; Pehkui moves the scale toward the target over ticks.
     */
    public void setTargetScale(float targetScale) { this.targetScale = targetScale; }
}
