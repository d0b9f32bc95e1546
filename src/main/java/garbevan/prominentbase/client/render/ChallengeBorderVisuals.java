package garbevan.prominentbase.client.render;

import garbevan.prominentbase.mythicchallenge.CurrentPlayerChallengeComponent;
import garbevan.prominentbase.mythicchallenge.affix.MythicAffix;
import garbevan.prominentbase.mythicchallenge.affix.MythicAffixController;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Visual border warning for the Narrows. Two effects, both driven only while an
 * Hourglass: Narrows challenge is active and its boss has spawned:
 *
 * <p>{@link #renderWall} draws a translucent wall of concentric ring slices around the arena
 * center, starting at the border radius and stepping outward. Each slice is a vertical
 * gradient split into bands (strongest low, fading toward the top), outer slices fade toward
 * transparency, and the alpha breathes with a single global sine so the wall pulses.
 *
 * <p>{@link #renderTint} is a fullscreen mint tint that grows with the player's distance
 * outside the border and fades in gently just inside it. It eases toward its target each
 * HUD frame instead of popping.
 */
public class ChallengeBorderVisuals {
    private static final class_2960 WHITE_TEXTURE = new class_2960("prominent", "textures/misc/white.png");

    /** Arena floor Y; the lowest wall band starts here. */
    private static final float WALL_MIN_Y = 55f;
    /** Brand mint RGB, saturated. */
    private static final float WALL_R = 0.58f;
    private static final float WALL_G = 0.90f;
    private static final float WALL_B = 0.50f;
    /** Concentric rings drawn from the wall face outward. */
    private static final int SLICES = 6;
    /** How far (blocks) the slices stretch outward from the border radius. */
    private static final float FOG_EXTENT = 2.5f;
    /** Nearest-slice alpha before band and breathe multipliers. */
    private static final float SLICE_BASE_ALPHA = 0.22f;
    /** Breathe period in world ticks (~50 = the wall visibly pulses every ~2.5s). */
    private static final float BREATHE_PERIOD_TICKS = 50f;
    /** Quads per ring. */
    private static final int SEGMENTS = 64;
    /** Render-only nudge outward from the border radius. */
    private static final float RADIUS_RENDER_OFFSET = 0.1f;

    /** Band edges, bottom → top. */
    private static final float[] BAND_YS = {55f, 70f, 78f, 85f, 92f};
    /** Per-band multiplier over the breathing alpha, bottom → top. */
    private static final float[] BAND_ALPHA_MULT = {1f, 0.70f, 0.35f, 0.10f};

    /** Screen-tint base color. */
    private static final int TINT_COLOR_RGB = 0x69B86A;
    private static final float TINT_MAX_ALPHA = 0.45f;
    /** Smoothed tint alpha, eased toward the distance target each HUD frame. */
    private static float tintAlpha = 0f;

    public static void register() {
        WorldRenderEvents.AFTER_ENTITIES.register(ChallengeBorderVisuals::renderWall);
    }

    /** Live Narrows radius (null = quiet). Requires the boss to have spawned too
     *  (see {@link #activeComponent}). */
    @Nullable
    private static Double activeRadius(class_310 client) {
        // activeComponent reads both fields, so this check must come first.
        if (client.field_1724 == null || client.field_1687 == null) return null;
        CurrentPlayerChallengeComponent c = activeComponent(client);
        if (c == null) return null;
        return MythicAffixController.borderRadius(c.remainingTicks, c.totalTicks);
    }

    /** The wall/tint activate while ANY player has the Narrows active with the boss spawned —
     *  the local player's own component first, otherwise the first matching player in the world. */
    @Nullable
    private static CurrentPlayerChallengeComponent activeComponent(class_310 client) {
        CurrentPlayerChallengeComponent own =
                CurrentPlayerChallengeComponent.get(client.field_1724);
        // The local player wins over others. Otherwise the first match in the world's player list
        // is used.
        if (isNarrowsActive(own)) return own;
        for (class_742 other : client.field_1687.method_18456()) {
            CurrentPlayerChallengeComponent c = CurrentPlayerChallengeComponent.get(other);
            if (isNarrowsActive(c)) return c;
        }
        return null;
    }

    private static boolean isNarrowsActive(CurrentPlayerChallengeComponent component) {
        return component.hasActiveAffix(MythicAffix.HOURGLASS_NARROWS.id) && component.bossSpawned;
    }

    /** One ring segment of a wall slice, with its alpha. */
    private record WallQuad(float ax, float az, float bx, float bz, float alpha) {}

    private static void renderWall(WorldRenderContext ctx) {
        class_310 client = class_310.method_1551();
        Double radius = activeRadius(client);
        if (radius == null) return;

        class_4597 consumers = ctx.consumers();
        class_638 world = client.field_1687;
        if (consumers == null || world == null) return;

        // Wrap the world time so the phase never loses float precision.
        float phase = ((world.method_8510() % 240000L) + ctx.tickDelta()) * 0.12566371f;
        // The factor 0.12566371 is 2π/50, so one breathe cycle takes 50 ticks. 240000 is a whole
        // number of cycles, so the wrap causes no jump. Breathe stays within 0.75..1.0.
        float breathe = 0.75f + 0.25f * (0.5f + 0.5f * (float) Math.sin(phase));

        // Arena center.
        float cx = (float) MythicAffixController.CENTER_X;
        float cz = (float) MythicAffixController.CENTER_Z;
        // 6 slices × 64 segments = 384 quads.
        ArrayList<WallQuad> quads = new ArrayList<>(SLICES * SEGMENTS);
        for (int i = 0; i < SLICES; i++) {
            float frac = i / (float) SLICES; // 0 at the wall, →1 furthest out
            // frac never reaches 1, so the outermost ring sits at radius + 0.1 + 2.5 × 5/6 ≈
            // radius + 2.18.
            float ringRadius = (float) (radius + RADIUS_RENDER_OFFSET + FOG_EXTENT * frac);
            float fade = 1f - frac;
            // Fade is squared: slice 0 keeps full alpha, while slice 5 keeps (1/6)² ≈ 1/36 of it.
            float alpha = SLICE_BASE_ALPHA * breathe * fade * fade;
            for (int k = 0; k < SEGMENTS; k++) {
                // The last segment's end angle is a full turn, closing the ring.
                float t0 = 6.2831855f * k / SEGMENTS;
                float t1 = 6.2831855f * (k + 1) / SEGMENTS;
                quads.add(new WallQuad(
                        cx + ringRadius * (float) Math.cos(t0),
                        cz + ringRadius * (float) Math.sin(t0),
                        cx + ringRadius * (float) Math.cos(t1),
                        cz + ringRadius * (float) Math.sin(t1),
                        alpha));
            }
        }

        // TRANSLUCENT quads sort back-to-front: without this, blending happens in the
        // consumer's arrival order (ring by ring) and overlapping translucent fragments
        // blend incorrectly.
        class_243 cam = ctx.camera().method_19326();
        // Only X and Z are compared, because every band of a quad shares the same horizontal
        // midpoint.
        sortFarToNear(quads, (float) cam.field_1352, (float) cam.field_1350);

        class_4587 matrices = ctx.matrixStack();
        matrices.method_22903();
        // Vertices are given in world coordinates, so the matrix is shifted by the camera
        // position. The pop at the end must pair with this push.
        matrices.method_22904(-cam.field_1352, -cam.field_1351, -cam.field_1350);
        Matrix4f mat = matrices.method_23760().method_23761();
        Matrix3f normalMat = matrices.method_23760().method_23762();

        class_4588 buffer = consumers.getBuffer(
                class_1921.method_42600(WHITE_TEXTURE));
        for (WallQuad q : quads) {
            // BAND_YS must hold exactly one more edge than BAND_ALPHA_MULT, since band + 1 reads
            // the upper edge.
            for (int band = 0; band < BAND_ALPHA_MULT.length; band++) {
                float a = q.alpha() * BAND_ALPHA_MULT[band];
                // Bands this faint are skipped. At the low breathe the outermost slice is about
                // 0.22 × 0.75 / 36 ≈ 0.0046, so its top band (× 0.10) is dropped while its bottom
                // band is kept.
                if (a <= 0.004f) continue;
                wallQuad(buffer, mat, normalMat, q.ax(), q.az(), q.bx(), q.bz(),
                        BAND_YS[band], BAND_YS[band + 1], a);
            }
        }
        matrices.method_22909();
    }

    /** Sorts by quad-midpoint distance from the camera, farthest first. */
    private static void sortFarToNear(List<WallQuad> quads, float camX, float camZ) {
        // Arguments are swapped (q before p) so the order is descending, farthest first.
        quads.sort((p, q) -> Float.compare(midpointDistSq(q, camX, camZ),
                midpointDistSq(p, camX, camZ)));
    }

    private static float midpointDistSq(WallQuad q, float camX, float camZ) {
        float mx = (q.ax() + q.bx()) * 0.5f - camX;
        float mz = (q.az() + q.bz()) * 0.5f - camZ;
        return mx * mx + mz * mz;
    }

    /** Emits one vertical band as two faces (both windings → double-sided, the
     *  camera never needs to be on a specific side of the wall). */
    private static void wallQuad(class_4588 buffer, Matrix4f mat, Matrix3f normalMat,
                                 float ax, float az, float bx, float bz,
                                 float y1, float y2, float alpha) {
        vertex(buffer, mat, normalMat, ax, y1, az, alpha);
        vertex(buffer, mat, normalMat, bx, y1, bz, alpha);
        vertex(buffer, mat, normalMat, bx, y2, bz, alpha);
        vertex(buffer, mat, normalMat, ax, y2, az, alpha);

        // The same corners in reverse order give the opposite winding.
        vertex(buffer, mat, normalMat, ax, y2, az, alpha);
        vertex(buffer, mat, normalMat, bx, y2, bz, alpha);
        vertex(buffer, mat, normalMat, bx, y1, bz, alpha);
        vertex(buffer, mat, normalMat, ax, y1, az, alpha);
    }

    private static void vertex(class_4588 buffer, Matrix4f mat, Matrix3f normalMat,
                               float x, float y, float z, float alpha) {
        buffer.method_22918(mat, x, y, z)
                .method_22915(WALL_R, WALL_G, WALL_B, alpha)
                .method_22913(0.5f, 0.5f)
                .method_22922(class_4608.field_21444)
                .method_22916(15728880)
                .method_23763(normalMat, 0f, 1f, 0f)
                .method_1344();
    }

    /**
     * HUD layer: FULLSCREEN mint tint driven by the player's horizontal distance from the
     * border radius. Outside by 0 → ~0.12 alpha, growing 0.05 per block up to 0.45; just
     * inside the border it fades in from 0. Eases toward its target each frame.
     */
    public static void renderTint(class_332 context, float tickDelta) {
        class_310 client = class_310.method_1551();
        Double radius = activeRadius(client);

        // With no active Narrows the target stays 0, so the tint eases out instead of vanishing.
        float target = 0f;
        if (radius != null && client.field_1724 != null) {
            var pos = client.field_1724.method_19538();
            double distanceOut = Math.hypot(pos.field_1352 - MythicAffixController.CENTER_X, pos.field_1350 - MythicAffixController.CENTER_Z) - radius;
            // Just inside, the target rises linearly from 0 at 2.5 blocks in to 0.12 at the
            // border, so it is continuous across the border. Farther inside it stays 0.
            if (distanceOut > 0) {
                // At the border the target is 0.12, and it reaches the 0.45 cap 6.6 blocks out.
                target = Math.min(TINT_MAX_ALPHA, 0.12f + (float) distanceOut * 0.05f);
            } else if (distanceOut > -FOG_EXTENT) {
                // Just inside the border the tint starts fading in gently.
                target = 0.12f * (float) (1.0 + distanceOut / FOG_EXTENT);
            }
        }

        // Moves 8% of the remaining gap per call, so the easing speed depends on frame rate.
        tintAlpha = class_3532.method_16439(0.08f, tintAlpha, target);
        // The smoothed value is kept even when drawing is skipped.
        if (tintAlpha <= 0.01f) return;

        // Alpha goes in the top byte, which is 114 at the 0.45 cap. The RGB fits in the low 24
        // bits, so the OR does not disturb it.
        int color = ((int) (tintAlpha * 255f) << 24) | TINT_COLOR_RGB;
        context.method_25294(0, 0, context.method_51421(), context.method_51443(), color);
    }
}
