package garbevan.prominentbase.audit;

import static org.junit.jupiter.api.Assertions.*;

import garbevan.prominentbase.client.render.NpcInteractionLookClient;
import garbevan.prominentbase.entity.serkonid.EntityStyles;
import garbevan.prominentbase.entity.serkonid.TraderEntity;
import host.Host;
import java.util.Comparator;
import net.minecraft.class_1297;
import net.minecraft.class_2487;
import org.junit.jupiter.api.Test;

/** Jobs 25, 51 and 52 by the player's input alone: the client gets its copy of a trader (with the styles the server rolled), so a
 *  right-click with the Serkonid editor opens the customize screen on it, and an empty-handed one turns its head to the player. */
class ClientSideClickTest {
    private static final Host H = Host.get();

    private static String saved(EntityStyles styles) {
        var nbt = new class_2487();
        styles.writeToNbt(nbt);
        return nbt.toString();
    }

    @Test
    void rightClickingATraderRunsTheClientsSideOfTheClick() {
        var p = H.player();
        H.input("close");
        H.input("select 0");
        // Slot 0 is emptied so the summoned trader is reached with an empty hand until the editor
        // is given.
        p.method_31548().method_5448();
        var at = p.method_24515();
        // Summons the trader two blocks along +z from the player.
        H.input("/summon prominent:serkonid " + at.method_10263() + " " + at.method_10264() + " " + (at.method_10260() + 2));
        // Takes the largest id as the trader just summoned; traders from earlier tests may remain.
        var trader = p.method_51469().entities().stream().filter(TraderEntity.class::isInstance).max(Comparator.comparingInt(class_1297::method_5628)).orElseThrow();
        try {
            // One tick for the client to receive its copy.
            H.tick(1);
            var copy = (TraderEntity) H.client().field_1687.method_8469(trader.method_5628());
            // Compared as NBT text, so every rolled style must match.
            assertEquals(saved(((TraderEntity) trader).getStyles()), saved(copy.getStyles())); // what the renderers draw
            H.input("/give Player prominent:serkonid_editor");
            var shown = String.join("\n", H.input("interact " + trader.method_5628()));
            assertTrue(shown.contains("Randomize"), shown); // the customize screen, built on the client's copy
            H.input("close");
            // Hand emptied again, so this click is the empty-handed one.
            p.method_31548().method_5448();
            H.input("interact " + trader.method_5628());
            assertNotNull(NpcInteractionLookClient.get(copy));
        } finally {
            // Closes the screen and removes the trader even when an assert fails.
            H.input("close");
            trader.method_31472();
        }
    }
}
