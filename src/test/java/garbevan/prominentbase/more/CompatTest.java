/*
 * Checks the compat paths for three optional libraries: Spell Power enchantment permits on
 * Prominent armor, SpectreLib dropping server configs left from an earlier session, and Pehkui
 * scaling of a mythic challenge boss under the smurfing affix. Each test sets the library's state
 * directly, by registering enchantments, tracking configs or adding pehkui to
 * FabricLoader.LOADED_MODS, and then calls the same entry points the mod uses. Global overrides
 * such as DelegatedUtils.IS_IN_HASTURIAN_ERA and the loaded-mod set are reset in finally blocks,
 * because the host is shared between tests.
 */
package garbevan.prominentbase.more;

import static garbevan.prominentbase.more.More.*;
import static org.junit.jupiter.api.Assertions.*;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.illusivesoulworks.spectrelib.config.SpectreConfig;
import com.illusivesoulworks.spectrelib.config.SpectreConfigTracker;

import garbevan.prominentbase.armors.ProminentArmorSets;
import garbevan.prominentbase.compat.SpectreLibStaleConfigFix;
import garbevan.prominentbase.compat.SpellPowerEnchantPermits;
import garbevan.prominentbase.entity.nonliving.ChallengePortalEntity;
import garbevan.prominentbase.item.HourglassItem;
import garbevan.prominentbase.mythicchallenge.MythicChallenge;
import garbevan.prominentbase.mythicchallenge.MythicChallengesComponent;
import garbevan.prominentbase.mythicchallenge.affix.MythicAffix;
import garbevan.prominentbase.util.DelegatedUtils;

import java.lang.reflect.Proxy;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.spell_power.api.enchantment.EnchantmentRestriction;

import org.junit.jupiter.api.Test;

import virtuoel.pehkui.api.ScaleTypes;

/**
 * Job 56. The host counts the mods fabric.mod.json names as loaded, so onInitialize set up the Spell Power permits; the
 * tests also call the compat classes the way that init (spell_power) and its SERVER_STARTING listener (spectrelib) do.
 * Pehkui is checked at each call, so it is loaded for its test. Open Parties and Claims: see MythicChallengeTest.
 */
class CompatTest {
    /**
     * Registers a new anonymous enchantment under id in field_41176 and returns it, so permit
     * checks can use ids that did not exist at startup.
     */
    private static class_1887 enchantment(String id) {
        return class_2378.method_10230(class_7923.field_41176, new class_2960(id), new class_1887() { });
    }

    @Test
    void spellPowerEnchantsArePermittedOnProminentArmorWhetherRegisteredBeforeOrAfterInit() {
        // sunfire is registered here, after the mod's init has already run, and is still expected
        // to be permitted on the boots.
        assertTrue(EnchantmentRestriction.isPermitted(enchantment("spell_power:sunfire"), new class_1799(ProminentArmorSets.PALADIN.boots))); // by the mod's own init
        var soulfrost = enchantment("spell_power:soulfrost");
        // Runs the permit step again; soulfrost was registered before this call, while haste and
        // e_other are registered after it.
        SpellPowerEnchantPermits.permitPrimordialArmor();
        var haste = enchantment("spell_power:haste");
        var other = enchantment("spell_power:e_other");
        var armor = new class_1799(ProminentArmorSets.PALADIN.helmet);
        // Expected in order: soulfrost and haste permitted on the helmet, e_other not permitted,
        // and soulfrost not permitted on a plain diamond stack.
        assertEquals(List.of(true, true, false, false), List.of(EnchantmentRestriction.isPermitted(soulfrost, armor), EnchantmentRestriction.isPermitted(haste, armor),
                EnchantmentRestriction.isPermitted(other, armor), EnchantmentRestriction.isPermitted(soulfrost, new class_1799(class_1802.DIAMOND))));
    }

    @Test
    void spectreLibServerConfigsSyncedInAnEarlierSessionAreDroppedAndFileBackedOnesKept() {
        var synced = new SpectreConfig(SpectreConfig.Type.SERVER, "e_mod", "e_synced.toml");
        var own = new SpectreConfig(SpectreConfig.Type.SERVER, "e_mod", "e_own.toml");
        // A dynamic proxy of CommentedFileConfig, whose every call returns null, gives own a
        // file-backed config, while synced gets a plain in-memory one.
        var file = (CommentedFileConfig) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {CommentedFileConfig.class}, (proxy, m, args) -> null);
        synced.setConfigData(SpectreConfig.InstanceType.SERVER, CommentedConfig.inMemory());
        own.setConfigData(SpectreConfig.InstanceType.SERVER, file);
        SpectreConfigTracker.INSTANCE.trackConfig(synced);
        SpectreConfigTracker.INSTANCE.trackConfig(own);
        SpectreLibStaleConfigFix.clearStaleSyncedConfigs();
        // Only the in-memory data is cleared; the file-backed data afterwards is the same object
        // that was set.
        assertNull(synced.getConfigData(SpectreConfig.InstanceType.SERVER));
        assertSame(file, own.getConfigData(SpectreConfig.InstanceType.SERVER));
    }

    @Test
    void withPehkuiLoadedTheSmurfingAffixShrinksTheChallengeBoss() {
        fresh();
        var id = p().method_5667();
        var overworld = H.server().method_30002();
        // Only this player counts as being in the era; the hook is reset to always-false in
        // finally.
        DelegatedUtils.IS_IN_HASTURIAN_ERA = player -> player.method_5667().equals(id);
        FabricLoader.LOADED_MODS.add("pehkui");
        try {
            H.tick(20); // the cached era of the player expires
            in("/give Player prominent:hourglass", "/prominent:hourglass level 9", "/prominent:hourglass boss minecraft:witch");
            HourglassItem.setAffixes(p().method_6047(), List.of(MythicAffix.SMURFING)); // a tier 2 affix: from level 10 (9 + 1) on
            // Places a block at 8 64 8 for the hourglass to be used on; the player is then moved
            // to 8.5 65 8.5, directly above it.
            overworld.method_8501(new class_2338(8, 64, 8), class_2246.field_10340.method_9564());
            in("use 8 64 8");
            p().method_5808(8.5, 65, 8.5, 0, 0); // into the portal
            H.tick(1);
            var arena = p().method_51469();
            var challenge = MythicChallengesComponent.KEY.get(H.server().method_3845()).getChallenge(MythicChallenge.uuidFromWorld(arena));
            // Waits up to 700 ticks for the challenge to record its boss UUID; if none is
            // recorded, the scale assertion below cannot pass.
            for (int i = 0; i < 700 && challenge.data.bossUuid == null; i++) H.tick(1);
            // 0.34 is the scale the boss is expected to have with the smurfing affix applied.
            assertEquals(0.34f, ScaleTypes.BASE.getScaleData(arena.method_14190(challenge.data.bossUuid)).getScale());
        } finally {
            FabricLoader.LOADED_MODS.remove("pehkui");
            DelegatedUtils.IS_IN_HASTURIAN_ERA = player -> false;
            // Ends every challenge and calls method_31472 on each ChallengePortalEntity left in
            // the overworld before resetting the player.
            in("/prominent:end_all_challenges");
            overworld.entities().stream().filter(ChallengePortalEntity.class::isInstance).forEach(class_1297::method_31472);
            fresh();
        }
    }
}
