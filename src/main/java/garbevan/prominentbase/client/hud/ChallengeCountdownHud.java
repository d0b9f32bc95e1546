package garbevan.prominentbase.client.hud;

import com.mojang.blaze3d.platform.GlStateManager;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.mixin.client.hud.BossBarHudAccessor;
import garbevan.prominentbase.mythicchallenge.CurrentPlayerChallengeComponent;
import garbevan.prominentbase.mythicchallenge.MythicChallengeData;
import garbevan.prominentbase.util.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1044;
import net.minecraft.class_1068;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_5250;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_7532;
import net.minecraft.class_7923;
import org.lwjgl.opengl.GL11;

public class ChallengeCountdownHud implements HudRenderCallback {
    private static final class_2960 TEXTURE =
            ProminentBase.id("textures/gui/challenge_hud.png");
    private static final class_2960 ICONS =
            new class_2960("textures/gui/icons.png");

    private static final int BAR_X = 48;
    private static final int BAR_WIDTH = 106;
    private static final int BAR_Y = 26;
    private static final int BAR_HEIGHT = 5;
    private static final float LABEL_SCALE = 0.35f;
    /** Boss-name line scale. */
    private static final float BOSS_NAME_SCALE = 0.85f;
    private static final int BOSS_NAME_Y = 13;
    private static final int TIME_LABEL_Y = 22;

    private static final int HEART_SIZE = 9;
    private static final int HEART_STEP = 10;
    // Lives sit to the right of the boss-name line.
    private static final int HEARTS_MIDDLE_X = 150;
    private static final int HEARTS_Y = 13;
    private static final int HEAD_SIZE = 5;
    private static final float HEAD_DARKEN = 0.65f;
    /** Darken applied to heads of lives that were revived. */
    private static final float HEAD_DARKEN_REVIVED = 0.5f;
    // Hardcore heart row on icons.png.
    private static final int HEART_V = 45;
    // Full-heart sprite.
    private static final int HEART_FULL_U = 52;
    // Empty heart container sprite.
    private static final int HEART_CONTAINER_U = 16;
    private static final int REVIVE_TEXT_COLOR = 0xFFFF9090;
    private static final float REVIVE_TEXT_SCALE = 0.5f;
    // Centre of the big total-time readout.
    private static final int TIMER_CENTER_X = 23;
    private static final int TIMER_CENTER_Y = 19;
    /** Big-timer text scale. */
    private static final float TIMER_SCALE = 1.00f;
    /** Flash the timer colour once this little time is left (30 s). */
    private static final int TIMER_FLASH_THRESHOLD_TICKS = 600;
    private static final int TIMER_FLASH_PERIOD_MS = 1000;
    private static final int TIMER_FLASH_COLOR = 0xFFFF4040;
    /** Readability backdrop behind the big timer. */
    private static final int TIMER_BACKDROP_OUTER = 0x5024232C;
    private static final int TIMER_BACKDROP_INNER = 0x8C24232C;

    /** Where boss bars start and their stride — stacked bars
     *  push the boss HP line further down. */
    private static final int BOSS_BAR_TOP = 12;
    private static final int BOSS_BAR_STRIDE = 19;
    private static final int BOSS_BAR_HEIGHT = 5;
    // Boss health ("hp / max") sits under the boss-bar stack, and the
    // targeted player's face under that.
    private static final int BOSS_HP_GAP = 3;
    private static final float BOSS_HP_SCALE = 0.75f;
    private static final int TARGET_HEAD_SIZE = 8;
    private static final int TARGET_HEAD_GAP = 2;

    /** skin id -> grayscale copy's texture id. */
    private static final Map<class_2960, class_2960> GRAYSCALE_SKINS = new HashMap<>();

    // Fill colour of each upgrade area of the bar.
    private static final int[] AREA_COLORS = {0xFFA3B56B, 0xFFCDCA74, 0xFFF8DE7E};
    private static final int ELAPSED_COLOR = 0xFF35333E;
    private static final int FRAME_COLOR = 0xFF24232C;
    private static final int TIME_COLOR = 0xFFEEE8AA;
    /** Colour of time labels whose time has already passed. */
    private static final int TIME_PASSED_COLOR = 0xFF777777;
    private static final int PLUS_MARKS_COLOR = 0x4D000000;

    @Override
    public void onHudRender(class_332 context, float tickDelta) {
        class_310 client = class_310.method_1551();
        // There is nothing to draw without a client player.
        if (client.field_1724 == null) {
            return;
        }
        CurrentPlayerChallengeComponent challenge = CurrentPlayerChallengeComponent.get(client.field_1724);
        // A negative remainingTicks hides the whole HUD.
        if (!challenge.inChallenge || challenge.remainingTicks < 0) {
            return;
        }

        // Every draw step below has to leave this matrix stack balanced, because the single pop at
        // the end undoes only this push.
        context.method_51448().method_22903();
        // Lift the whole HUD above the world and the native HUD.
        context.method_51448().method_46416(0, 0, 250);
        // The 217x37 region is drawn at 1:1, since the texture size passed matches the region.
        context.method_25290(TEXTURE, 4, 4, 0, 0, 217, 37, 217, 37);

        if (challenge.bossSpawned) {
            drawTimerBar(context, client, challenge, tickDelta);
            drawTotalTimer(context, client, challenge);
            drawLives(context, client, challenge);
            drawBossHp(context, client, challenge);
        } else {
            drawBossCountdown(context, client, challenge);
        }
        context.method_51448().method_22909();
    }

    /** The big total-time readout in the upper-left. It turns to a
     *  warning colour with a pulse in the last 30 seconds. */
    private static void drawTotalTimer(class_332 context, class_310 client,
            CurrentPlayerChallengeComponent challenge) {
        // There are 20 ticks per second. For example, 1250 ticks gives 62 s, shown as "1:02".
        long totalSeconds = Math.max(0, challenge.remainingTicks) / 20;
        String text = (totalSeconds / 60) + ":"
                + String.format("%02d", totalSeconds % 60);

        int color = TIME_COLOR;
        if (challenge.remainingTicks <= TIMER_FLASH_THRESHOLD_TICKS) {
            // Pulse TIME_COLOR <-> TIMER_FLASH_COLOR on a 1-second sine.
            float phase = (System.currentTimeMillis() % TIMER_FLASH_PERIOD_MS)
                    / (float) TIMER_FLASH_PERIOD_MS;
            // This maps the sine's -1..1 range to a 0..1 blend.
            float blend = (class_3532.method_15374(phase * (float) (Math.PI * 2)) + 1f) / 2f;
            color = lerpColor(TIME_COLOR, TIMER_FLASH_COLOR, blend);
        }

        int width = Math.round(client.field_1772.method_1727(text) * TIMER_SCALE);
        int height = Math.round(client.field_1772.field_2000 * TIMER_SCALE);
        int left = TIMER_CENTER_X - width / 2;
        int top = TIMER_CENTER_Y - height / 2;
        // Padded two-layer backdrop.
        context.method_25294(left - 3, top - 2, left + width + 3, top + height + 2,
                TIMER_BACKDROP_OUTER);
        context.method_25294(left - 1, top - 1, left + width + 1, top + height + 1,
                TIMER_BACKDROP_INNER);
        drawScaledText(context, client, text, left, top + 1, color, true, TIMER_SCALE);
    }

    /**
     * The alpha of both inputs is dropped, and the result is always fully opaque.
     */
    private static int lerpColor(int from, int to, float t) {
        int r = class_3532.method_48781(t, (from >> 16) & 0xFF, (to >> 16) & 0xFF);
        int g = class_3532.method_48781(t, (from >> 8) & 0xFF, (to >> 8) & 0xFF);
        int b = class_3532.method_48781(t, from & 0xFF, to & 0xFF);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /** Draws the lives row to the right of the boss-name line,
     *  centred on HEARTS_MIDDLE_X. */
    private static void drawLives(class_332 context, class_310 client,
            CurrentPlayerChallengeComponent challenge) {
        if (!challenge.livesEnabled) {
            return;
        }
        for (int slot = 0; slot < challenge.maxLives; slot++) {
            // Centred on HEARTS_MIDDLE_X.
            int x = HEARTS_MIDDLE_X + (slot - challenge.maxLives / 2) * HEART_STEP;
            // lifeUses[0] takes the rightmost slot; slots without a use
            // show a full heart.
            int useIndex = challenge.maxLives - 1 - slot;
            if (useIndex < challenge.lifeUses.size()) {
                drawUsedLife(context, client, challenge.lifeUses.get(useIndex), x, HEARTS_Y);
            } else {
                drawHeartWithShadow(context, HEART_FULL_U, x, HEARTS_Y);
            }
        }
    }

    /** Draws a heart sprite over a 25%-dark copy of itself offset
     *  1px down-right as its shadow. */
    private static void drawHeartWithShadow(class_332 context, int u, int x, int y) {
        // The shader colour must go back to white afterwards, or every later draw would be tinted.
        context.method_51422(0.25f, 0.25f, 0.25f, 1f);
        context.method_25302(ICONS, x + 1, y + 1, u, HEART_V, HEART_SIZE, HEART_SIZE);
        context.method_51422(1f, 1f, 1f, 1f);
        context.method_25302(ICONS, x, y, u, HEART_V, HEART_SIZE, HEART_SIZE);
    }

    /** A lost life: empty heart container with the taker's head as a
     *  5px face inside it. Until revived the head is darkened and shows
     *  the revive countdown; once revived it is grayscale and darker. */
    private static void drawUsedLife(class_332 context, class_310 client,
            CurrentPlayerChallengeComponent.LifeUseView use, int x, int y) {
        drawHeartWithShadow(context, HEART_CONTAINER_U, x, y);
        // Falls back to the default skin when the taker isn't in the player list.
        class_640 entry = client.method_1562() != null
                ? client.method_1562().method_2871(use.taker()) : null;
        class_2960 skin = entry != null ? entry.method_2968()
                : class_1068.method_4648(use.taker());
        class_2960 headTexture = use.revived() ? grayscaleOf(client, skin) : skin;
        float darken = use.revived() ? HEAD_DARKEN_REVIVED : HEAD_DARKEN;
        // Centre the head inside the heart.
        int headOffset = (HEART_SIZE - HEAD_SIZE) / 2;
        // This tint also has to be reset, as it is right after the head is drawn.
        context.method_51422(darken, darken, darken, 1f);
        class_7532.method_44443(context, headTexture,
                x + headOffset, y + headOffset, HEAD_SIZE);
        context.method_51422(1f, 1f, 1f, 1f);

        if (!use.revived()) {
            // Revive countdown centred on the head.
            String text = String.valueOf(use.reviveSecondsLeft());
            float centreX = x + headOffset + HEAD_SIZE / 2f;
            float textX = centreX - client.field_1772.method_1727(text) * REVIVE_TEXT_SCALE / 2f;
            // This centres the scaled text line vertically inside the 9px heart.
            float textY = y + (HEART_SIZE - client.field_1772.field_2000 * REVIVE_TEXT_SCALE) / 2f;
            drawScaledText(context, client, text, textX, textY, REVIVE_TEXT_COLOR, true, REVIVE_TEXT_SCALE);
        }
    }

    /** Grayscale copy of a skin texture, read back from the GPU and
     *  cached per skin id. Falls back to the original on any failure. */
    private static class_2960 grayscaleOf(class_310 client, class_2960 skin) {
        class_2960 cached = GRAYSCALE_SKINS.get(skin);
        if (cached != null) {
            return cached;
        }
        class_2960 result = skin;
        class_1011 image = null;
        try {
            class_1044 texture = client.method_1531().method_4619(skin);
            // Read the texture back from GL.
            GlStateManager._bindTexture(texture.method_4624());
            int width = GlStateManager._getTexLevelParameter(
                    GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
            int height = GlStateManager._getTexLevelParameter(
                    GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_HEIGHT);
            // The image takes the size of level 0 of the bound texture.
            image = new class_1011(class_1011.class_1012.field_4997, width, height, false);
            image.method_4327(0, false);
            for (int py = 0; py < height; py++) {
                for (int px = 0; px < width; px++) {
                    int pixel = image.method_4315(px, py); // ABGR: R in the low byte
                    int r = pixel & 0xFF;
                    int g = (pixel >> 8) & 0xFF;
                    int b = (pixel >> 16) & 0xFF;
                    // The weights 76 + 151 + 29 add up to 256, so the shift by 8 divides by 256
                    // and keeps gray in 0..255. For example, white gives (255 * 256) >> 8 = 255.
                    // All three colour bytes get the same gray, so the byte order doesn't matter,
                    // and the alpha byte is kept through the mask.
                    int gray = (r * 76 + g * 151 + b * 29) >> 8;
                    image.method_4305(px, py, (pixel & 0xFF000000) | (gray << 16) | (gray << 8) | gray);
                }
            }
            // The new id keeps both parts of the skin id. For example, a skin id with namespace
            // "minecraft" and path "skins/abc" maps to "grayscale/minecraft/skins/abc" under
            // ProminentBase.id.
            class_2960 grayscaleId = ProminentBase.id(
                    "grayscale/" + skin.method_12836() + "/" + skin.method_12832());
            client.method_1531().method_4616(grayscaleId,
                    new class_1043(image));
            result = grayscaleId;
        } catch (Exception e) {
            // On success the image stays open because the texture registered below now holds it.
            // It is closed here only when building fails.
            if (image != null) {
                image.close();
            }
            ProminentBase.LOGGER.warn("Failed to build grayscale skin for {}", skin, e);
        }
        // A failed build is cached too, as the original skin id, so the readback is not tried
        // again on every frame.
        GRAYSCALE_SKINS.put(skin, result);
        return result;
    }

    /** Pre-spawn countdown: how long until the boss appears. */
    private static void drawBossCountdown(class_332 context, class_310 client,
            CurrentPlayerChallengeComponent challenge) {
        // A totalTicks of zero or less falls back to MythicChallengeData.TIMEOUT.
        long total = challenge.totalTicks > 0 ? challenge.totalTicks : MythicChallengeData.TIMEOUT;
        // This is the spawn time minus the ticks that have elapsed so far.
        long ticksUntilBoss = MythicChallengeData.BOSS_SPAWN_TIME - (total - challenge.remainingTicks);
        // Division truncates toward zero, and the clamp stops a spawn time already passed from
        // showing a negative count.
        long seconds = Math.max(0, ticksUntilBoss / 20);

        // Three-dot ellipsis animation cycles on a 500ms timer
        int dotCount = (int) ((System.currentTimeMillis() / 500) % 3) + 1;
        String dots = ".".repeat(dotCount);

        String text = class_2561.method_43469("prominent.challenge.starts_in", seconds).getString() + dots;
        context.method_51433(client.field_1772, text, 46, 16, TIME_COLOR, true);
    }

    /** Draws the countdown bar: the coloured upgrade areas with the
     *  elapsed part filled over them, dividers stamped with `+N` marks,
     *  the boss name line, and the time labels. */
    private static void drawTimerBar(class_332 context, class_310 client,
            CurrentPlayerChallengeComponent challenge, float tickDelta) {
        long fightWindow = challenge.totalTicks - MythicChallengeData.BOSS_SPAWN_TIME;
        // A window of zero or less would divide by zero in the progress below, so the bar is
        // skipped.
        if (fightWindow <= 0) {
            return;
        }
        // Tick-delta the fill so it moves smoothly between updates
        float fightElapsed = (float) (fightWindow - challenge.remainingTicks) + tickDelta;
        float progress = class_3532.method_15363(fightElapsed / fightWindow, 0f, 1f);

        // Boss name line sits above the frame
        drawScaledText(context, client, bossNameLine(challenge), BAR_X, BOSS_NAME_Y,
                TIME_COLOR, true, BOSS_NAME_SCALE);

        // Frame
        context.method_25294(BAR_X - 1, BAR_Y - 1, BAR_X + BAR_WIDTH + 1, BAR_Y + BAR_HEIGHT + 1,
                FRAME_COLOR);

        // Upgrade areas, each in its own colour.
        int zoneStart = BAR_X;
        // The division arrays are indexed together with AREA_COLORS, which has 3 entries.
        // UPGRADE_DIVISIONS must not be longer than AREA_COLORS or UPGRADE_AMOUNTS. Each zone
        // starts where the previous one ended.
        for (int i = 0; i < MythicChallengeData.UPGRADE_DIVISIONS.length; i++) {
            int zoneEnd = BAR_X + Math.round(BAR_WIDTH * MythicChallengeData.UPGRADE_DIVISIONS[i]);
            context.method_25294(zoneStart, BAR_Y, zoneEnd, BAR_Y + BAR_HEIGHT, AREA_COLORS[i]);
            zoneStart = zoneEnd;
        }

        // Elapsed part, with a partially transparent pixel at its edge
        float filledExact = BAR_WIDTH * progress;
        int filledWhole = (int) filledExact;
        if (filledWhole > 0) {
            context.method_25294(BAR_X, BAR_Y, BAR_X + filledWhole, BAR_Y + BAR_HEIGHT, ELAPSED_COLOR);
        }
        // This is the fractional pixel of the fill. For example, progress 0.3 gives 106 * 0.3 =
        // 31.8, so 31 solid pixels are drawn, then one pixel at alpha (int) (0.8 * 255) = 204.
        int edgeAlpha = (int) ((filledExact - filledWhole) * 255f);
        // The second check keeps the edge pixel from landing past the right end of the bar.
        if (edgeAlpha > 0 && filledWhole < BAR_WIDTH) {
            int edgeColor = (edgeAlpha << 24) | (ELAPSED_COLOR & 0xFFFFFF);
            context.method_25294(BAR_X + filledWhole, BAR_Y, BAR_X + filledWhole + 1, BAR_Y + BAR_HEIGHT,
                    edgeColor);
        }

        // Dividers + labels
        for (int i = 0; i < MythicChallengeData.UPGRADE_DIVISIONS.length; i++) {
            float division = MythicChallengeData.UPGRADE_DIVISIONS[i];
            int dividerX = BAR_X + Math.round(BAR_WIDTH * division);
            // A division at 1 would put the divider on the frame's right edge, which is already
            // frame-coloured.
            if (division < 1f) {
                context.method_25294(dividerX, BAR_Y - 1, dividerX + 1, BAR_Y + BAR_HEIGHT + 1,
                        FRAME_COLOR);
            }
            // The marks end one pixel left of the divider.
            drawPlusMarks(context, MythicChallengeData.UPGRADE_AMOUNTS[i], dividerX - 1);

            // This is the division's time since the boss spawned. For example, a window of 12000
            // ticks at division 0.5 gives 300 s, shown as "5:00".
            long divisionSeconds = Math.round((double) fightWindow * division / 20.0);
            String label = String.format("%d:%02d", divisionSeconds / 60, divisionSeconds % 60);
            // Labels turn grey once their time has passed
            boolean passed = progress >= division;
            // The label is right-aligned to the divider, using its width after scaling.
            float labelX = dividerX - client.field_1772.method_1727(label) * LABEL_SCALE;
            drawScaledText(context, client, label, labelX, TIME_LABEL_Y,
                    passed ? TIME_PASSED_COLOR : TIME_COLOR, true);
        }
    }

    /** Evenly-spaced `+` marks tiled so they end at `rightX`, so stacked
     *  marks expand leftward. */
    private static void drawPlusMarks(class_332 context, int count, int rightX) {
        final int size = 3;
        final int top = BAR_Y + 1;
        // The marks span count * size pixels plus one-pixel gaps between them. For example, count
        // 2 with rightX 100 starts at 93, giving marks on 93..95 and 97..99. A count of 0 draws
        // nothing.
        int x = rightX - count * size - (count - 1);
        for (int i = 0; i < count; i++) {
            int centerX = x + size / 2;
            int centerY = top + size / 2;
            context.method_25294(centerX, top, centerX + 1, top + size, PLUS_MARKS_COLOR);
            // Horizontal arms drawn around the centre so it isn't painted twice
            context.method_25294(x, centerY, centerX, centerY + 1, PLUS_MARKS_COLOR);
            context.method_25294(centerX + 1, centerY, x + size, centerY + 1, PLUS_MARKS_COLOR);
            x += size + 1;
        }
    }

    private static String bossNameLineBossId;
    /**
     * The null cache and MIN_VALUE level make the first call always build the line.
     */
    private static int bossNameLineLevel = Integer.MIN_VALUE;
    private static String bossNameLineCached;

    private static String bossNameLine(CurrentPlayerChallengeComponent challenge) {
        if (bossNameLineCached != null && challenge.challengeLevel == bossNameLineLevel
                && Objects.equals(challenge.bossId, bossNameLineBossId)) {
            return bossNameLineCached;
        }
        // An id that parses to null or is not in the registry shows the unknown-boss text.
        class_2960 id = class_2960.method_12829(challenge.bossId);
        String name = id != null && class_7923.field_41177.method_10250(id)
                ? class_7923.field_41177.method_10223(id).method_5897().getString()
                : class_2561.method_43471("prominent.hourglass.tooltip.boss.unknown").getString();
        bossNameLineBossId = challenge.bossId;
        bossNameLineLevel = challenge.challengeLevel;
        // The shown number is one above challengeLevel, so level 0 is shown as "+1".
        bossNameLineCached = name + " +" + (challenge.challengeLevel + 1);
        return bossNameLineCached;
    }

    /** Draws `text` at LABEL_SCALE. */
    private static void drawScaledText(class_332 context, class_310 client,
            String text, float x, float y, int color, boolean shadow) {
        drawScaledText(context, client, text, x, y, color, shadow, LABEL_SCALE);
    }

    private static void drawScaledText(class_332 context, class_310 client,
            String text, float x, float y, int color, boolean shadow, float scale) {
        // Every push here is paired with the pop below, so the translate and scale don't leak into
        // later draws.
        context.method_51448().method_22903();
        context.method_51448().method_46416(x, y, 0);
        context.method_51448().method_22905(scale, scale, 1f);
        context.method_51433(client.field_1772, text, 0, 0, color, shadow);
        context.method_51448().method_22909();
    }

    private static void drawBossHp(class_332 context, class_310 client,
            CurrentPlayerChallengeComponent challenge) {
        if (challenge.bossMaxHp <= 0) {
            return;
        }
        // The number of boss bars decides how far down the HP line goes, and no bars means nothing
        // is drawn.
        int bars = ((BossBarHudAccessor) client.field_1705.method_1740())
                .prominentbase$getBossBars().size();
        if (bars == 0) {
            return;
        }
        class_5250 text = class_2561.method_43470(TextUtils.formatCompact(Math.round(challenge.bossHp)) + " ")
                .method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470("/").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470(" " + TextUtils.formatCompact(Math.round(challenge.bossMaxHp)))
                        .method_27692(class_124.field_1080));
        // The HP line goes under the last stacked boss bar. For example, with 2 bars y is 12 + 19
        // + 5 + 3 = 39.
        int y = BOSS_BAR_TOP + (bars - 1) * BOSS_BAR_STRIDE
                + BOSS_BAR_HEIGHT + BOSS_HP_GAP;
        // The text is centred on the screen using its width after scaling.
        float x = context.method_51421() / 2f
                - client.field_1772.method_27525(text) * BOSS_HP_SCALE / 2f;
        context.method_51448().method_22903();
        context.method_51448().method_46416(x, y, 0);
        context.method_51448().method_22905(BOSS_HP_SCALE, BOSS_HP_SCALE, 1f);
        context.method_51439(client.field_1772, text, 0, 0, 0xFFFFFFFF, true);
        context.method_51448().method_22909();
        drawBossTarget(context, client, challenge,
                y + Math.round(client.field_1772.field_2000 * BOSS_HP_SCALE)
                        + TARGET_HEAD_GAP);
    }

    /** The player this boss is attacking, as an 8px face under its HP;
     *  hidden while no target is known. */
    private static void drawBossTarget(class_332 context, class_310 client,
            CurrentPlayerChallengeComponent challenge, int y) {
        UUID target = challenge.bossTargetUuid;
        if (target == null) {
            return;
        }
        class_634 networkHandler = client.method_1562();
        class_640 entry = networkHandler != null
                ? networkHandler.method_2871(target) : null;
        class_2960 skin = entry != null ? entry.method_2968()
                : class_1068.method_4648(target);
        // The face is centred on the screen.
        int x = context.method_51421() / 2 - TARGET_HEAD_SIZE / 2;
        class_7532.method_44443(context, skin, x, y, TARGET_HEAD_SIZE);
    }
}
