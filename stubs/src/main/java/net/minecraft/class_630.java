// Stand-in for Minecraft's client.model.ModelPart (class_630): a model part's pivot and rotation (never drawn here).
package net.minecraft;

public class class_630 {
    public float field_3657; // pivotX
    public float field_3656; // pivotY
    public float field_3655; // pivotZ
    public float field_3654; // pitch
    public float field_3675; // yaw
    public float field_3674; // roll
}
