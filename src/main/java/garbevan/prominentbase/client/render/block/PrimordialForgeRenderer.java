/*
 * Renders the primordial forge block entity with a model and texture chosen from the local client
 * player's forge progress, then draws a floating label above it. The model and texture functions
 * read the player's progress component on every call, and use the progress assets when no player
 * exists yet. After the model, a post-render step does one of two things. If the forge is not
 * available it draws a locked label. Otherwise it syncs the block entity's rendered stage, which
 * can trigger an animation, and unless finished draws a header, stage name, progress bar and,
 * while building, a remaining-time line; photoMode hides only the text and bar.
 */
package garbevan.prominentbase.client.render.block;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.block.blockentity.PrimordialForgeBlockEntity;
import garbevan.prominentbase.client.render.RenderUtil;
import garbevan.prominentbase.client.render.layer.FixedGlowingLayer;
import garbevan.prominentbase.data.primordialforge.PrimordialForgeProgressComponent;
import garbevan.prominentbase.data.primordialforge.PrimordialForgeStage;
import garbevan.prominentbase.data.trade.TradeDataListEntryType;

import java.util.function.Function;
import java.util.stream.IntStream;

import mod.azure.azurelib.rewrite.render.AzRendererPipelineContext;
import mod.azure.azurelib.rewrite.render.block.AzBlockEntityRenderer;
import mod.azure.azurelib.rewrite.render.block.AzBlockEntityRendererConfig;

import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_746;

public class PrimordialForgeRenderer extends AzBlockEntityRenderer<PrimordialForgeBlockEntity> {
    /**
     * One model id per stage, indexed from zero, so three stages give ids ending in _0, _1 and _2.
     */
    private static final class_2960[] PROGRESS_MODELS = IntStream.range(0,PrimordialForgeStage.STAGES.size())
            .boxed()
            .map(i -> ProminentBase.id("geo/block/primordial_forge/primordial_forge_progress_" + i + ".geo.json"))
            .toArray(class_2960[]::new);
    private static final class_2960 PROGRESS_TEXTURE = ProminentBase.id("textures/blockentity/primordial_forge/primordial_forge_progress.png");
    private static final class_2960 FINISHED_MODEL = ProminentBase.id("geo/block/primordial_forge/primordial_forge.geo.json");
    private static final class_2960 FINISHED_TEXTURE = ProminentBase.id("textures/blockentity/primordial_forge/primordial_forge.png");
    private static final class_2960 PROGRESS_BAR = ProminentBase.id("textures/blockentity/primordial_forge/primordial_forge_progress_bar.png");

    /**
     * Public and mutable; when true, the post-render step skips all labels and bars, but model
     * switching and stage syncing still happen.
     */
    public static boolean photoMode = false;

    private static final int LOCKED_LABEL_COLOR = 0xffff5555;
    private static final int PROGRESS_HEADER_COLOR = 0xffffa500;
    private static final int STAGE_NAME_COLOR = 0xffaaaaaa;

    public PrimordialForgeRenderer() {
        super(createConfig());
    }

    private static AzBlockEntityRendererConfig<PrimordialForgeBlockEntity> createConfig() {
        // The model function asks for stage index plus one (see the two-argument overload below),
        // so with three stages a stage index of 1 shows model _2, while index 2 asks for 3 and
        // falls back to _0.
        return AzBlockEntityRendererConfig.builder(
                locationFunction(i -> {
                    // Fall back to the first model for stages without a model of their own
                    if (i >= 0 && i < PROGRESS_MODELS.length) return PROGRESS_MODELS[i];
                    return PROGRESS_MODELS[0];
                }, FINISHED_MODEL),
                locationFunction(PROGRESS_TEXTURE, FINISHED_TEXTURE)
            )
            .setAnimatorProvider(PrimordialForgeBlockEntity.PrimordialForgeAnimator::new)
            .setRenderType(e -> class_1921.method_23576(locationFunction(PROGRESS_TEXTURE, FINISHED_TEXTURE).apply(e)))
            .addRenderLayer(new FixedGlowingLayer<>())
            .setPostRenderEntry(ctx -> {
                class_310 mc = class_310.method_1551();
                // Without a client player there is no progress component to read, so nothing extra
                // is drawn.
                if (mc.field_1724 == null) return ctx;

                PrimordialForgeProgressComponent component = PrimordialForgeProgressComponent.KEY.get(mc.field_1724);
                // A locked forge gets only the locked label and returns before the stage sync.
                if (!component.isAvailable()) {
                    if (!photoMode) {
                        // Each label helper translates and scales the shared pose stack, so push
                        // and pop keep those changes from leaking into later rendering.
                        ctx.poseStack().method_22903();
                        renderLockedLabel(ctx);
                        ctx.poseStack().method_22909();
                    }
                    return ctx;
                }

                int currentStage = component.getStageIndex();
                // renderedStage lives on the block entity, so animateNextTick fires once per stage
                // change rather than every frame.
                if (currentStage != ctx.animatable().renderedStage) {
                    ctx.animatable().renderedStage = currentStage;
                    ctx.animatable().animateNextTick();
                }

                if (!component.isDone() && !photoMode) {
                    ctx.poseStack().method_22903();
                    renderLabel(ctx, component);
                    ctx.poseStack().method_22909();
                }
                return ctx;
            })
            .build();
    }

    private static void renderLabel(AzRendererPipelineContext<PrimordialForgeBlockEntity> ctx, PrimordialForgeProgressComponent component) {
        class_327 textRenderer = class_310.method_1551().field_1772;

        // Moves the label origin two units up and one unit back from the block's pose.
        ctx.poseStack().method_22904(0.0D, 2.0D, -1.0D);

        boolean building = component.isBuilding();
        int stageIndex = component.getStageIndex();

        ctx.poseStack().method_22903();
        // The negative scale flips the font's downward y axis, and the translate happens in scaled
        // units: -46 times -0.041666668 is about 1.92 units further up.
        ctx.poseStack().method_22905(-0.041666668F, -0.041666668F, -0.041666668F);
        ctx.poseStack().method_46416(0.0F, -46.0F, 0.0F);
        String header = building ? "Building" : "Current Progress:";
        // While building, the stage being built is named, so stage index 2 shows the name for
        // index 3.
        int nameStageIndex = building ? stageIndex + 1 : stageIndex;

        drawCentered(ctx, textRenderer, header, 0F, PROGRESS_HEADER_COLOR);
        drawCentered(ctx, textRenderer, PrimordialForgeStage.currentStageName(nameStageIndex).getString(), 11F, STAGE_NAME_COLOR);
        ctx.poseStack().method_22909();

        if (!building) {
            // When idle, the bar shows the stage's percentage turned into a fraction, e.g. 40
            // becomes 0.4, and the method returns before the timer line.
            renderProgressBar(ctx, PrimordialForgeStage.stageProgressPercent(stageIndex) / 100f);
            return;
        }
        renderProgressBar(ctx, component.getProgress());

        ctx.poseStack().method_22903();
        // The translation left by renderProgressBar is still on the stack, so x ends near -1.125 +
        // 52/48, which is about -0.04. That puts the half-size timer text roughly centred over the
        // bar.
        ctx.poseStack().method_22905(-0.020833334F, -0.020833334F, -0.020833334F);
        ctx.poseStack().method_46416(-52.0F, -40.0F, 0.0F);
        drawCentered(ctx, textRenderer, "Finishes in " + TradeDataListEntryType.Timed.formatTimeHumanReadable(component.getRemainingTime()), 0F, PROGRESS_HEADER_COLOR);
        ctx.poseStack().method_22909();
    }

    private static void renderProgressBar(AzRendererPipelineContext<PrimordialForgeBlockEntity> ctx, float fraction) {
        // Both quads draw from the one bar texture buffer.
        class_4588 consumer = ctx.multiBufferSource().getBuffer(class_1921.method_23576(PROGRESS_BAR));

        // 15728880 is the packed maximum block and sky light, so the bar stays full-bright
        // whatever the surrounding light.
        RenderUtil.drawBillboard(consumer, ctx.poseStack(),
                15728880,
                2f,
                1f,
                0f,
                1f,
                0f,
                0.5f,
                0xff_ffffff
        );
        // Moves the origin for the second quad, with a small z offset so it does not share a plane
        // with the first.
        ctx.poseStack().method_22904(-1.125D, 0.25D, -0.01D);
        // Both the first size argument and the u extent shrink as fraction grows. For example,
        // fraction 0.25 gives progress 0.75, a size of 0.25 + 0.75 × 1.75 = 1.5625 and a u end of
        // 0.65625, while fraction 1 leaves only 0.25 and u 0.
        float progress = 1f - fraction;
        RenderUtil.drawBillboard(consumer, ctx.poseStack(),
                15728880,
                0.25f + progress * 1.75f,
                2f,
                0.000f,
                0.125f,
                0.875f * progress,
                0.875f,
                0.5f,
                0.5625f,
                0xff_ffffff,
                class_4608.field_21444
        );
    }

    /**
     * Scales without its own push; the caller's push and pop contain it.
     */
    private static void renderLockedLabel(AzRendererPipelineContext<PrimordialForgeBlockEntity> ctx) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        ctx.poseStack().method_22904(0.0D, 2.0D, -1.0D);

        ctx.poseStack().method_22905(-0.041666668F, -0.041666668F, -0.041666668F);
        ctx.poseStack().method_46416(0.0F, -40.0F, 0.0F);
        // The translation key is resolved in the client's current language.
        String text = class_2561.method_43471("primordial_forge.locked").getString();
        // Half the text width, negated, centres the string on x = 0.
        textRenderer.method_27521(text,
                -textRenderer.method_1727(text) / 2f,
                0f,
                LOCKED_LABEL_COLOR,
                true,
                ctx.poseStack().method_23760().method_23761(),
                ctx.multiBufferSource(),
                class_327.class_6415.field_33993,
                0x00_000000,
                15728880
        );
    }


    /**
     * Used for the header, stage name and timer. It draws the text centred on the current pose's x
     * = 0 at font height y, with a shadow, a fully transparent background and full-bright light.
     */
    private static void drawCentered(
            AzRendererPipelineContext<PrimordialForgeBlockEntity> ctx,
            class_327 textRenderer,
            String text,
            float y,
            int color
    ) {
        textRenderer.method_27521(text,
                -textRenderer.method_1727(text) / 2f,
                y,
                color,
                true,
                ctx.poseStack().method_23760().method_23761(),
                ctx.multiBufferSource(),
                class_327.class_6415.field_33993,
                0x00_000000,
                15728880
        );
    }

    /**
     * Texture chooser: the finished texture once the player's forge is done, else the progress
     * texture, which is also the fallback with no player.
     */
    private static Function<PrimordialForgeBlockEntity, class_2960> locationFunction(class_2960 progress, class_2960 finished) {
        return e -> {
            class_746 player = class_310.method_1551().field_1724;
            if (player == null) {
                return progress;
            }

            return PrimordialForgeProgressComponent.KEY.get(player).isDone() ? finished : progress;
        };
    }

    /**
     * Model chooser: with no player it asks for stage 0, otherwise for stage index plus one until
     * the forge is done.
     */
    private static Function<PrimordialForgeBlockEntity, class_2960> locationFunction(Function<Integer, class_2960> progress, class_2960 finished) {
        return e -> {
            class_746 player = class_310.method_1551().field_1724;
            if (player == null) {
                return progress.apply(0);
            }
            int stage = PrimordialForgeProgressComponent.KEY.get(player).getStageIndex() + 1;

            return PrimordialForgeProgressComponent.KEY.get(player).isDone() ? finished : progress.apply(stage);
        };
    }
}
