/*
 * Renders a ProminentArmorSet through AzureLib's armor pipeline, adding four optional bones (belt,
 * hood, loin, loinBack) to the base armor bones. The renderer builds its config from the set's
 * model and texture ids. createPipeline yields a pipeline whose createContext yields a context
 * whose boneContext is one ProminentArmorBoneContext, so every bone step of that context goes
 * through the overrides below. There, each extra bone is looked up by name, posed from the base
 * model parts and unhidden per slot.
 */
package garbevan.prominentbase.client.render.armors;

import garbevan.prominentbase.armors.ProminentArmorSet;

import mod.azure.azurelib.rewrite.model.AzBakedModel;
import mod.azure.azurelib.rewrite.model.AzBone;
import mod.azure.azurelib.rewrite.render.AzRendererConfig;
import mod.azure.azurelib.rewrite.render.AzRendererPipeline;
import mod.azure.azurelib.rewrite.render.AzRendererPipelineContext;
import mod.azure.azurelib.rewrite.render.armor.AzArmorRenderer;
import mod.azure.azurelib.rewrite.render.armor.AzArmorRendererConfig;
import mod.azure.azurelib.rewrite.render.armor.AzArmorRendererPipeline;
import mod.azure.azurelib.rewrite.render.armor.AzArmorRendererPipelineContext;
import mod.azure.azurelib.rewrite.render.armor.bone.AzArmorBoneContext;
import mod.azure.azurelib.rewrite.render.armor.bone.AzArmorBoneProvider;
import mod.azure.azurelib.util.RenderUtils;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_572;
import net.minecraft.class_630;

public class ProminentArmorRenderer extends AzArmorRenderer {

    public ProminentArmorRenderer(ProminentArmorSet set) {
        // The config holds only the set's modelId and textureId.
        super(AzArmorRendererConfig.builder(
                        set.modelId,
                        set.textureId
                )
                .build());
    }

    @Override
    protected AzArmorRendererPipeline createPipeline(AzRendererConfig config) {
        return new ProminentArmorRendererPipeline(config, this);
    }

    private static class ProminentArmorRendererPipelineContext extends AzArmorRendererPipelineContext {
        /**
         * Made once per context and returned on every boneContext call, so bones found in
         * grabRelevantBones stay on the same object that later applies transforms and visibility.
         */
        private final ProminentArmorBoneContext overrideBoneContext = new ProminentArmorBoneContext();

        public ProminentArmorRendererPipelineContext(AzRendererPipeline<class_1799> rendererPipeline) {
            super(rendererPipeline);
        }

        @Override
        public AzArmorBoneContext boneContext() {
            return overrideBoneContext;
        }
    }

    private static class ProminentArmorRendererPipeline extends AzArmorRendererPipeline {
        public ProminentArmorRendererPipeline(AzRendererConfig<class_1799> config, AzArmorRenderer armorRenderer) {
            super(config, armorRenderer);
        }

        @Override
        protected AzRendererPipelineContext<class_1799> createContext(AzRendererPipeline<class_1799> rendererPipeline) {
            return new ProminentArmorRendererPipelineContext(rendererPipeline);
        }
    }

    private static class ProminentArmorBoneContext extends AzArmorBoneContext {
        // Extra bones handled in addition to the base armor bones.
        private AzBone belt;
        private AzBone hood;
        private AzBone loin;
        private AzBone loinBack;

        @Override
        public void grabRelevantBones(AzBakedModel model, AzArmorBoneProvider boneProvider) {
            // On a null model the method returns before the lookups, so the four fields keep
            // whatever they held before.
            if (model == null) return;

            // Base bones are grabbed first; each extra lookup is by name and may be null, and
            // every later use checks for that.
            super.grabRelevantBones(model, boneProvider);

            belt = model.getBoneOrNull("armorBelt");
            hood = model.getBoneOrNull("armorHood");
            loin = model.getBoneOrNull("armorLoin");
            loinBack = model.getBoneOrNull("armorLoinBack");
        }

        @Override
        public void setAllVisible(boolean pVisible) {
            super.setAllVisible(pVisible);
            setBoneVisible(belt, pVisible);
            setBoneVisible(hood, pVisible);
            setBoneVisible(loin, pVisible);
            setBoneVisible(loinBack, pVisible);
        }

        @Override
        public void applyBaseTransformations(class_572<?> baseModel) {
            super.applyBaseTransformations(baseModel);

            if (belt != null) {
                class_630 bodyPart = baseModel.field_3391;

                RenderUtils.matchModelPartRot(bodyPart, belt);
                // Y is negated while X and Z are passed as they are, so the bone stays placed with
                // the part read into bodyPart as it moves.
                belt.updatePosition(
                        bodyPart.field_3657,
                        -bodyPart.field_3656,
                        bodyPart.field_3655
                );
            }
            if (hood != null) {
                class_630 headPart = baseModel.field_3398;

                RenderUtils.matchModelPartRot(headPart, hood);
                hood.updatePosition(
                        headPart.field_3657,
                        -headPart.field_3656,
                        headPart.field_3655
                );
            }
            // The loin pieces follow whichever leg swings furthest forward / backward.
            if (loin != null) {
                class_630 leftLegPart = baseModel.field_3397;
                class_630 rightLegPart = baseModel.field_3392;

                RenderUtils.matchModelPartRot(leftLegPart, loin);
                // Both loin bones copy the left leg's rotation, then replace X. For leg X
                // rotations 0.5 and -0.3, loin gets -min = 0.3 and loinBack gets -max = -0.5, so
                // each flap follows the opposite leg with the sign flipped.
                loin.setRotX(-Math.min(leftLegPart.field_3654, rightLegPart.field_3654));
            }
            if (loinBack != null) {
                class_630 leftLegPart = baseModel.field_3397;
                class_630 rightLegPart = baseModel.field_3392;

                RenderUtils.matchModelPartRot(leftLegPart, loinBack);
                loinBack.setRotX(-Math.max(leftLegPart.field_3654, rightLegPart.field_3654));
            }
        }

        /**
         * The part and model arguments are ignored; visibility here depends only on the slot.
         */
        public void applyBoneVisibilityByPart(class_1304 currentSlot, class_630 currentPart, class_572<?> model) {
            this.applyBoneVisibilityBySlot(currentSlot);
        }

        @Override
        public void applyBoneVisibilityBySlot(class_1304 currentSlot) {
            // The base rule runs first, and the branches below only ever unhide bones. An extra
            // bone is never hidden here, so in any other slot it keeps the state it already had.
            super.applyBoneVisibilityBySlot(currentSlot);

            // Only the field_6174 slot shows the hood, and only the field_6172 slot shows the belt
            // and both loin bones.
            if (currentSlot == class_1304.field_6174 && this.hood != null) {
                this.hood.setHidden(false);
            } else if (currentSlot == class_1304.field_6172) {
                if (this.belt != null) this.belt.setHidden(false);
                if (this.loin != null) this.loin.setHidden(false);
                if (this.loinBack != null) this.loinBack.setHidden(false);
            }
        }
    }
}
