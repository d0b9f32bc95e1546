/*
 * Runs the mod's /prominent: commands as typed input on the shared host and checks both the text
 * each one answers with and the state it changes. Several tests read a component both from p() and
 * through H.client().field_1724, so a change has to show up there too. Tests that open a screen,
 * start a challenge or summon an NPC close, end or remove it before returning, because every test
 * drives the same player and worlds.
 */
package garbevan.prominentbase.server;

import static garbevan.prominentbase.server.Kit.*;
import static org.junit.jupiter.api.Assertions.*;

import garbevan.prominentbase.client.gui.WeeklyQuestScreen;
import garbevan.prominentbase.client.gui.WeeklyQuestScreenHandler;
import garbevan.prominentbase.client.render.NpcItemDefaultsClient;
import garbevan.prominentbase.data.cinders.CindersHelper;
import garbevan.prominentbase.data.primordialforge.PrimordialForgeProgressComponent;
import garbevan.prominentbase.entity.serkonid.NpcItemDefaults;
import garbevan.prominentbase.mythicchallenge.MythicChallenge;
import garbevan.prominentbase.mythicchallenge.MythicChallengesComponent;
import garbevan.prominentbase.registry.ProminentBaseItems;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1799;

import org.junit.jupiter.api.Test;

class ServerCommandsTest {
    @Test
    void cindersGetSetAddRemoveNeverBelowZero() {
        fresh(0);
        assertEquals("Set the cinders of Player to 10", in("/prominent:cinders Player set 10"));
        assertEquals("Gave 5 cinders to Player (now 15)", in("/prominent:cinders Player add 5"));
        assertEquals("Player has 15 cinders", in("/prominent:cinders Player get"));
        assertEquals(15, CindersHelper.getCinders(H.client().field_1724));
        // The player has 15 cinders, so removing 20 stops at 0 rather than going to -5, and the
        // reply reports the clamped value.
        assertEquals("Took 20 cinders from Player (now 0)", in("/prominent:cinders Player remove 20"));
        assertEquals(0, cinders());
    }

    @Test
    void forgeStageIsSetWithinTheStages() {
        fresh(0);
        assertEquals("Set the primordial forge stage to 1 for Player", in("/prominent:set_primordial_forge_stage Player 1"));
        assertEquals(1, PrimordialForgeProgressComponent.KEY.get(H.client().field_1724).getStageIndex());
        // Stage 3 gets a non-empty reply, and the next line shows the stage is still 1, so an
        // out-of-range value is refused without a change.
        assertFalse(in("/prominent:set_primordial_forge_stage Player 3").isEmpty());
        assertEquals(1, PrimordialForgeProgressComponent.KEY.get(p()).getStageIndex());
    }

    @Test
    void forgeUnlockedIsSet() {
        fresh(0);
        in("/prominent:set_primordial_forge_unlocked Player true");
        assertTrue(PrimordialForgeProgressComponent.KEY.get(H.client().field_1724).isUnlocked());
        assertEquals("Set the primordial forge unlocked to false for Player", in("/prominent:set_primordial_forge_unlocked Player false"));
        assertFalse(PrimordialForgeProgressComponent.KEY.get(p()).isUnlocked());
    }

    @Test
    void openQuestsOpensTheWeeklyQuestScreen() {
        fresh(0);
        // The host prefixes its output with the name of the screen that opened.
        assertTrue(in("/prominent:open_quests").startsWith("[screen: WeeklyQuestScreen]"));
        assertInstanceOf(WeeklyQuestScreenHandler.class, p().field_7512);
        assertInstanceOf(WeeklyQuestScreen.class, H.client().field_1755);
        // Closes the screen so it does not stay open for the next test on the shared host.
        in("close");
    }

    @Test
    void dumpRegionWritesTheRegionFileAroundThePlayer() throws Exception {
        fresh(0);
        // r.0.0.mca is the region file for region 0,0, which holds blocks 0 to 511 on both x and
        // z.
        var file = H.server().method_3831().toPath().resolve("r.0.0.mca");
        assertTrue(in("/prominent:dump_region").startsWith("Dumped r.0.0.mca ("));
        // A region file starts with an 8192-byte header of two 4096-byte tables, so any larger
        // size means chunk data was written after it.
        assertTrue(Files.size(file) > 8192, "header and at least one chunk");
    }

    @Test
    void dummyPlayerFillsTheRunningChallengeUpToFive() {
        fresh(0);
        assertEquals("Dummy players can only be added inside a mythic challenge.", in("/prominent:dummy_player"));
        var challenge = enterChallenge();
        assertEquals(1, challenge.data.partySize());
        // Party size goes from 1 to 2 with the first dummy, and the three calls below bring it to
        // 5.
        assertTrue(in("/prominent:dummy_player").startsWith("Added a virtual dummy player (1 total, party size 2)"));
        for (int i = 0; i < 3; i++) in("/prominent:dummy_player");
        // A sixth add is refused, and the party stays at 5.
        assertEquals("Party is already at the maximum of 5 players.", in("/prominent:dummy_player"));
        assertEquals(5, challenge.data.partySize());
        // Ends the challenge so its arena does not carry into other tests.
        in("/prominent:end_all_challenges");
    }

    @Test
    void endAllChallengesClosesThemAndBringsPlayersHome() {
        fresh(0);
        var challenge = enterChallenge();
        // The arena's key is read now, while the world still exists, so the check below can look
        // it up after the end.
        var arena = challenge.worldHandle.asWorld().method_27983();
        in("/prominent:end_all_challenges");
        assertSame(H.server().method_30002(), p().method_37908());
        assertNull(MythicChallengesComponent.KEY.get(H.server().method_3845()).getChallenge(MythicChallenge.uuidFromWorld(challenge.worldHandle.asWorld())));
        assertNull(H.server().method_3847(arena));
    }

    @Test
    void npcItemPosEditsTheDefaultsOfTheNpcTypeNearby() {
        fresh(0);
        // Moves the player far from spawn so no NPC left near spawn is within the 10 blocks the
        // command searches.
        p().method_14251(H.server().method_30002(), 1000.5, 64, 1000.5, 0, 0);
        assertEquals("No NPC in sight or within 10 blocks.", in("/prominent:npc_item_pos main get"));
        var npc = serkonid();
        in("/prominent:npc_item_pos main pos 1 2 3");
        in("/prominent:npc_item_pos main rot 0 90 0");
        // Only this last reply is checked, and it shows all three edits together: pos, rot and the
        // new scale.
        assertTrue(in("/prominent:npc_item_pos main scale 2").startsWith(
                "prominent:serkonid main hand defaults: pos (1.00 2.00 3.00), rot (0.0 90.0 0.0), scale 2.00 | this NPC:"));
        var sent = NpcItemDefaultsClient.get(npc.method_5864(), class_1268.field_5808);
        // The client-side defaults took pos x 1, rot y 90 and scale 2 from the commands above.
        assertEquals(List.of(1f, 90f, 2f), List.of(sent.ox, sent.ry, sent.scale));
        in("/prominent:npc_item_pos main reset");
        assertNull(NpcItemDefaults.get("prominent:serkonid", class_1268.field_5808));
        // After reset there are no server defaults, and get falls back to the built-in ones.
        assertTrue(in("/prominent:npc_item_pos main get").contains("defaults: built-in"));
        npc.method_31472();
    }

    /** A challenge started with an hourglass on a block near spawn that no other test builds on, entered through its portal (creative passes the era gate). */
    private static MythicChallenge enterChallenge() {
        in("/gamemode creative");
        // The "use" input below acts with the hourglass placed here.
        p().method_31548().method_5447(p().method_31548().field_7545, new class_1799(ProminentBaseItems.HOURGLASS));
        // Aims six blocks along z and one below the player's block. For a player at (0, 64, 0)
        // that is (0, 63, -6).
        var pos = p().method_24515().method_10069(0, -1, -6);
        in("use " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260());
        var portal = pos.method_10084().method_46558();
        // Puts the player one block above the used block, where the portal is, so the tick below
        // can carry them into the challenge world.
        p().method_14251(H.server().method_30002(), portal.field_1352, pos.method_10264() + 1, portal.field_1350, 0, 0);
        H.tick(1);
        assertTrue(MythicChallenge.isChallengeWorld(p().method_37908()), "entered through the portal");
        return MythicChallengesComponent.KEY.get(H.server().method_3845()).getChallenge(MythicChallenge.uuidFromWorld(p().method_37908()));
    }
}
