package garbevan.prominentbase.mythicchallenge.affix;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * One Mythic Hourglass affix. Tier 1 affixes are available from display
 * level 1; tier 2 and tier 3 affixes unlock at display levels 10 / 16.
 *
 * <p>{@link #tag} groups affixes by mechanic family. Uniqueness within a
 * roll is enforced by tag so a rolled set always shows *different* themes.</p>
 */
public enum MythicAffix {

    // ---- Tier 1 — available at display level 1+ ----
    FACELESS_GIFT       ("faceless_gift",       1, Tag.ADDS,    "\uf963"),
    CULTIST_REINFORCEMENT("cultist_reinforcement",1, Tag.ADDS,    "\uf964"),
    I_AM_SPEED          ("i_am_speed",          1, Tag.OFFENSE, "\uf965"),
    WRATH_OF_THUNDER    ("wrath_of_thunder",    1, Tag.ARENA,   "\uf966"),
    FREEZING_COLD       ("freezing_cold",       1, Tag.HINDER,  "\uf967"),
    HOURGLASS_NARROWS   ("hourglass_narrows",   1, Tag.ARENA,   "\uf968"),

    // ---- Tier 2 — unlocks at display level 10 ----
    UNHOLY_GLUTTONY     ("unholy_gluttony",     2, Tag.DEFENSE, "\uf969"),
    TYRANTS_WRATH       ("tyrants_wrath",       2, Tag.OFFENSE, "\uf96a"),
    STONE_SKINNED       ("stone_skinned",       2, Tag.DEFENSE, "\uf96b"),
    SMURFING            ("smurfing",            2, Tag.DEFENSE, "\uf96c"),
    SLOW_MOTION         ("slow_motion",         2, Tag.HINDER,  "\uf976"),
    TIME_IS_TICKING     ("time_is_ticking",     2, Tag.DEFENSE, "\uf96d"),
    ZEALOUS_CONGREGATION("zealous_congregation",2, Tag.ADDS,    "\uf96e"),
    UNSTABLE_CORE       ("unstable_core",       2, Tag.OFFENSE, "\uf96f"),

    // ---- Tier 3 — unlocks at display level 16 ----
    FACELESS_LEGION     ("faceless_legion",     3, Tag.ADDS,    "\uf970"),
    WITHERING_SURPRISE  ("withering_surprise",  3, Tag.ADDS,    "\uf971"),
    DOG_PACK            ("dog_pack",            3, Tag.ADDS,    "\uf972"),
    VAMPIRIC_BITE       ("vampiric_bite",       3, Tag.SUSTAIN, "\uf973"),
    CLEANSING_AURA      ("cleansing_aura",      3, Tag.SUSTAIN, "\uf974"),
    DOUBLE_TROUBLE      ("double_trouble",      3, Tag.TWIST,   "\uf975");

    public enum Tag {
        ADDS,       // summons or spawn-rate modifiers
        OFFENSE,    // player stat boosts or player damage amplification
        DEFENSE,    // mob armor / toughness / hp
        HINDER,     // slows, knockback, disorientation
        SUSTAIN,    // lifesteal, regen, healing mobs
        ARENA,      // map-volume locks, environment hazards
        TWIST       // mechanically weird (double bosses, etc.)
    }

    public static final int TIER_COUNT = 3;

    /** Display level at which each tier starts rolling. */
    public static final int[] TIER_UNLOCK_DISPLAY_LEVELS = { 1, 10, 16 };

    public final String id;
    public final int tier;
    public final Tag tag;
    @Nullable
    public final String icon;

    MythicAffix(String id, int tier, Tag tag, @Nullable String icon) {
        this.id = id;
        this.tier = tier;
        this.tag = tag;
        this.icon = icon;
    }

    public int unlockDisplayLevel() {
        return TIER_UNLOCK_DISPLAY_LEVELS[tier - 1];
    }

    public boolean isUnlockedAt(int displayLevel) {
        return displayLevel >= unlockDisplayLevel();
    }

    /** Translation key for the player-facing name. */
    public String nameKey() {
        return "prominent.hourglass.tooltip.affix." + id;
    }

    /** Translation key for the one-line player-facing description. */
    public String descKey() {
        return nameKey() + ".desc";
    }

    private static final Map<String, MythicAffix> BY_ID = new HashMap<>();
    static {
        for (MythicAffix affix : values()) BY_ID.put(affix.id, affix);
    }

    @Nullable
    public static MythicAffix byId(String id) {
        return BY_ID.get(id);
    }

    /**
     * Picks a full affix set: one per tier, unique across tags. A tier with
     * no remaining candidate is skipped. Passing an identically seeded random
     * yields the same set.
     */
    public static List<MythicAffix> rollSet(class_5819 random) {
        List<MythicAffix> chosen = new ArrayList<>(TIER_COUNT);
        EnumSet<Tag> used = EnumSet.noneOf(Tag.class);
        for (int tier = 1; tier <= TIER_COUNT; tier++) {
            List<MythicAffix> candidates = new ArrayList<>();
            for (MythicAffix affix : values()) {
                if (affix.tier == tier && !used.contains(affix.tag)) candidates.add(affix);
            }
            if (candidates.isEmpty()) continue;
            MythicAffix pick = candidates.get(random.method_43048(candidates.size()));
            used.add(pick.tag);
            chosen.add(pick);
        }
        return chosen;
    }
}
