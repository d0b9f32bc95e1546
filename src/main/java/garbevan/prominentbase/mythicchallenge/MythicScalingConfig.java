package garbevan.prominentbase.mythicchallenge;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.NecConfig;
import garbevan.prominentbase.ProminentBase;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class MythicScalingConfig {

    private static final MythicScalingConfig FALLBACK = new MythicScalingConfig();
    @NecConfig public static MythicScalingConfig INSTANCE;

    public static String getFile() {
        return NecConfigAPI.getFile("prominent/mythic_scaling.json5");
    }

    public static void register() {
        ensureParentDirectoryExists();

        NecConfigAPI.registerConfig(MythicScalingConfig.class);
    }

    public static MythicScalingConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    // === Calibration anchors ===

    /** Baseline DPS of a single player. */
    public double avg_player_dps = 5000;

    /** Fraction of player damage assumed lost to boss mitigation. */
    public double boss_damage_mitigation = 0.30;

    /** Group DPS multiplier by party size: [1p, 2p, 3p, 4p, 5p]. */
    public double[] party_dps_units = { 1.0, 2.0, 2.6, 3.2, 3.6 };

    /** Boss damage multiplier by party size: [1p, 2p, 3p, 4p, 5p]. */
    public double[] party_boss_damage_mult = {
            0.60, 0.70, 0.80, 0.90, 1.00
    };

    /** Kill fraction at display level 1. */
    public double kill_fraction_level_1 = 0.1;

    /** Kill fraction at anchor_level. */
    public double kill_fraction_at_anchor = 1.1;

    public int anchor_level = 30;

    /** Post-anchor multiplier per level, applied to both boss hp and boss damage. */
    public double wall_per_level = 1.35;

    /** Boss damage growth per level. */
    public double damage_growth_per_level = 1.07;

    /** Boss damage multiplier at level 1. */
    public double damage_base_mult = 1.0;

    public int full_party_min_level = 16;

    /** Level at which cinder rewards stop growing (see MythicChallengeData.getCinderReward). */
    public int reward_cap_level = 15;

    // === Derived curves ===

    /** Per-level HP growth factor, fitted so kill fraction = kf_1 * g^(L-1) passes
     *  through kf_anchor at the anchor level. Past the anchor, wallFactor adds
     *  compounding on top. */
    public double hpGrowthPerLevel() {
        if (this.anchor_level <= 1) return 1.0;
        return Math.pow(this.kill_fraction_at_anchor / this.kill_fraction_level_1,
                1.0 / (this.anchor_level - 1));
    }

    /** Cumulative post-anchor wall multiplier. */
    public double wallFactor(int displayLevel) {
        if (displayLevel <= this.anchor_level) return 1.0;
        return Math.pow(this.wall_per_level, displayLevel - this.anchor_level);
    }

    public double killFraction(int displayLevel) {
        return this.kill_fraction_level_1
                * Math.pow(this.hpGrowthPerLevel(), displayLevel - 1)
                * this.wallFactor(displayLevel);
    }

    public double effectiveGroupDps(int partySize) {
        return this.avg_player_dps * (1.0 - this.boss_damage_mitigation) * partyFactor(this.party_dps_units, partySize);
    }

    public double targetBossHp(int displayLevel, double fightSeconds, int partySize, double hpBudget) {
        return this.effectiveGroupDps(partySize) * fightSeconds * this.killFraction(displayLevel) * hpBudget;
    }

    public double bossDamageMult(int displayLevel, int partySize, double damageBudget) {
        return this.damage_base_mult
                * Math.pow(this.damage_growth_per_level, displayLevel - 1)
                * this.wallFactor(displayLevel)
                * partyFactor(this.party_boss_damage_mult, partySize)
                * damageBudget;
    }

    private static double partyFactor(double[] factors, int partySize) {
        if (factors == null || factors.length == 0) return 1.0;
        int index = Math.min(Math.max(partySize, 1), factors.length) - 1;
        return factors[index];
    }

    private static void ensureParentDirectoryExists() {
        Path parent = Path.of(getFile()).getParent();
        if (parent == null) {
            return;
        }

        try {
            Files.createDirectories(parent);
        } catch (IOException exception) {
            ProminentBase.LOGGER.error("Failed to create mythic scaling config directory: " + parent, exception);
        }
    }
}
