package garbevan.prominentbase.client.hud;

import com.mojang.blaze3d.systems.RenderSystem;

import garbevan.prominentbase.client.ProminentClientOptions;
import garbevan.prominentbase.mythicchallenge.CurrentPlayerChallengeComponent;
import garbevan.prominentbase.network.c2s.SetDpsMeterC2SPacket;
import garbevan.prominentbase.network.s2c.DpsMeterUpdateS2C;
import garbevan.prominentbase.registry.ProminentBaseNetworking;
import garbevan.prominentbase.util.TextUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1068;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_746;
import net.minecraft.class_7532;

/**
 * Client: keeps the latest snapshot from the server + renders a small overlay
 * in the top-left corner: player name + DPS per row, a horizontal bar sized
 * to the leader's total, class icon and head on the left.
 *
 * <p>Every {@link #update} call retargets the displayed row values, and
 * {@link #onHudRender} lerps toward those targets every frame so motion feels
 * smooth instead of stepping at the snapshot cadence. Only renders during an
 * active mythic challenge with the HUD toggle on, or in test mode.</p>
 *
 * <p>Rows are positioned slot-by-slot: a player's row occupies the position
 * equal to their current rank, and lerps toward that slot when ranks change.
 * Result: only rows that actually moved animate — everyone else stays put.</p>
 */
public class DpsMeterHud implements HudRenderCallback {
    private static final int BASE_X = 8;
    private static final int BASE_Y = 45;
    // Fixed row footprint: the bar fills the row behind the icon, head, name
    // and DPS value; only the displayed DPS and the bar length change.
    private static final int WIDTH = 140;
    private static final int ROW_HEIGHT = 11;
    private static final int ROW_STEP = 12;
    private static final int HEAD_SIZE = 8;
    private static final int ICON_X = 2;
    private static final int HEAD_X = 12;
    private static final int TEXT_X = 23;

    private static final float BACKGROUND_ALPHA = 0.35f;
    private static final float BAR_ALPHA = 0.62f;
    private static final int SELF_NAME_COLOR = 0xFFAA00;
    private static final int NAME_COLOR = 0xFFFFFF;

    /** Time constant for DPS-value lerp. Smaller = snappier, larger = smoother. */
    private static final float VALUE_TAU = 0.18f;
    /** Slot-position lerp is a little slower for a more relaxed, smooth feel. */
    private static final float SLOT_TAU = 0.25f;
    /** Fade-in duration for a row appearing for the first time. */
    private static final long FADE_IN_MS = 300;

    private static final int VALUE_COLOR = 0xF5E6A0;

    /** Bar colours, handed out to rows in order of first appearance. */
    private static final int[] PALETTE = {
            0xC69B6D,
            0x3FC7EB,
            0xF48CBA,
            0xAAD372,
            0x9482C9,
            0xFF7C0A,
            0xFFF468,
            0x00FF98,
    };

    /**
     * Optional renderer, set via {@link #setClassIconRenderer}: draws the
     * player's class icon at the row-left position.
     */
    public interface ClassIconRenderer {
        void draw(class_332 context, UUID playerId, int x, int y, int size, float alpha);
    }

    /**
     * While null, rows draw no class icon and the slot left of the head stays empty.
     */
    private static ClassIconRenderer classIconRenderer = null;

    public static void setClassIconRenderer(ClassIconRenderer renderer) {
        classIconRenderer = renderer;
    }

    /** Per-player animation state. Targets are written by {@link #update},
     *  shown values are lerped toward them by {@link #onHudRender}. */
    private static final class Row {
        final UUID id;
        final String name;
        final int color;
        final long appearedAtMs;
        long targetTotal;
        float shownTotal = 0f;
        int targetSlot;
        float shownSlot;

        Row(UUID id, String name, int color, int slot, long nowMs) {
            this.id = id;
            this.name = name;
            this.color = color;
            this.targetSlot = slot;
            // Starts at its own slot so a new row fades in place instead of sliding. shownTotal
            // starts at 0, so its bar grows in.
            this.shownSlot = slot;
            this.appearedAtMs = nowMs;
        }
    }

    private static final Map<UUID, Row> ROWS = new HashMap<>();
    /** Scratch list reused each frame when drawing — sorted by descending shownSlot. */
    private static final List<Row> DRAW_ORDER = new ArrayList<>();

    /** Latest fight-time baseline from the server + when we got it (pause-aware
     *  local clock). The fight duration keeps counting from this baseline
     *  between updates. */
    private static long syncedFightTicks = 0L;
    private static long syncedAtMs = 0L;
    private static long lastFrameMs = 0L;
    // Pause-aware clock: while the game is paused the fight timer stops, so
    // the whole DPS HUD freezes. pausedTotalMs accumulates frozen time out of
    // clockMs().
    private static long pausedAtMs = 0L;
    private static long pausedTotalMs = 0L;
    /**
     * While paused this returns the same value every frame, and pausedTotalMs removes every
     * finished pause. For example, a 5000 ms pause leaves clockMs() 5000 ms behind wall time from
     * then on, so syncedAtMs, appearedAtMs and lastFrameMs stay on one consistent timeline.
     */
    private static long clockMs() {
        long now = pausedAtMs != 0L ? pausedAtMs : System.currentTimeMillis();
        return now - pausedTotalMs;
    }
    private static boolean enabled = false;
    /** Were we in a challenge on the previous tick? Used to fire a one-off
     *  preference re-sync at challenge entry without spamming the packet. */
    private static boolean wasInChallenge = false;
    private static int nextColor = 0;

    private static void sendPreference(boolean enabled) {
        ProminentBaseNetworking.CHANNEL.clientHandle().send(new SetDpsMeterC2SPacket(enabled));
    }

    /** Per-tick hook: when entering a challenge with the HUD toggle on, sends
     *  the enabled preference to the server once. */
    public static void clientTick(class_310 client) {
        if (client.field_1724 == null) {
            wasInChallenge = false;
            return;
        }
        var component = CurrentPlayerChallengeComponent.get(client.field_1724);
        boolean inChallenge = component.inChallenge;
        // Fires only on the tick the challenge starts, not every tick while inside it.
        if (inChallenge && !wasInChallenge && ProminentClientOptions.DPS_METER.method_41753()) {
            sendPreference(true);
        }
        wasInChallenge = inChallenge;
    }

    public static boolean toggle() {
        boolean meterOn = !ProminentClientOptions.DPS_METER.method_41753();
        ProminentClientOptions.DPS_METER.method_41748(meterOn);
        var mc = class_310.method_1551();
        mc.field_1690.method_1640();
        // Push the new preference to the server so it can start or stop
        // broadcasting.
        if (mc.field_1724 != null
            && CurrentPlayerChallengeComponent.get(mc.field_1724).inChallenge) {
            sendPreference(meterOn);
        }
        // clear() also ends test mode and resets colour assignment.
        if (!meterOn) clear();
        return meterOn;
    }

    public static void onDisconnect() {
        clear();
        wasInChallenge = false;
    }

    public static void update(DpsMeterUpdateS2C packet) {
        // Either side turning the meter off drops every row and leaves the HUD dark until the next
        // enabled snapshot.
        if (!packet.enabled() || !ProminentClientOptions.DPS_METER.method_41753()) {
            clear();
            return;
        }
        enabled = true;
        syncedFightTicks = packet.fightTicks();
        // Taken from the pause-aware clock so that fightSec's elapsed part freezes with the game.
        syncedAtMs = clockMs();

        Set<UUID> seen = new HashSet<>();
        var entries = packet.entries();
        // The slot is the entry's index, so the order of the packet's entries sets the rank. If a
        // player id repeats, the later entry's total and slot win.
        for (int slot = 0; slot < entries.size(); slot++) {
            var e = entries.get(slot);
            Row row = ROWS.get(e.playerId());
            if (row == null) {
                // Colours follow first-appearance order and wrap after eight rows. nextColor is
                // only reset by clear(), so a player who drops out and comes back gets the next
                // colour, not their old one.
                row = new Row(e.playerId(), e.playerName(), PALETTE[nextColor++ % PALETTE.length], slot, syncedAtMs);
                ROWS.put(e.playerId(), row);
            }
            row.targetTotal = e.totalDamage();
            row.targetSlot = slot;
            seen.add(e.playerId());
        }

        // Drop rows for players missing from this snapshot.
        ROWS.keySet().retainAll(seen);
    }

    public static void clear() {
        enabled = false;
        // Ending test mode here means any real snapshot or toggle-off also stops the preview.
        testMode = false;
        testPlayers = List.of();
        ROWS.clear();
        nextColor = 0;
    }

    // --- Test mode ---------------------------------------------------------
    // Debug-only: fabricates mid-fight data on the real client draw path (skin
    // heads, class icons, bars, fade-in), so the full renderer can be previewed
    // in a plain world with no server or challenge.

    /** One fake party member for {@link #toggleTestMode()}'s mid-fight preview. */
    private static final class TestPlayer {
        final UUID id;
        final String name;
        final double baseDps;
        final double phase; // offsets the sine wave so bars shuffle, not breathe in sync
        double total = 0;

        TestPlayer(UUID id, String name, double baseDps, double phase) {
            this.id = id;
            this.name = name;
            this.baseDps = baseDps;
            this.phase = phase;
        }
    }

    private static boolean testMode = false;
    private static long testStartMs = 0L;
    private static long lastTestTickMs = 0L;
    private static List<TestPlayer> testPlayers = List.of();

    /** Toggles the synthetic preview. Returns true if it is now active. */
    public static boolean toggleTestMode() {
        if (testMode) {
            clear();
            return false;
        }

        clear(); // drop any real feed so only the fake rows render
        testMode = true;
        enabled = true;
        testStartMs = clockMs();
        lastTestTickMs = 0L;
        // 20 fight-ticks at testStartMs = a one-second baseline.
        syncedAtMs = testStartMs;
        syncedFightTicks = 20;

        // Real player among the fake names so the self-tint shows too —
        // falls back to a random id and a placeholder name without a player.
        class_746 self = class_310.method_1551().field_1724;
        UUID selfId = self != null ? self.method_5667() : UUID.randomUUID();
        String selfName = self != null ? self.method_7334().getName() : "You";

        testPlayers = List.of(
                new TestPlayer(UUID.randomUUID(), "Aldren",   3100, 0.0),
                new TestPlayer(selfId,            selfName,   2800, 1.3),
                new TestPlayer(UUID.randomUUID(), "Brisk",    2500, 2.6),
                new TestPlayer(UUID.randomUUID(), "Corvane",  1900, 3.9),
                new TestPlayer(UUID.randomUUID(), "Dunmere",  1200, 5.2));
        return true;
    }

    /** Advances the synthetic fight at most 4× a second. */
    private static void tickTestMode(long now) {
        if (lastTestTickMs != 0L && now - lastTestTickMs < 250) return;
        // The first step counts as a full 0.25 s. Later steps are capped at 1 s so a long gap
        // between frames doesn't dump a burst of damage.
        double dtSec = lastTestTickMs == 0L ? 0.25 : Math.min(1.0, (now - lastTestTickMs) / 1000.0);
        lastTestTickMs = now;

        double t = (now - testStartMs) / 1000.0;
        for (var p : testPlayers) {
            // DPS meanders around the baseline (never negative) so rows climb
            // at different rates and the rank order shuffles over time.
            double dps = p.baseDps * (1.0 + 0.65 * Math.sin(t * 0.7 + p.phase));
            p.total += Math.max(0, dps) * dtSec;
        }

        // Mirror the real update(): slot = rank, first-seen rows are created
        // and start animating from their appearance.
        var sorted = testPlayers.stream().sorted(Comparator.comparingDouble(tp -> -tp.total)).toList();
        for (int slot = 0; slot < sorted.size(); slot++) {
            var p = sorted.get(slot);
            Row row = ROWS.get(p.id);
            if (row == null) {
                row = new Row(p.id, p.name, PALETTE[nextColor++ % PALETTE.length], slot, now);
                ROWS.put(p.id, row);
            }
            row.targetTotal = Math.round(p.total);
            row.targetSlot = slot;
        }

        // Fight baseline follows the elapsed test time.
        syncedFightTicks = Math.max(20, (now - testStartMs) / 50);
        syncedAtMs = now;
    }

    @Override
    public void onHudRender(class_332 context, float tickDelta) {
        var client = class_310.method_1551();
        if (client.field_1724 == null) return;

        // Freeze the fight clock while the game is paused; on resume the
        // paused span is added to pausedTotalMs to keep clockMs() continuous.
        if (client.method_1493()) {
            // Only the first paused frame records the pause start; later frames keep it.
            if (pausedAtMs == 0L) pausedAtMs = System.currentTimeMillis();
        } else if (pausedAtMs != 0L) {
            pausedTotalMs += System.currentTimeMillis() - pausedAtMs;
            pausedAtMs = 0L;
        }
        // Everything below (fade-in, the DPS derivation) reads the
        // pause-aware clock so a frozen meter doesn't keep climbing.
        long now = clockMs();

        if (testMode) {
            tickTestMode(now);
        } else if (enabled) {
            var component = CurrentPlayerChallengeComponent.get(client.field_1724);
            if (!component.inChallenge) {
                clear();
                return;
            }
            // Only show the meter once the boss is spawned and the fight
            // timer is running.
            if (component.remainingTicks < 0 || !component.bossSpawned) return;
        } else {
            return;
        }
        if (ROWS.isEmpty()) return;

        // Frame-rate independent exponential smoothing toward the targets;
        // dt is capped so a long frame doesn't snap the values.
        float dt = lastFrameMs == 0L ? 0f
                : class_3532.method_15363((now - lastFrameMs) / 1000.0f, 0f, 0.1f);
        lastFrameMs = now;
        // Fraction of the remaining gap closed this frame. At 16 ms, kValue is about 0.085; at the
        // 0.1 s cap it is about 0.43. With dt 0 it is 0, so nothing moves.
        float kValue = 1f - (float) Math.exp(-dt / VALUE_TAU);
        float kSlot = 1f - (float) Math.exp(-dt / SLOT_TAU);

        // Starts at 1, not 0, so barW never divides by zero while every total is still 0.
        float maxTotal = 1;
        for (var row : ROWS.values()) {
            row.shownTotal += (row.targetTotal - row.shownTotal) * kValue;
            row.shownSlot += (row.targetSlot - row.shownSlot) * kSlot;
            if (row.shownTotal > maxTotal) maxTotal = row.shownTotal;
        }

        // DPS divides by the whole fight duration, not by time since this
        // player's first hit.
        double fightSec = Math.max(1.0, syncedFightTicks / 20.0 + (now - syncedAtMs) / 1000.0);

        // Sort by lerped slot so higher ranks paint on top of lower ranks
        // during their lerp transition — no overlap flicker.
        DRAW_ORDER.clear();
        DRAW_ORDER.addAll(ROWS.values());
        // Descending shownSlot draws the lowest ranks first, so the leader's row is painted last
        // and sits on top.
        DRAW_ORDER.sort(Comparator.comparingDouble(r -> -r.shownSlot));

        class_4587 matrices = context.method_51448();
        // Every push here has a matching pop, including the per-row one, so the HUD transform is
        // restored after the meter.
        matrices.method_22903();
        // Lift the whole meter above other HUD elements.
        matrices.method_46416(0, 0, 250);
        for (var row : DRAW_ORDER) {
            // Linear fade over FADE_IN_MS. For example, 150 ms after appearing gives alpha 0.5.
            float alpha = class_3532.method_15363((now - row.appearedAtMs) / (float) FADE_IN_MS, 0f, 1f);
            if (alpha < 0.03137255f) continue; // skip while nearly invisible

            matrices.method_22903();
            // Fractional slots place rows between positions while they animate. For example, slot
            // 1.5 sits at y 45 + 18 = 63.
            matrices.method_46416(BASE_X, BASE_Y + row.shownSlot * ROW_STEP, 0);

            // Single row footprint: the damage bar is the backdrop, lerped
            // width so leader-swaps rebalance smoothly.
            context.method_25294(0, 0, WIDTH, ROW_HEIGHT, withAlpha(0x000000, BACKGROUND_ALPHA * alpha));
            // Bar length is relative to the current leader. For example, 50000 against a leader of
            // 100000 gives 70 of 140 px, and the leader always fills the full width.
            int barW = Math.round(WIDTH * row.shownTotal / maxTotal);
            if (barW > 0) {
                int barColor = withAlpha(row.color, BAR_ALPHA * alpha);
                context.method_25294(0, 0, barW, ROW_HEIGHT, barColor);
            }

            // Class icon at the far left of the row.
            if (classIconRenderer != null) {
                classIconRenderer.draw(context, row.id, ICON_X, 1, HEAD_SIZE, alpha);
            }

            // Player head next to the icon, faded with the row.
            drawHead(context, client, row.id, alpha);

            // Player name and DPS share one line. The DPS number is measured
            // first so the name can be trimmed to whatever width is left.
            int textAlpha = ((int) (alpha * 255f)) << 24;
            String dpsStr = TextUtils.formatCompact(Math.round(row.shownTotal / fightSec));
            int dpsW = client.field_1772.method_1727(dpsStr);
            // Name space is what remains between TEXT_X and the DPS text, minus margins. For
            // example, a 30 px DPS value leaves 111 - 30 = 81 px.
            String name = client.field_1772.method_27523(row.name, WIDTH - 6 - TEXT_X - dpsW);
            int nameColor = row.id.equals(client.field_1724.method_5667()) ? SELF_NAME_COLOR : NAME_COLOR;
            // Drop shadow so the text stays legible over both the translucent
            // backdrop and the filled damage bar.
            context.method_51433(client.field_1772, name, TEXT_X, 2, nameColor | textAlpha, true);
            // Right-aligned with a 2 px margin inside the row's right edge.
            context.method_51433(client.field_1772, dpsStr, WIDTH - 2 - dpsW, 2, VALUE_COLOR | textAlpha, true);

            matrices.method_22909();
        }
        matrices.method_22909();
    }

    /** Uses the player's skin from the player list, falling back to the
     *  default skin for that id when there is no list entry. */
    private static void drawHead(class_332 context, class_310 client, UUID playerId, float alpha) {
        class_634 handler = client.method_1562();
        class_640 listEntry = handler != null ? handler.method_2871(playerId) : null;
        // The fallback keeps a head drawn for players not in the tab list, including test-mode
        // fake ids.
        class_2960 skin = listEntry != null ? listEntry.method_2968() : class_1068.method_4648(playerId);
        drawFadedHead(context, skin, alpha);
    }

    private static void drawFadedHead(class_332 context, class_2960 skinTexture, float alpha) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Setting the shader color modulates the head pixels with alpha.
        context.method_51422(1f, 1f, 1f, alpha);
        class_7532.method_44443(context, skinTexture, HEAD_X, 1, HEAD_SIZE);
        // Reset shader color so subsequent draws aren't faded.
        context.method_51422(1f, 1f, 1f, 1f);
    }

    private static int withAlpha(int rgb, float alpha) {
        // Truncates to 0–255. For example, 0.35 gives 89.
        int a = (int) (alpha * 255f);
        return (a << 24) | (rgb & 0xFFFFFF);
    }
}
