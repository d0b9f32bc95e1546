// Stand-in for AzureLib's AzArmorBoneContext: the armor model's bones and which are shown for an equipment slot.
package mod.azure.azurelib.rewrite.render.armor.bone;

import mod.azure.azurelib.rewrite.model.AzBakedModel;
import mod.azure.azurelib.rewrite.model.AzBone;
import net.minecraft.class_1304;
import net.minecraft.class_572;

public class AzArmorBoneContext {
    protected AzBone head, body, rightArm, leftArm, rightLeg, leftLeg, rightBoot, leftBoot;

    public void grabRelevantBones(AzBakedModel model, AzArmorBoneProvider provider) {
        head = provider.getBone(model, "armorHead");
        body = provider.getBone(model, "armorBody");
        rightArm = provider.getBone(model, "armorRightArm");
        leftArm = provider.getBone(model, "armorLeftArm");
        rightLeg = provider.getBone(model, "armorRightLeg");
        leftLeg = provider.getBone(model, "armorLeftLeg");
        rightBoot = provider.getBone(model, "armorRightBoot");
        leftBoot = provider.getBone(model, "armorLeftBoot");
    }

    /** Posing the bones after the vanilla model only matters for drawing; nothing is done here. */
    public void applyBaseTransformations(class_572<?> baseModel) {}

    public void setAllVisible(boolean visible) {
        for (AzBone bone : new AzBone[] {head, body, rightArm, leftArm, rightLeg, leftLeg, rightBoot, leftBoot}) {
            setBoneVisible(bone, visible);
        }
    }

    public void applyBoneVisibilityBySlot(class_1304 slot) {
        setAllVisible(false);
        switch (slot) {
            case field_6169 -> setBoneVisible(head, true);
            case field_6174 -> { setBoneVisible(body, true); setBoneVisible(rightArm, true); setBoneVisible(leftArm, true); }
            case field_6172 -> { setBoneVisible(rightLeg, true); setBoneVisible(leftLeg, true); }
            case field_6166 -> { setBoneVisible(rightBoot, true); setBoneVisible(leftBoot, true); }
            default -> {}
        }
    }

    protected void setBoneVisible(AzBone bone, boolean visible) {
        if (bone != null) bone.setHidden(!visible);
    }
}
