package garbevan.prominentbase.item;

import garbevan.necronomicon.api.text.TextAPI;
import garbevan.prominentbase.entity.nonliving.ChallengePortalEntity;
import garbevan.prominentbase.mythicchallenge.MythicBossEntry;
import garbevan.prominentbase.mythicchallenge.MythicChallenge;
import garbevan.prominentbase.mythicchallenge.MythicChallengesComponent;
import garbevan.prominentbase.mythicchallenge.MythicWeek;
import garbevan.prominentbase.mythicchallenge.affix.MythicAffix;
import garbevan.prominentbase.phasing.PhasedEntities;
import garbevan.prominentbase.registry.ProminentBaseEntities;
import garbevan.prominentbase.registry.ProminentBaseItems;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5250;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Hourglass item that opens a {@link MythicChallenge}.
 *
 * <p>The stack stores a level (0..{@value #MAX_LEVEL}), a boss type and an
 * affix set in its NBT. When a new {@link MythicWeek} begins, the level is
 * reset and boss and affixes are re-rolled.
 * <ul>
 *   <li><b>Hasturian-Era gated.</b> Outside creative mode, only players in the
 *       {@link PhasedEntities} Hasturian era can use it.</li>
 *   <li><b>Overworld only.</b> Using it in any other dimension shows a message
 *       on the actionbar and does nothing.</li>
 *   <li><b>Portal spawn.</b> Using it on the top face of a block with room
 *       above creates a {@link MythicChallenge} and spawns a
 *       {@link ChallengePortalEntity} above the clicked block, consuming the
 *       item.</li>
 * </ul>
 *
 * <p>The tooltip shows a gradient {@link TextAPI.Styles#getStaticGradient name},
 * the level as a Roman numeral, the boss, the boss time limit, the three affix
 * tiers (locked tiers show the level they unlock at) and the time until the
 * weekly reset.
 */
public class HourglassItem extends class_1792 {
    /**
     * Stored levels are read in 0..100 and shown 1-based, so the display runs from "I" to "CI".
     */
    public static final int MAX_LEVEL = 100;

    /** Icon for the level line. */
    public static final String HOURGLASS_ICON = "\uF938";
    /** Icon for the boss line. */
    private static final String MYTHIC_ICON = "\uF935";
    private static final String AFFIX_ICON = "\uF939"; 
    /** Icon for the run timer line. */
    private static final String TIMER_ICON = "\uF961";
    /** Icon for locked affix tiers. */
    private static final String LOCK_ICON = "\uF962";

    private static final int AFFIX_HEADER_COLOR = 0x7EA854;
    private static final int AFFIX_NAME_COLOR = 0xD6D269;

    /** Item name gradient colors. */
    private static final int NAME_GRADIENT_START = 0x98FB98;
    private static final int NAME_GRADIENT_END = 0xEEE8AA;

    public HourglassItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_2561 method_7848() {
        return TextAPI.Styles.getStaticGradient(
                class_2561.method_43471(this.method_7876()), NAME_GRADIENT_START, NAME_GRADIENT_END);
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        // Every stack gets the same gradient name, whatever its NBT.
        return this.method_7848();
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        class_1657 player = context.method_8036();

        // Hasturian-Era gate: outside creative mode, only players in the
        // Hasturian era may use the hourglass.
        if (player instanceof class_3222 sp
                && !(sp.method_7337() || PhasedEntities.isInHasturianEra(sp))) {
            sp.method_7353(class_2561.method_43471("prominent.hourglass.error.not_hasturian")
                    .method_27692(class_124.field_1061), true);
            return class_1269.field_5814;
        }

        // Overworld gate — operating it in any other dimension does nothing,
        // with a brief actionbar explanation.
        if (!world.method_27983().equals(class_1937.field_25179)) {
            if (player != null) {
                player.method_7353(class_2561.method_43471("prominent.hourglass.error.not_overworld"), true);
            }
            return class_1269.field_5814;
        }

        // Only an upward cast makes sense for a portal rising from the ground.
        if (context.method_8038() != class_2350.field_11036) {
            return class_1269.field_5811;
        }

        class_2338 pos = context.method_8037();
        // The portal needs both blocks above the clicked one free. If either is occupied, the use
        // fails with no message.
        if (world.method_8320(pos.method_10084()).method_51367() || world.method_8320(pos.method_10086(2)).method_51367()) {
            return class_1269.field_5814;
        }
        // The checks above run on both sides. Only the server creates the challenge, spawns the
        // portal and consumes the item.
        if (world.method_8608()) {
            return class_1269.field_21466;
        }

        // Create the challenge and its entry portal, both keyed by a freshly
        // generated challenge id.
        class_1799 stack = context.method_8041();
        UUID challengeId = UUID.randomUUID();
        int level = HourglassItem.getLevel(stack);
        // With no player, the challenge and portal get a null initiator and no messages are sent.
        UUID initializingPlayer = player != null ? player.method_5667() : null;
        MythicChallengesComponent component = MythicChallengesComponent.KEY.get(world.method_8428());
        // The challenge is registered before the portal exists. A null result here is reported to
        // the player as too many challenges.
        MythicChallenge challenge = component.createChallenge(
                challengeId, pos, initializingPlayer,
                level, HourglassItem.getBossType(stack), HourglassItem.getAffixes(stack));
        if (challenge == null) {
            if (player != null) {
                player.method_7353(class_2561.method_43471("prominent.hourglass.error.too_many_challenges"), true);
            }
            return class_1269.field_5814;
        }

        ChallengePortalEntity portal = ProminentBaseEntities.CHALLENGE_PORTAL.method_5883(world);
        if (portal == null) {
            return class_1269.field_5814;
        }
        // The entry portal carries the same id as the challenge, which ties the two together.
        portal.initAsEntry(challengeId, initializingPlayer);
        // The portal is centred on the block directly above the clicked one.
        portal.method_33574(pos.method_10084().method_46558());
        world.method_8649(portal);

        // This cast holds because the client side returned above.
        PhasedEntities.playSoundToPerceivers((class_3218) world, portal, pos.method_10263(), pos.method_10264(), pos.method_10260(),
                class_3417.field_14981, class_3419.field_15248, 1.0f, 0.6f);

        // One-use init item — consume it.
        stack.method_7934(1);
        return class_1269.field_5812;
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        super.method_7888(stack, world, entity, slot, selected);
        if (!(world instanceof class_3218 serverWorld)) {
            return;
        }
        class_2487 nbt = stack.method_7948();
        long currentWeek = MythicWeek.currentWeek();
        // A stack with no week stamp only gets stamped. Its level, boss and affixes are kept until
        // the week next changes.
        if (!nbt.method_10545("week")) {
            // No week stamped yet — stamp the current one.
            nbt.method_10544("week", currentWeek);
        } else if (nbt.method_10537("week") != currentWeek) {
            // A new week has started: reset the level and re-roll the boss
            // and the affixes, then re-stamp the week.
            nbt.method_10544("week", currentWeek);
            setLevel(stack, 0);
            MythicBossEntry rerolled = MythicBossEntry.getRandom(serverWorld);
            // If no boss can be rolled, the previous boss id stays on the stack.
            if (rerolled != null) {
                setBoss(stack, rerolled.type());
            }
            rollAffixes(stack, serverWorld.field_9229);
        }
        // Besides filling in what is missing, every 100 ticks also re-roll a
        // stored boss or affix set that no longer resolves.
        boolean validationTick = serverWorld.method_8510() % 100L == 0L;
        // A missing boss key is filled on every tick. An unresolvable stored id is re-rolled only
        // on validation ticks. If no boss entry is available, the key stays missing and the roll
        // is retried on the next tick.
        if (!nbt.method_10545("boss") || (validationTick && getBossType(stack) == null)) {
            MythicBossEntry entry = MythicBossEntry.getRandom(serverWorld);
            if (entry != null) {
                setBoss(stack, entry.type());
            }
        }
        // getAffixes drops unknown ids, so a list is re-rolled only when none of its ids resolve.
        // A partly valid list keeps its known affixes in order.
        if (!nbt.method_10545("affixes") || (validationTick && getAffixes(stack).isEmpty())) {
            rollAffixes(stack, serverWorld.field_9229);
        }
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        super.method_7851(stack, world, tooltip, context);
        // The affix unlock levels are compared against this 1-based value, not the stored level.
        // For example, a stored level of 9 counts as level 10 for unlocking.
        int displayLevel = HourglassItem.getLevel(stack) + 1; // 1-indexed for display
        int level = HourglassItem.getLevel(stack);

        // Level line, shown as a Roman numeral.
        tooltip.add(class_2561.method_43470(HOURGLASS_ICON + " ")
                .method_27692(class_124.field_1068)
                .method_10852(class_2561.method_43469("prominent.hourglass.tooltip.mythic", toRoman(level + 1))
                        .method_27692(class_124.field_1080)));

        // Boss type line.
        class_1299<?> bossType = HourglassItem.getBossType(stack);
        // Both an absent boss and an unregistered boss id fall back to the unknown text.
        class_5250 bossText = bossType != null
                ? bossType.method_5897().method_27661()
                : class_2561.method_43471("prominent.hourglass.tooltip.boss.unknown");
        tooltip.add(class_2561.method_43470(MYTHIC_ICON + " ")
                .method_27692(class_124.field_1068)
                .method_10852(bossText.method_27692(class_124.field_1080)));
        // Timer status line — only when a boss entry is known.
        MythicBossEntry entry = bossType != null && world != null
                ? MythicBossEntry.byType(world, bossType)
                : null;
        if (entry != null) {
            tooltip.add(class_2561.method_43470(TIMER_ICON + " ")
                    .method_27692(class_124.field_1068)
                    .method_10852(class_2561.method_43469("prominent.hourglass.tooltip.timer",
                                    formatTimer(entry.timeLimitTicks()))
                            .method_27692(class_124.field_1080)));
        }

        // Spacer before the affix tiers.
        tooltip.add(class_2561.method_43470(" "));

        // Three affix tiers — one space line between tiers.
        List<MythicAffix> affixes = HourglassItem.getAffixes(stack);
        // Three tiers are always shown, whatever the list length. A tier with no affix shows as
        // locked, even once its level is reached.
        for (int tier = 0; tier < 3; tier++) {
            if (tier > 0) {
                tooltip.add(class_2561.method_43470(" "));
            }
            int unlockLevel = MythicAffix.TIER_UNLOCK_DISPLAY_LEVELS[tier];
            MythicAffix affix = tier < affixes.size() ? affixes.get(tier) : null;
            if (affix != null && displayLevel >= unlockLevel) {
                class_5250 affixLine = class_2561.method_43471(affix.nameKey())
                        .method_10862(class_2583.field_24360.method_36139(AFFIX_NAME_COLOR));
                if (affix.icon != null) {
                    tooltip.add(class_2561.method_43470(affix.icon + " ")
                            .method_27692(class_124.field_1068)
                            .method_10852(affixLine));
                } else {
                    tooltip.add(affixLine);
                }
                // Affix description, translatable by key.
                tooltip.add(class_2561.method_43471(affix.descKey())
                        .method_27692(class_124.field_1063));
            } else {
                tooltip.add(class_2561.method_43470(LOCK_ICON + " ")
                        .method_27692(class_124.field_1068)
                        .method_10852(class_2561.method_43469("prominent.hourglass.tooltip.affix.unlocked_at", unlockLevel)
                                .method_27692(class_124.field_1063)));
            }
        }

        // Countdown to the weekly reset, when the level zeroes and boss and
        // affixes re-roll.
        tooltip.add(class_2561.method_43470(" "));
        long now = System.currentTimeMillis();
        // Clamped so the countdown never shows a negative time.
        long remaining = Math.max(0, MythicWeek.nextResetMillis(now) - now);
        // Each unit is truncated. For example, 1 day, 2 h and 5 min 40 s remaining shows as 1, 2,
        // 5.
        tooltip.add(class_2561.method_43469("prominent.hourglass.tooltip.resets_in",
                        remaining / MythicWeek.DAY_MS, (remaining % MythicWeek.DAY_MS) / MythicWeek.HOUR_MS,
                        (remaining % MythicWeek.HOUR_MS) / MythicWeek.MINUTE_MS)
                .method_27692(class_124.field_1063));
    }

    // NBT accessors

    public static int getLevel(class_1799 stack) {
        // Non-hourglass stacks read as -1. Missing level reads as 0. Stored values are clamped on
        // read, so a setLevel of 150 reads back as 100.
        if (!stack.method_31574(ProminentBaseItems.HOURGLASS)) {
            return -1;
        }
        class_2487 nbt = stack.method_7969();
        if (nbt == null || !nbt.method_10545("level")) {
            return 0;
        }
        return class_3532.method_15340(nbt.method_10550("level"), 0, MAX_LEVEL);
    }

    /**
     * The value is stored unclamped; getLevel applies the 0..MAX_LEVEL range.
     */
    public static void setLevel(class_1799 stack, int value) {
        if (!stack.method_31574(ProminentBaseItems.HOURGLASS)) {
            return;
        }
        stack.method_7948().method_10569("level", value);
    }

    @Nullable
    public static class_1299<?> getBossType(class_1799 stack) {
        if (!stack.method_31574(ProminentBaseItems.HOURGLASS)) {
            return null;
        }
        class_2487 nbt = stack.method_7969();
        if (nbt == null || !nbt.method_10545("boss")) {
            return null;
        }
        class_2960 id = class_2960.method_12829(nbt.method_10558("boss"));
        // An unparsable or unregistered id is treated exactly like an absent one.
        if (id == null || !class_7923.field_41177.method_10250(id)) {
            return null;
        }
        return class_7923.field_41177.method_10223(id);
    }

    public static void setBoss(class_1799 stack, class_1299<?> type) {
        if (!stack.method_31574(ProminentBaseItems.HOURGLASS)) {
            return;
        }
        // Stored as the registry id string, which getBossType parses and looks up again.
        stack.method_7948().method_10582("boss", class_7923.field_41177.method_10221(type).toString());
    }

    /**
     * Stamp the current mythic week into the hourglass NBT.
     */
    public static void stampWeek(class_1799 stack) {
        if (!stack.method_31574(ProminentBaseItems.HOURGLASS)) {
            return;
        }
        stack.method_7948().method_10544("week", MythicWeek.currentWeek());
    }

    public static List<MythicAffix> getAffixes(class_1799 stack) {
        if (!stack.method_31574(ProminentBaseItems.HOURGLASS)) {
            return List.of();
        }
        class_2487 nbt = stack.method_7969();
        if (nbt == null || !nbt.method_10545("affixes")) {
            return List.of();
        }
        List<MythicAffix> result = new ArrayList<>();
        // 8 is the NBT string element type
        class_2499 list = nbt.method_10554("affixes", 8);
        for (int i = 0; i < list.size(); i++) {
            // Unknown ids are skipped, so the result can be shorter than the stored list.
            MythicAffix affix = MythicAffix.byId(list.method_10608(i));
            if (affix != null) {
                result.add(affix);
            }
        }
        return result;
    }

    public static void setAffixes(class_1799 stack, List<MythicAffix> affixes) {
        if (!stack.method_31574(ProminentBaseItems.HOURGLASS)) {
            return;
        }
        // Replaces the whole stored list; entries are written in the given order.
        class_2499 list = new class_2499();
        for (MythicAffix affix : affixes) {
            list.add(class_2519.method_23256(affix.id));
        }
        stack.method_7948().method_10566("affixes", list);
    }

    /** Roll a fresh mythic affix set onto the stack. */
    public static void rollAffixes(class_1799 stack, class_5819 random) {
        setAffixes(stack, MythicAffix.rollSet(random));
    }

    /** Soulbind the stack to a player. */
    public static void soulbind(class_1799 stack, UUID owner) {
        // Unlike the other setters, this does not check the item type.
        stack.method_7948().method_25927("soulboundTo", owner);
    }

    /**
     * Format a tick-based timer as MM:SS (20 ticks per second).
     * Example: formatTimer(72000) → "60:00", formatTimer(12000) → "10:00"
     */
    private static String formatTimer(int ticks) {
        // Leftover ticks below one second are dropped, e.g. 39 ticks gives "00:01". Minutes are
        // not wrapped into hours: 144000 gives "120:00".
        int totalSeconds = ticks / 20;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    // Roman numeral tables for level display.
    private static final int[] ROMAN_VALUES = {
        1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1
    };
    private static final String[] ROMAN_SYMBOLS = {
        "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"
    };

    /**
     * Convert a positive integer to its Roman numeral string; values of zero
     * or below are returned as plain digits.
     *
     * <p>Used to display the level line as a Roman numeral (e.g. 49 → "XLIX",
     * 50 → "L") instead of raw digits. This is cosmetic only — the NBT stores
     * the raw integer.
     */
    public static String toRoman(int value) {
        // For example, 0 gives "0" and -3 gives "-3".
        if (value <= 0) {
            return String.valueOf(value);
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < ROMAN_VALUES.length; i++) {
            // Greedy from the largest value: 101 becomes "C" followed by "I".
            while (value >= ROMAN_VALUES[i]) {
                result.append(ROMAN_SYMBOLS[i]);
                value -= ROMAN_VALUES[i];
            }
        }
        return result.toString();
    }
}
