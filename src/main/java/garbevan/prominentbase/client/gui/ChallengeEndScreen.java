/*
 * Shows the result of a finished challenge as a card built from a ShowChallengeEndScreenS2C
 * packet: the win or lose half of a shared texture, the matching text, a close button and a
 * cinders display. On every render call the component tree is cleared and rebuilt from the packet,
 * then drawn inside a pushed matrix that slides it vertically while a dark backdrop fades in.
 * After the tree is drawn, a team DPS panel is drawn directly to the right of the card, with the
 * title and each row fading in one after another. All of these timings are measured from the
 * moment the screen was constructed.
 */
package garbevan.prominentbase.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.mim1q.gimm1q.interpolation.Easing;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.client.gui.components.CindersDisplayComponent;
import garbevan.prominentbase.client.gui.components.HoverableButtonContainer;
import garbevan.prominentbase.client.gui.components.ScaledComponent;
import garbevan.prominentbase.mythicchallenge.MythicChallengeData;
import garbevan.prominentbase.network.s2c.ShowChallengeEndScreenS2C;
import garbevan.prominentbase.util.TextUtils;

import io.wispforest.owo.ui.base.BaseOwoScreen;
import io.wispforest.owo.ui.base.BaseParentComponent;
import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.container.Containers;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.Positioning;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.VerticalAlignment;
import io.wispforest.owo.ui.util.CommandOpenedScreen;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1068;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_7532;
import net.minecraft.class_7923;

import org.jetbrains.annotations.NotNull;

public class ChallengeEndScreen extends BaseOwoScreen<FlowLayout> implements CommandOpenedScreen {

	/**
	 * One 512x512 sheet holds both card halves (u 0 for lose, u 128 for win) and the close button
	 * frames at u 272.
	 */
	private static final class_2960 TEXTURE = ProminentBase.id("textures/gui/challenge_end.png");

	private static final int DPS_PANEL_MARGIN = 14;
	/**
	 * Same offset as the win content, so the DPS title lines up with the card's first line of win
	 * text.
	 */
	private static final int DPS_TITLE_Y = 97;
	private static final int DPS_ROW_HEIGHT = 12;
	private static final int DPS_HEAD_SIZE = 8;

	// Staggered fade-in: the title appears first, then each row in turn.
	private static final float DPS_FADE_START = 0.6F;
	private static final float DPS_FADE_STAGGER = 0.35F;
	private static final float DPS_FADE_DURATION = 0.6F;
	private static final int DPS_SELF_NAME_COLOR = 0xFFAA00;
	private static final int DPS_VALUE_COLOR = 0xF5E6A0;
	private static final int PALE_YELLOW = 0xEEE8AA;
	private static final int PALE_GREEN = 0x98FB98;
	// Render scale of the challenge level label.
	private static final float LEVEL_SCALE = 0.5F;

	/**
	 * Captured at construction; the backdrop, the slide and the DPS fades all measure elapsed time
	 * from this value.
	 */
	private final long startTime = System.currentTimeMillis();
	private final ShowChallengeEndScreenS2C packet;

	/**
	 * Reassigned on every build, so it always points at the label in the current component tree.
	 */
	private LabelComponent cindersLabel;

	public ChallengeEndScreen(ShowChallengeEndScreenS2C packet) {
		this.packet = packet;
	}

	@NotNull
	@Override
	protected OwoUIAdapter<FlowLayout> createAdapter() {
		return OwoUIAdapter.create(this, Containers::verticalFlow);
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	@Override
	protected void build(FlowLayout rootComponent) {
		rootComponent.alignment(HorizontalAlignment.CENTER, VerticalAlignment.CENTER);

		// The 128x240 card matches the texture region and the fixed sizes used to centre the DPS
		// panel.
		FlowLayout container = Containers.verticalFlow(Sizing.fixed(128), Sizing.fixed(240));
		container.child(
			Components
				.texture(TEXTURE, packet.state() == MythicChallengeData.EndState.WIN ? 128 : 0, 0, 128, 240, 512, 512)
				.positioning(Positioning.absolute(0, 0))
		);

		// Win content starts higher on the card than the lose text.
		int contentY = packet.state() == MythicChallengeData.EndState.WIN ? 97 : 124;
		FlowLayout content = (FlowLayout) Containers.verticalFlow(Sizing.fill(100), Sizing.content())
			.positioning(Positioning.absolute(0, contentY))
			.horizontalAlignment(HorizontalAlignment.CENTER);

		if (packet.state() == MythicChallengeData.EndState.WIN) {
			buildWinDisplay(content);
		} else {
			buildLoseDisplay(content);
		}

		container.child(content);

		// Offset 32 centres the 64-wide button on the 128-wide card; the selector picks texture
		// frame 1 while hovered and frame 0 otherwise.
		BaseParentComponent closeButton = HoverableButtonContainer
			.createHorizontal(Sizing.fixed(64), Sizing.fixed(29), TEXTURE, 272, 0, 512, 512)
			.onClick(button -> this.method_25419())
			.textureSelector(button -> button.isHovered() ? 1 : 0)
			.positioning(Positioning.absolute(32, 184));

		container.child(closeButton);

		rootComponent.child(container);

		cindersLabel = CindersDisplayComponent.addToScreen(rootComponent);
	}

	/**
	 * Win content: the boss name, the challenge level, the fight time with the
	 * upgrade marks, the record (plus a new-record line), and the cinders reward.
	 */
	private void buildWinDisplay(FlowLayout content) {
		// Clamped so the marks and the bonus line always show at least one level: an upgrade of 0
		// or less yields a single "+".
		int upgrade = Math.max(1, packet.upgrade());
		String plusMarks = "+".repeat(upgrade);

		class_5250 title = resolveBossName().method_27661()
			.method_27694(style -> style.method_36139(PALE_YELLOW));
		content.child(Components.label(title).shadow(true).margins(Insets.top(1)));

		// The level is shown one-based, so a challengeLevel of 2 reads "+3".
		class_5250 levelText = class_2561.method_43470("+" + (packet.challengeLevel() + 1))
			.method_27694(style -> style.method_36139(PALE_GREEN));

		// The level label is drawn scaled down inside a slot sized to its scaled dimensions.
		content.child(ScaledComponent.create(
			Sizing.fixed(Math.round(field_22793.method_27525(levelText) * LEVEL_SCALE)),
			Sizing.fixed(Math.round(field_22793.field_2000 * LEVEL_SCALE)),
			Components.label(levelText).shadow(true),
			LEVEL_SCALE
		));

		class_5250 timeLine = class_2561.method_43471("prominent.challenge_end.time")
			.method_27694(style -> style.method_36139(PALE_YELLOW))
			.method_10852(class_2561.method_43470(" " + formatTicks(packet.fightTimeTicks()))
				.method_27692(class_124.field_1080))
			.method_10852(class_2561.method_43470(" (" + plusMarks + ")")
				.method_27692(class_124.field_1063));
		content.child(Components.label(timeLine).shadow(true).margins(Insets.top(7)));

		long oldRecordTicks = packet.popupStats().recordTicks();
		// A negative record means none was set before; a faster fight beats it.
		boolean isNewRecord = oldRecordTicks < 0 || packet.fightTimeTicks() < oldRecordTicks;
		// A tie is not a new record: a fight of 1200 ticks against a record of 1200 shows the old
		// value and no new-record line.
		long shownRecordTicks = isNewRecord ? packet.fightTimeTicks() : oldRecordTicks;

		class_5250 recordLine = class_2561.method_43471("prominent.challenge_end.record")
			.method_27694(style -> style.method_36139(PALE_YELLOW))
			.method_10852(class_2561.method_43470(" " + formatTicks(shownRecordTicks))
				.method_27692(class_124.field_1080));
		content.child(Components.label(recordLine).shadow(true));

		if (isNewRecord) {
			class_5250 newRecordLine = class_2561.method_43471("prominent.challenge_end.new_record")
				.method_27692(class_124.field_1080);
			content.child(Components.label(newRecordLine).shadow(true));
		}

		class_5250 cindersLine = class_2561.method_43469(
			"prominent.challenge_end.cinders", packet.cindersReward()
		).method_27692(class_124.field_1065);
		content.child(Components.label(cindersLine).shadow(true).margins(Insets.top(9)));

		class_5250 bonusLine = class_2561.method_43469(
			"prominent.challenge_end.cinders_bonus", upgrade, plusMarks
		).method_27692(class_124.field_1080);
		content.child(Components.label(bonusLine).shadow(true));
	}

	/** Boss display name from the packet id; unknown or malformed ids fall back. */
	private class_2561 resolveBossName() {
		class_2960 id = class_2960.method_12829(packet.bossId());
		if (id != null && class_7923.field_41177.method_10250(id)) {
			return class_7923.field_41177.method_10223(id).method_5897();
		}
		return class_2561.method_43471("prominent.hourglass.tooltip.boss.unknown");
	}

	/**
	 * Divides by 20 ticks per second, then splits into minutes and seconds; for example 2530 ticks
	 * becomes 126 s and prints "2m 6s". Negative input is clamped and prints "0m 0s".
	 */
	private static String formatTicks(long ticks) {
		long seconds = Math.max(0, ticks) / 20;
		return (seconds / 60) + "m " + (seconds % 60) + "s";
	}

	private void buildLoseDisplay(FlowLayout content) {
		// A TIMEOUT state always uses the timeout text; any other lose state picks its key from
		// the lose cause.
		String causeKey = switch (packet.state()) {
			case TIMEOUT -> "prominent.challenge_end.timeout";
			default -> switch (packet.loseCause()) {
				case PLAYER_DIED -> "prominent.challenge_end.player_died";
				case ALL_LEFT -> "prominent.challenge_end.all_left";
				case PLAYER_LEFT -> "prominent.challenge_end.player_left";
				case DISCONNECTED -> "prominent.challenge_end.disconnected";
				case OUT_OF_LIVES -> "prominent.challenge_end.out_of_lives";
				case TEAM_WIPED -> "prominent.challenge_end.team_wiped";
				case NONE -> "prominent.challenge_end.failed";
			};
		};

		// Name the dead player when known.
		class_2561 causeText = packet.loseCause() == MythicChallengeData.LoseCause.PLAYER_DIED
			&& !packet.deadPlayerName().isBlank()
				? class_2561.method_43469(causeKey, packet.deadPlayerName())
				: class_2561.method_43471(causeKey);

		LabelComponent causeLabel = Components.label(causeText)
			.color(Color.ofArgb(0xFF5555))
			.shadow(true);

		content.child(causeLabel);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// Rebuild the child components
		uiAdapter.rootComponent.clearChildren();

		// Rebuilding here reflects the packet anew each frame and creates a fresh cinders label,
		// which the update at the end of this method then refreshes.
		build(uiAdapter.rootComponent);

		int height = context.method_51443();
		int width = context.method_51421();

		// Fraction of the first second elapsed, clamped to 0..1; it drives both the backdrop and
		// the slide.
		float percentage = class_3532.method_15363((System.currentTimeMillis() - startTime) / 1000.0F, 0.0F, 1.0F);

		// The alpha byte rises to 192 over that second; at 0.5 s it is 96, giving 0x60101010. The
		// extra 10 pixels make sure the fill reaches past both screen edges.
		context.method_25294(0, 0, width + 10, height + 10, 0x101010 | (((int) (percentage * 192.0F)) << 24));

		class_4587 matrices = context.method_51448();
		matrices.method_22903();

		// Offsets the whole card by the screen height times the eased value between 1 and 0 for
		// the current fraction.
		matrices.method_22904(0.0F, height * Easing.easeOutBack(1, 0, percentage), 0.0F);

		super.method_25394(context, mouseX, mouseY, delta);

		// Drawn before the pop so the panel moves with the card's slide.
		renderDpsPanel(context, (System.currentTimeMillis() - startTime) / 1000.0F);

		// Must pair with the push above, or the translation would leak into whatever is drawn
		// after this screen.
		matrices.method_22909();

		CindersDisplayComponent.updateCinders(cindersLabel);
	}

	/**
	 * Team DPS panel to the right of the card, clamped to the screen's right
	 * edge. The title and then each row fade in, staggered.
	 */
	private void renderDpsPanel(class_332 context, float elapsedSeconds) {
		List<ShowChallengeEndScreenS2C.DpsEntry> entries = packet.dpsEntries();
		// Without a client instance neither the own-player highlight nor the head skins can be
		// resolved, so the panel is skipped.
		if (entries.isEmpty() || this.field_22787 == null) return;

		class_2561 header = class_2561.method_43471("prominent.challenge_end.team_dps")
			.method_27694(style -> style.method_36139(PALE_GREEN))
			.method_27692(class_124.field_1073);

		// If there is no local player this is null, and equals(null) is false, so every name is
		// drawn white.
		UUID selfUuid = this.field_22787.field_1724 != null ? this.field_22787.field_1724.method_5667() : null;

		class_2561[] rowTexts = new class_2561[entries.size()];
		int panelWidth = field_22793.method_27525(header);
		for (int i = 0; i < entries.size(); i++) {
			ShowChallengeEndScreenS2C.DpsEntry entry = entries.get(i);
			int nameColor = entry.playerId().equals(selfUuid) ? DPS_SELF_NAME_COLOR : 0xFFFFFF;

			// Damage totals are shown in compact form.
			rowTexts[i] = class_2561.method_43470(entry.playerName())
				.method_27694(style -> style.method_36139(nameColor))
				.method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1080))
				.method_10852(class_2561.method_43469("prominent.challenge_end.dps_value", entry.dps())
					.method_27694(style -> style.method_36139(DPS_VALUE_COLOR)))
				.method_10852(class_2561.method_43470(" ")
					.method_10852(class_2561.method_43469("prominent.challenge_end.dps_total",
						TextUtils.formatCompact(entry.totalDamage())))
					.method_27692(class_124.field_1080));
			// Width covers the header and each row's head, its 2-pixel gap and its text, so the
			// panel can be moved left to fit the screen.
			panelWidth = Math.max(panelWidth, DPS_HEAD_SIZE + 2 + field_22793.method_27525(rowTexts[i]));
		}

		// The preferred x sits 14 pixels right of the centred card, but it is pulled left to keep
		// a 4-pixel gap on the right edge. For example, on a 400-wide screen with a 150-wide
		// panel, 278 becomes min(278, 246) = 246.
		int x = Math.min(
			(this.field_22789 - 128) / 2 + 128 + DPS_PANEL_MARGIN,
			this.field_22789 - panelWidth - 4
		);
		int y = (this.field_22790 - 240) / 2 + DPS_TITLE_Y;

		// Title first, then the rows in order, each staggered.
		drawFadedText(context, header, x, y, rowAlpha(elapsedSeconds, 0));
		for (int i = 0; i < entries.size(); i++) {
			float alpha = rowAlpha(elapsedSeconds, i + 1);
			// Each row starts a stagger later than the one above it, so once one row's alpha is 0,
			// every later row's alpha is 0 as well.
			if (alpha <= 0.0F) break; // later rows are even more transparent
			// Rows start below a 12-pixel title line plus a 2-pixel gap, then move down 12 pixels
			// each.
			int rowY = y + 12 + 2 + i * DPS_ROW_HEIGHT;
			drawFadedHead(context, entries.get(i).playerId(), x, rowY, alpha);
			drawFadedText(context, rowTexts[i], x + DPS_HEAD_SIZE + 2, rowY, alpha);
		}
	}

	/** Staggered fade of one title/row: 0 while waiting, then rising linearly to 1. */
	private static float rowAlpha(float elapsedSeconds, int row) {
		// Row 0 is the title, which fades from 0.6 s to 1.2 s; data row i uses index i + 1, so the
		// second data row (index 2) starts at 1.3 s and is fully opaque at 1.9 s.
		float start = DPS_FADE_START + row * DPS_FADE_STAGGER;
		return class_3532.method_15363((elapsedSeconds - start) / DPS_FADE_DURATION, 0.0F, 1.0F);
	}

	private void drawFadedText(class_332 context, class_2561 text, int x, int y, float alpha) {
		int alphaByte = (int) (alpha * 255.0F);
		// Near-invisible text is skipped. An alpha of 0.02 gives byte 5, which is not drawn.
		if (alphaByte < 8) return;
		context.method_27535(field_22793, text, x, y, (alphaByte << 24) | 0xFFFFFF);
	}

	private void drawFadedHead(class_332 context, UUID playerId, int x, int y, float alpha) {
		// The threshold equals 8/255, the same cutoff the text uses, so a head and its row text
		// appear together.
		if (alpha < 0.03137255F) return;

		class_634 networkHandler = this.field_22787 != null ? this.field_22787.method_1562() : null;
		class_640 listEntry = networkHandler != null ? networkHandler.method_2871(playerId) : null;
		// Uses the skin from the player list entry when the player is listed, otherwise a default
		// skin derived from the UUID.
		class_2960 skin = listEntry != null
			? listEntry.method_2968()
			: class_1068.method_4648(playerId);

		// Blend so the head fades together with its row text.
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		context.method_51422(1.0F, 1.0F, 1.0F, alpha);
		class_7532.method_44443(context, skin, x, y, DPS_HEAD_SIZE);
		// The shader colour is reset to opaque white so the alpha does not carry over into later
		// drawing.
		context.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
	}
}
