/*
 * Checks the armor sets and the Primordial Forge through the Play helpers reset, in, lines and
 * count. One test shows that every set registers four pieces under prominent:armor/. The other
 * places the forge, finds it locked, unlocks it by stage, and crafts a paladin helmet that spends
 * ingredients and cinders exactly once. MODPACK_ITEMS is built when the class loads, registering
 * each ingredient id only if it is absent, so the ids can also exist from ClientScreensTest.
 */
package garbevan.prominentbase.missing;

import static garbevan.prominentbase.armors.ProminentArmorSets.*;
import static garbevan.prominentbase.missing.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import garbevan.prominentbase.client.gui.PrimordialForgeScreenHandler;
import garbevan.prominentbase.data.cinders.CindersHelper;
import garbevan.prominentbase.data.primordialforge.PrimordialForgeStage;
import garbevan.prominentbase.registry.ProminentBaseBlocks;

import host.Host;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** The 17 armor sets and the Primordial Forge that crafts their pieces. */
class ArmorForgeTest {
    /** The paladin helmet's ingredients: items of the modpack's other mods, registered as those mods would (ClientScreensTest uses the same). */
    private static final List<class_1792> MODPACK_ITEMS = List.of("mythicmounts:firebird_feather", "wizards:netherite_crusader_armor_head",
            "betternether:cincinnasite_block", "mcda:fabric_bolt_yellow", "mcda:upgrade_core_golden").stream().map(id -> {
                // Host.get() runs before the registry is read for each id.
                Host.get();
                class_2960 key = new class_2960(id);
                return class_7923.field_41178.method_10250(key) ? class_7923.field_41178.method_10223(key)
                        : class_2378.method_10230(class_7923.field_41178, key, new class_1792(new class_1792.class_1793()));
            }).toList();

    @Test
    void seventeenSetsRegisterTheirSixtyEightPieces() {
        Host.get();
        var sets = List.of(PALADIN, FROST_DK, BLOOD_DK, UNHOLY_DK, WARRIOR, JUGGERNAUT, MONK, ROGUE, PRIEST, FROST_MAGE, FIRE_MAGE, ARCANE_MAGE, ASTRAL_MAGE, BARD, ARCHER, FORGE_GUARD, VALKYRIE);
        assertEquals(Set.copyOf(sets), Set.copyOf(ALL_SETS.values()));
        sets.forEach(set -> assertSame(set, ALL_SETS.get(set.name)));

        // Registered items are those under namespace prominent whose path starts with "armor/"; 17
        // sets × 4 pieces = 68.
        Set<class_1792> registered = class_7923.field_41178.method_10235().stream().filter(id -> id.method_12836().equals("prominent") && id.method_12832().startsWith("armor/"))
                .map(class_7923.field_41178::method_10223).collect(Collectors.toSet());
        assertEquals(68, registered.size());
        assertEquals(registered, sets.stream().flatMap(set -> set.armorItems.stream()).collect(Collectors.toSet()));
        assertSame(WARRIOR.helmet, class_7923.field_41178.method_10223(new class_2960("prominent", "armor/warrior_helmet")));
    }

    @Test
    void theForgeCraftsAPieceForItsIngredientsAndCinders() {
        class_3222 p = reset();
        var world = p.method_51469();
        class_2338 forge = new class_2338(40, 63, -40);
        // The forge starts at stage -1 and locked, so the first use is refused.
        in("/prominent:set_primordial_forge_stage Player -1", "/prominent:set_primordial_forge_unlocked Player false");
        p.method_31548().method_5447(0, new class_1799(ProminentBaseBlocks.PRIMORDIAL_FORGE_ITEM));
        in("use 40 63 -40");
        assertSame(ProminentBaseBlocks.PRIMORDIAL_FORGE, world.method_8320(forge).method_26204());
        // The block at offset (1, 1, -1) from the forge becomes a filler, which shows that placing
        // the forge also builds its larger structure.
        assertSame(ProminentBaseBlocks.FORGE_MULTIBLOCK_FILLER, world.method_8320(forge.method_10069(1, 1, -1)).method_26204());
        assertEquals(List.of("[action bar] Locked"), lines("use 41 64 -41"));

        // Setting the highest stage and 200 cinders lets the same filler use open the forge's
        // screen handler this time.
        in("/prominent:set_primordial_forge_stage Player " + (PrimordialForgeStage.STAGES.size() - 1), "/prominent:cinders Player set 200", "use 41 64 -41");
        var handler = assertInstanceOf(PrimordialForgeScreenHandler.class, p.field_7512);
        MODPACK_ITEMS.forEach(item -> p.method_31548().method_7398(new class_1799(item)));

        // The message is sent to the handler directly, as the client's button would, asking for
        // the paladin piece at index 3.
        handler.sendMessage(new PrimordialForgeScreenHandler.TryCraft("paladin", 3));
        assertEquals(1, count(PALADIN.helmet));
        // 200 - 150 = 50: the craft costs 150 cinders and every ingredient is consumed.
        assertEquals(50, CindersHelper.getCinders(p));
        assertEquals(0, MODPACK_ITEMS.stream().mapToInt(Play::count).sum());
        // A second request with no ingredients left must not add another helmet.
        handler.sendMessage(new PrimordialForgeScreenHandler.TryCraft("paladin", 3));
        assertEquals(1, count(PALADIN.helmet));

        // Breaking the forge must clear the filler too, and the open screen closes after the next
        // wait.
        world.method_8650(forge, false);
        assertTrue(world.method_22347(forge.method_10069(1, 1, -1)));
        assertEquals("[screen closed]", in("wait 1"));
    }
}
