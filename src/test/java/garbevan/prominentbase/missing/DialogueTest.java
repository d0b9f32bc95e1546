/*
 * Drives the shared host through typed inputs to check dialogue screens: opening c_talk by command
 * and by interacting with a trader, following responses to the next dialogue or to closing, and
 * filtering c_gate's responses by advancement conditions. Each test starts from Play.reset,
 * compares the host's printed screen text with expected strings, and inspects the
 * DialogueScreenHandler found in p.field_7512. The trader test creates its own entity and undoes
 * its setup in a finally block, so the shared player and world are put back even when an assertion
 * fails.
 */
package garbevan.prominentbase.missing;

import static garbevan.prominentbase.missing.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import garbevan.prominentbase.client.gui.dialogue.DialogueScreenHandler;
import garbevan.prominentbase.entity.serkonid.SerkonidEntity;
import garbevan.prominentbase.registry.ProminentBaseEntities;
import garbevan.prominentbase.registry.ProminentBaseRegistries;

import host.Host;

import java.util.List;

import net.minecraft.class_161;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** Dialogues (c_talk: greet -> "Tell me more." -> more -> "Farewell." closes) opened by command and by a trader. */
class DialogueTest {
    /**
     * The expected render of c_talk's greet dialogue: the screen name, then its text, then its
     * responses numbered from 1 in order.
     */
    private static final String TALK = "[screen: DialogueScreen]\n  Well met.\n  [1] Tell me more.\n  [2] Farewell.";

    @Test
    void theCommandOpensGreetAndResponsesLeadToTheNextDialogueAndClose() {
        class_3222 p = reset();
        assertEquals(TALK, in("/prominent:dialogue prominent:c_talk"));
        // Opened by command, the dialogue has no entity behind it, so entityId holds -1; the
        // trader test expects the trader's id here instead.
        assertEquals(-1, ((DialogueScreenHandler) p.field_7512).entityId.get());
        assertEquals("[screen: DialogueScreen]\n  There is more.\n  [1] Farewell.", in("press Tell me more."));
        assertEquals("[screen closed]", in("press Farewell."));
        // After Farewell the open handler must be the very object in p.field_7498 again, not
        // merely an equal one.
        assertSame(p.field_7498, p.field_7512);
    }

    @Test
    void aTraderHoldsItsDialogueWhileNearAndWalksOnOnceItCloses() {
        class_3222 p = reset();
        var world = p.method_51469();
        var trader = new SerkonidEntity(ProminentBaseEntities.SERKONID, world);
        trader.method_5814(p.method_23317() + 2, p.method_23318(), p.method_23321());
        world.method_8649(trader);
        trader.setDialogue(ProminentBaseRegistries.getDialogueDefinitionRegistry(world).method_10223(new class_2960("prominent", "c_talk")));
        // Gives the trader a walk position, offset by 0, -1 and 6 from its own, so it has
        // somewhere to go once the dialogue lets it move.
        trader.walkPositions.add(class_2338.method_49638(trader.method_19538().method_1031(0, -1, 6)));
        try {
            assertEquals(TALK, in("interact " + trader.method_5628()));
            assertEquals(trader.method_5628(), ((DialogueScreenHandler) p.field_7512).entityId.get());
            class_243 at = trader.method_19538();
            // Ten ticks pass with the dialogue open and the position must not change; after
            // Farewell and ten more ticks it must differ.
            in("wait 10");
            assertEquals(at, trader.method_19538(), "a trader in dialogue stays put");
            in("press Farewell.", "wait 10");
            assertNotEquals(at, trader.method_19538());

            in("interact " + trader.method_5628());
            // Only the player is shifted by 20 along the first coordinate; one tick later the
            // dialogue is expected to close, because the trader holds it only while the player is
            // near.
            p.method_5814(p.method_23317() + 20, p.method_23318(), p.method_23321());
            assertEquals("[screen closed]", in("wait 1"));
        } finally {
            // Puts the player back 2 short of the trader on the first coordinate, the starting
            // offset, whether or not an assertion failed.
            p.method_5814(trader.method_23317() - 2, trader.method_23318(), trader.method_23321());
            trader.method_31472();
        }
    }

    /** c_gate's responses: friend (needs prominent:c/friend), newcomer (needs not to have it), lost (needs an unknown advancement), bye. */
    @Test
    void responsesAreKeptAndAcceptedByTheAdvancementTheirConditionNames() {
        class_3222 p = reset();
        // Registers a c/friend advancement on the server with the single criterion "met", so
        // response conditions can name it.
        class_161 friend = Host.get().server().method_3851().add(new class_161(new class_2960("prominent", "c/friend"), null, List.of("met")));
        var progress = p.method_14236();
        // After this call the player does not hold friend, so the first c_gate screen offers the
        // newcomer response and not the friend one.
        progress.method_12883(friend, "met");

        assertEquals(gate("A newcomer."), in("/prominent:dialogue prominent:c_gate")); // lost's advancement is unknown: not offered
        var handler = (DialogueScreenHandler) p.field_7512;
        // Neither selection is among the offered responses, so both are ignored: the handler stays
        // the same object and the dialogue text is unchanged.
        handler.sendMessage(new DialogueScreenHandler.SelectResponse("friend")); // not offered
        handler.sendMessage(new DialogueScreenHandler.SelectResponse("lost"));
        assertSame(handler, p.field_7512);
        assertEquals("Who goes there?", handler.dialogue.get().text());
        assertEquals("[screen closed]", in("press A newcomer."));

        progress.grantAll(friend);
        assertEquals(gate("A friend."), in("/prominent:dialogue prominent:c_gate"));
        progress.method_12883(friend, "met");
        // friend was offered when the screen was built, but its criterion is taken back before the
        // press; the condition is checked again on selection, so nothing prints.
        assertEquals("", in("press A friend."), "checked again when chosen");
        progress.grantAll(friend);
        assertEquals("[screen closed]", in("press A friend."));
    }

    /**
     * Builds the expected c_gate screen: offered responses numbered from 1, then Farewell numbered
     * one past them, so gate("A newcomer.") ends with "[1] A newcomer." and "[2] Farewell.".
     */
    private static String gate(String... offered) {
        StringBuilder screen = new StringBuilder("[screen: DialogueScreen]\n  Who goes there?");
        for (int i = 0; i < offered.length; i++) screen.append("\n  [").append(i + 1).append("] ").append(offered[i]);
        return screen.append("\n  [").append(offered.length + 1).append("] Farewell.").toString();
    }
}
