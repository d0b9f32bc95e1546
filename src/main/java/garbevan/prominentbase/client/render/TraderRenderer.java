/*
 * Draws trader NPCs with an AzureLib entity renderer whose behaviour is all wired up in
 * createConfig. The model comes from the model name and the render type from a texture
 * StyleTexturing builds from the entity's styles. A pre-render step hides bust bones for
 * non-feminine entities. A post-render step draws the floating name and title label, both hand
 * items and the body attachments, each placed by resolving a bone, moving into its frame and
 * stacking offsets on top. method_3936 swaps in a look state around the normal render, and
 * _StyleLayer re-renders the model per style with a tint.
 */
package garbevan.prominentbase.client.render;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.client.render.style.StyleTexturing;
import garbevan.prominentbase.entity.serkonid.EntityStyleEntry;
import garbevan.prominentbase.entity.serkonid.NpcItemDefaults;
import garbevan.prominentbase.entity.serkonid.TraderEntity;
import garbevan.prominentbase.entity.style.StyledEntity;
import garbevan.prominentbase.util.TextUtils;

import io.wispforest.owo.util.pond.OwoEntityRenderDispatcherExtension;

import java.util.Optional;
import java.util.function.Supplier;

import mod.azure.azurelib.core.object.Color;
import mod.azure.azurelib.rewrite.animation.AzAnimator;
import mod.azure.azurelib.rewrite.model.AzBakedModel;
import mod.azure.azurelib.rewrite.model.AzBone;
import mod.azure.azurelib.rewrite.render.AzRendererPipelineContext;
import mod.azure.azurelib.rewrite.render.entity.AzEntityRenderer;
import mod.azure.azurelib.rewrite.render.entity.AzEntityRendererConfig;
import mod.azure.azurelib.rewrite.render.layer.AzRenderLayer;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5250;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_918;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class TraderRenderer<T extends TraderEntity & StyledEntity> extends AzEntityRenderer<T> {

    /**
     * Label-space size of the level plate square and of the gap before the name;
     * renderNameAndTitle uses both to center the row.
     */
    private static final float LEVEL_PLATE_SIZE = 10f;
    private static final float LEVEL_PLATE_GAP = 2f;

    /**
     * Preferred bone for a held item, plus a grip offset and a rotation in degrees. renderHandItem
     * applies the grip only when no per-type default exists for that hand.
     */
    public record HandMount(String boneName, Vector3f gripOffset, Vector3f gripRotationDegrees) {
        public static HandMount of(String boneName) {
            return new HandMount(boneName, new Vector3f(), new Vector3f());
        }

        public static HandMount of(String boneName, float ox, float oy, float oz, float rx, float ry, float rz) {
            return new HandMount(boneName, new Vector3f(ox, oy, oz), new Vector3f(rx, ry, rz));
        }
    }

    /**
     * Tried in order after the HandMount's own bone when the model lacks that bone.
     */
    private static final String[] MAIN_HAND_FALLBACK_BONES = {"item_holder", "right_forearm", "right_arm"};
    private static final String[] OFF_HAND_FALLBACK_BONES = {"item_holder_off", "left_forearm", "left_arm"};

    private static final String[] BODY_FALLBACK_BONES = {"body", "chest", "upper_torso", "lower_torso"};

    private final EntityStyleEntry.EntityStyleType baseStyle;

    /**
     * The config must be built before super, so everything the lambdas need (model name, styles,
     * mounts) goes through the static createConfig rather than through instance fields.
     */
    public TraderRenderer(class_5617.class_5618 context, String modelName, @Nullable Supplier<@Nullable AzAnimator<T>> animatorProvider, EntityStyleEntry.EntityStyleType[] styleLayers, EntityStyleEntry.EntityStyleType baseStyle, HandMount mainHand, HandMount offHand) {
        super(createConfig(animatorProvider, modelName, styleLayers, baseStyle, mainHand, offHand), context);
        this.baseStyle = baseStyle;
    }

    @Override
    public void method_3936(T entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        NpcInteractionLookClient.LookState look = NpcInteractionLookClient.get(entity);
        // Renders plainly, leaving the entity's rotations untouched, when there is no look state
        // or when the owo dispatcher extension reports counter-rotation.
        if (look == null || ((OwoEntityRenderDispatcherExtension) field_4676).owo$counterRotate()) {
            super.method_3936(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
            return;
        }

        // Saves all six head, body and pitch values, current and previous, before look.apply
        // overwrites them, so both ends of each pair can be put back.
        float headYaw = entity.field_6241;
        float prevHeadYaw = entity.field_6259;
        float bodyYaw = entity.field_6283;
        float prevBodyYaw = entity.field_6220;
        float pitch = entity.method_36455();
        float prevPitch = entity.field_6004;
        look.apply(entity);
        try {
            super.method_3936(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        } finally {
            // Restoring in finally keeps the entity's own rotation fields intact even if the
            // render throws; otherwise the look override would stay on the entity.
            entity.field_6241 = headYaw;
            entity.field_6259 = prevHeadYaw;
            entity.field_6283 = bodyYaw;
            entity.field_6220 = prevBodyYaw;
            entity.method_36457(pitch);
            entity.field_6004 = prevPitch;
        }
    }

    private static <T extends TraderEntity & StyledEntity> AzEntityRendererConfig<T> createConfig(@Nullable Supplier<@Nullable AzAnimator<T>> animatorProvider, String modelName, EntityStyleEntry.EntityStyleType[] styleLayers, EntityStyleEntry.EntityStyleType baseStyle, HandMount mainHand, HandMount offHand) {

        // One ResolvedMount per hand and one for the body are made per config, so their cached
        // bone names are shared by every entity drawn with this renderer.
        ResolvedMount mainHandMount = new ResolvedMount(mainHand, MAIN_HAND_FALLBACK_BONES);
        ResolvedMount offHandMount = new ResolvedMount(offHand, OFF_HAND_FALLBACK_BONES);
        ResolvedMount bodyMount = new ResolvedMount(HandMount.of("body"), BODY_FALLBACK_BONES);

        AzEntityRendererConfig.Builder<T> builder = AzEntityRendererConfig
            .<T>builder(
                e -> ProminentBase.id("geo/entity/" + modelName + ".geo.json"),
                e -> e.getStyles().getStyle(baseStyle).getSelectedTexture().orElse(null)
            )
            .setAnimatorProvider(animatorProvider)
            .setPrerenderEntry(ctx -> {

                // Sets the hidden flag both ways on every frame; if the model has no such bone,
                // that bone is simply skipped.
                Optional<AzBone> bust = ctx.bakedModel().getBone("bust");
                Optional<AzBone> bustArmor = ctx.bakedModel().getBone("bust_clothes");
                boolean hidden = !ctx.animatable().isFeminine();
                bust.ifPresent(b -> b.setHidden(hidden));
                bustArmor.ifPresent(b -> b.setHidden(hidden));
                
                return ctx;
            })
            .setRenderType(e -> {
                class_2960 texture = StyleTexturing.getOrCreateTexture(e.method_5667(), e.getStyles());
                return class_1921.method_23578(texture);
            })
            .setPostRenderEntry(ctx -> {
                // Label first, then main hand, off hand and body items; each helper pushes and
                // pops its own pose, so no transform carries into the next.
                renderNameAndTitle(ctx);
                renderHandItem(ctx, class_1268.field_5808, mainHandMount);
                renderHandItem(ctx, class_1268.field_5810, offHandMount);
                renderBodyItems(ctx, bodyMount);
                return ctx;
            });

        return builder.build();
    }

    /**
     * Scratch objects reused by applyBoneFrame to avoid allocating on each call; their contents
     * mean something only within a single call.
     */
    private static final Matrix4f BONE_MATRIX_SCRATCH = new Matrix4f();
    private static final Quaternionf BONE_ROTATION_SCRATCH = new Quaternionf();
    private static final Vector3f BONE_SCALE_SCRATCH = new Vector3f();

    /**
     * Returns early on an empty stack or when no bone resolves. Transforms stack in this order:
     * bone frame, then either the default for this entity type and hand or the mount's grip, then
     * the entity's own offset, rotation and scale.
     */
    private static <T extends TraderEntity & StyledEntity> void renderHandItem(AzRendererPipelineContext<T> ctx, class_1268 hand, ResolvedMount fallback) {
        T entity = ctx.animatable();
        class_1799 stack = entity.getDisplayItem(hand);
        if (stack.method_7960()) {
            return;
        }

        AzBone bone = null;
        // An explicit per-entity bone name wins; an empty name, or one the model lacks, drops to
        // the mount's fallback chain.
        String name = entity.getDisplayItemBone(hand);
        if (!name.isEmpty()) {
            bone = ctx.bakedModel().getBoneOrNull(name);
        }
        if (bone == null) {
            bone = fallback.resolve(ctx.bakedModel());
        }
        if (bone == null) {
            return;
        }

        // This push pairs with the pop after rendering; every early return above happens before
        // it.
        ctx.poseStack().method_22903();
        applyBoneFrame(ctx, bone);

        NpcItemDefaults.HandTransform typeDefault = NpcItemDefaultsClient.get(entity.method_5864(), hand);
        if (typeDefault != null) {
            ctx.poseStack().method_46416(typeDefault.ox, typeDefault.oy, typeDefault.oz);
            rotateDegrees(ctx, typeDefault.rx, typeDefault.ry, typeDefault.rz);
            // A scale of 1 is skipped as a no-op; any other value, including 0 or a negative one,
            // is applied uniformly.
            if (typeDefault.scale != 1f) {
                ctx.poseStack().method_22905(typeDefault.scale, typeDefault.scale, typeDefault.scale);
            }
        } else {
            HandMount grip = fallback.mount;
            translate(ctx, grip.gripOffset());
            rotateDegrees(ctx, grip.gripRotationDegrees());
        }

        translate(ctx, entity.getDisplayItemOffset(hand));
        Vector3f npcRotation = entity.getDisplayItemRotation(hand);
        rotateDegrees(ctx, npcRotation.x, npcRotation.y, npcRotation.z);
        float scale = entity.getDisplayItemScale(hand);
        if (scale != 1f) {
            ctx.poseStack().method_22905(scale, scale, scale);
        }

        // Only the off hand (class_1268.field_5810) renders left-handed, with display context
        // class_811.field_4323; the main hand uses class_811.field_4320.
        boolean leftHanded = (hand == class_1268.field_5810);
        class_918 itemRenderer = class_310.method_1551().method_1480();
        itemRenderer.method_23177(
                entity,
                stack,
                leftHanded ? class_811.field_4323 : class_811.field_4320,
                leftHanded,
                ctx.poseStack(),
                ctx.multiBufferSource(),
                entity.method_37908(),
                ctx.packedLight(),
                class_4608.field_21444,
                0);
        ctx.poseStack().method_22909();
    }

    private static <T extends TraderEntity & StyledEntity> void renderBodyItems(AzRendererPipelineContext<T> ctx, ResolvedMount fallback) {
        T entity = ctx.animatable();
        class_918 itemRenderer = class_310.method_1551().method_1480();
        // Visits every slot below MAX_BODY_ATTACHMENTS; empty slots and attachments with no usable
        // bone are skipped without ending the loop.
        for (int i = 0; i < TraderEntity.MAX_BODY_ATTACHMENTS; i++) {
            TraderEntity.BodyAttachment attachment = entity.getBodyAttachment(i);
            class_1799 stack = attachment.stack();
            if (stack.method_7960()) {
                continue;
            }

            AzBone bone = null;
            if (!attachment.bone().isEmpty()) {
                bone = ctx.bakedModel().getBoneOrNull(attachment.bone());
            }
            if (bone == null) {
                bone = fallback.resolve(ctx.bakedModel());
            }
            if (bone == null) {
                continue;
            }

            // Each attachment gets its own push/pop, so offsets from one slot never build up into
            // the next. Unlike hand items, there is no per-type default layer here.
            ctx.poseStack().method_22903();
            applyBoneFrame(ctx, bone);
            translate(ctx, attachment.offset());
            rotateDegrees(ctx, attachment.rotation());
            if (attachment.scale() != 1f) {
                ctx.poseStack().method_22905(attachment.scale(), attachment.scale(), attachment.scale());
            }

            itemRenderer.method_23177(
                    entity,
                    stack,
                    class_811.field_4319,
                    false,
                    ctx.poseStack(),
                    ctx.multiBufferSource(),
                    entity.method_37908(),
                    ctx.packedLight(),
                    class_4608.field_21444,
                    0);
            ctx.poseStack().method_22909();
        }
    }

    /**
     * First rotates by 180 - bodyYaw about class_7833.field_40716, where bodyYaw combines
     * field_6220 and field_6283 with the partial tick (bodyYaw 30 gives 150 degrees). It then
     * applies the bone's model-space translation, normalized rotation and scale.
     */
    private static <T extends TraderEntity & StyledEntity> void applyBoneFrame(AzRendererPipelineContext<T> ctx, AzBone bone) {
        T entity = ctx.animatable();
        float tickDelta = ctx.partialTick();
        float bodyYaw = class_3532.method_17821(tickDelta, entity.field_6220, entity.field_6283);
        ctx.poseStack().method_22907(class_7833.field_40716.rotationDegrees(180f - bodyYaw));

        Matrix4f mat = BONE_MATRIX_SCRATCH.set(bone.getModelSpaceMatrix());
        // m30, m31 and m32 are the translation part of the JOML matrix.
        ctx.poseStack().method_46416(mat.m30(), mat.m31(), mat.m32());
        ctx.poseStack().method_22907(mat.getNormalizedRotation(BONE_ROTATION_SCRATCH));

        Vector3f scale = mat.getScale(BONE_SCALE_SCRATCH);
        // Applies scale only when it is not unit; a bone scaled 2 on x alone gives (2, 1, 1) and
        // is applied.
        if (scale.x != 1.0f || scale.y != 1.0f || scale.z != 1.0f) {
            ctx.poseStack().method_22905(scale.x, scale.y, scale.z);
        }
    }

    private static void translate(AzRendererPipelineContext<?> ctx, Vector3f offset) {
        // A zero vector would add nothing, so the pose stack call is skipped.
        if (offset.x != 0 || offset.y != 0 || offset.z != 0) {
            ctx.poseStack().method_46416(offset.x, offset.y, offset.z);
        }
    }

    private static void rotateDegrees(AzRendererPipelineContext<?> ctx, Vector3f degrees) {
        rotateDegrees(ctx, degrees.x, degrees.y, degrees.z);
    }

    /**
     * Rotates about class_7833.field_40714, field_40716 and field_40718 in that fixed order,
     * skipping zero angles; rotations don't commute, so changing the order moves items.
     */
    private static void rotateDegrees(AzRendererPipelineContext<?> ctx, float rx, float ry, float rz) {
        if (rx != 0) {
            ctx.poseStack().method_22907(class_7833.field_40714.rotationDegrees(rx));
        }
        if (ry != 0) {
            ctx.poseStack().method_22907(class_7833.field_40716.rotationDegrees(ry));
        }
        if (rz != 0) {
            ctx.poseStack().method_22907(class_7833.field_40718.rotationDegrees(rz));
        }
    }

    /**
     * Caches the resolved bone name so subsequent frames only need to check that the bone still exists on the
     * model. If the configured bone is missing, the implicit fallback chain is walked once and the result
     * memoized. If the entire chain is unavailable for this model, the mount becomes a no-op and stops
     * re-walking every frame.
     */
    private static final class ResolvedMount {
        /**
         * First bone to try; renderHandItem also reads its grip when no per-type default exists.
         */
        private final HandMount mount;
        private final String[] fallbackBones;
        /**
         * Name of the last bone found; null until the first successful resolve.
         */
        private @Nullable String resolvedBone;
        /**
         * Once set, resolve returns null at once for the rest of this mount's life.
         */
        private boolean unresolvable;

        private ResolvedMount(HandMount mount, String[] fallbackBones) {
            this.mount = mount;
            this.fallbackBones = fallbackBones;
        }

        private @Nullable AzBone resolve(AzBakedModel model) {
            if (unresolvable) {
                return null;
            }
            // If the cached bone is gone from the given model, this falls through and walks the
            // whole chain again, starting from the mount's own bone.
            if (resolvedBone != null) {
                AzBone cached = model.getBoneOrNull(resolvedBone);
                if (cached != null) {
                    return cached;
                }
            }

            AzBone bone = model.getBoneOrNull(mount.boneName());
            if (bone != null) {
                resolvedBone = mount.boneName();
                return bone;
            }
            for (String name : fallbackBones) {
                bone = model.getBoneOrNull(name);
                if (bone != null) {
                    resolvedBone = name;
                    return bone;
                }
            }
            // Reached only when the mount's bone and every fallback are all missing.
            unresolvable = true;
            return null;
        }
    }

    /**
     * Draws a centered row holding an optional level plate and the name, with a title line
     * beneath, all turned toward the camera.
     */
    private static <T extends TraderEntity & StyledEntity> void renderNameAndTitle(AzRendererPipelineContext<T> ctx) {
        class_5250 name = TextUtils.translatableWithMissingKey(ctx.animatable().getNameKey(), "[No Translation]");
        class_5250 title = TextUtils.translatableWithMissingKey(ctx.animatable().getTitleKey(), "[No Translation]");
        // Forces full alpha onto the name color: 0x3366CC becomes 0xFF3366CC.
        int labelColor = 0xFF000000 | ctx.animatable().getNameColor();
        class_327 textRenderer = class_310.method_1551().field_1772;
        ctx.poseStack().method_22903();
        // Lifts the label 0.75 above the entity's method_17682() value, then applies the
        // dispatcher's method_24197() rotation.
        ctx.poseStack().method_22904(0.0, 0.75 + ctx.animatable().method_17682(), 0.0);
        ctx.poseStack().method_22907(class_310.method_1551().method_1561().method_24197());
        // A negative uniform scale of 1/48 shrinks font units to world size and flips the x and y
        // axes.
        ctx.poseStack().method_22905(-0.020833334f, -0.020833334f, -0.020833334f);

        int levelPlate = ctx.animatable().getLevelPlate();
        // A blank name takes no width, and the gap is added only when both plate and name show.
        // Example: name width 40 with a plate gives plateWidth 12 and left -26, so the plate spans
        // -26 to -16 and the name runs from -14 to 26.
        float nameWidth = name.getString().isBlank() ? 0f : textRenderer.method_27525(name);
        float plateWidth = levelPlate > 0 ? LEVEL_PLATE_SIZE + (nameWidth > 0f ? LEVEL_PLATE_GAP : 0f) : 0f;
        float left = -(plateWidth + nameWidth) / 2f;

        // A level plate value of zero or below draws nothing and takes no space.
        if (levelPlate > 0) {
            LevelPlateRenderer.draw(ctx.poseStack(), ctx.multiBufferSource(), textRenderer,
                    left, -1f, LEVEL_PLATE_SIZE, levelPlate,
                    15728880, class_327.class_6415.field_33993, 0xFF);
        }
        if (nameWidth > 0f) {
            textRenderer.method_30882(name, left + plateWidth, 0, labelColor, true,
                    ctx.poseStack().method_23760().method_23761(), ctx.multiBufferSource(),
                    class_327.class_6415.field_33993, 0, 15728880);
        }

        // With y flipped, +12 label units puts the title line below the name row; the shift is
        // undone by the pop even when the title is blank and skipped.
        ctx.poseStack().method_22904(0.0, 12.0, 0.0);
        if (!title.getString().isBlank()) {
            textRenderer.method_30882(title, -textRenderer.method_27525(title) / 2f, 0, labelColor, true,
                    ctx.poseStack().method_23760().method_23761(), ctx.multiBufferSource(),
                    class_327.class_6415.field_33993, 0, 15728880);
        }
        ctx.poseStack().method_22909();
    }

    /**
     * Render layer that re-draws the whole model for one style type, using that style's texture
     * and tint, after setting which bones this type shows.
     */
    public static record _StyleLayer<T extends TraderEntity & StyledEntity>(EntityStyleEntry.EntityStyleType type) implements AzRenderLayer<T> {

        @Override
        public void preRender(AzRendererPipelineContext<T> context) {
            
        }

        @Override
        public void render(AzRendererPipelineContext<T> context) {

            // Hide bones based on this layer's style type
            context.bakedModel().getBonesByName().forEach((name, bone) -> {
                // Every bone's hidden flag is reset from the style type on each pass, and every
                // bone also gets setChildrenHidden(false); bust bones stay hidden for non-feminine
                // entities, as in the pre-render step.
                boolean hidden = !type.isBoneVisible(name);
                bone.setHidden(hidden);
                bone.setChildrenHidden(false);

                if (("bust".equals(name) || "bust_clothes".equals(name)) && !context.animatable().isFeminine()) {
                    bone.setHidden(true);
                }
            });
    
            EntityStyleEntry style = context.animatable().getStyles().getStyle(type);
            Optional<class_2960> textureLocation = style.getSelectedTexture();
            // A style with no selected texture draws nothing for this layer.
            if (textureLocation.isEmpty()) {
                return;
            }
    
            // Tint the layer with the style's colour
            int color = style.getColor();
            
            var renderPipeline = context.rendererPipeline();
            
            var renderType = class_1921.method_23578(textureLocation.get());
    
            // Re-renders only when the pipeline already has a render type; the previous type and
            // consumer are saved first so the base pass goes on with them afterwards.
            if (context.renderType() != null) {
                var prevRenderType = context.renderType();
                var prevVertexConsumer = context.vertexConsumer();
    
                context.setPackedOverlay(class_4608.field_21444);
                context.setRenderType(renderType);
                context.setVertexConsumer(context.multiBufferSource().getBuffer(renderType));
                // The tint is style.getColor() made opaque, so 0x00FF00 gives opaque green.
                context.setColor(Color.ofOpaque(color));
    
                renderPipeline.reRender(context);
                
                // Restore
                context.setRenderType(prevRenderType);
                // The render type and consumer are put back after reRender, and the color is reset
                // to Color.WHITE.
                context.setVertexConsumer(prevVertexConsumer);
                context.setColor(Color.WHITE);
            }
        }

        @Override
        public void renderForBone(AzRendererPipelineContext<T> context, AzBone bone) {}
    }
}
