/*
 * Tests the Serkonid customize screen along the client-server path: a client-side copy of a server
 * trader is right-clicked with the editor, screen buttons are pressed by label, and the server
 * trader's fields are read back. The copy is given the server trader's id through method_5838, so
 * actions sent from it address that trader. The second half drops the player to permission level 0
 * in survival and checks that the same presses no longer change anything.
 */
package garbevan.prominentbase.more;

import static garbevan.prominentbase.more.More.*;
import static org.junit.jupiter.api.Assertions.*;

import garbevan.prominentbase.entity.serkonid.SerkonidEntity;
import garbevan.prominentbase.entity.serkonid.TraderEntity;
import garbevan.prominentbase.registry.ProminentBaseRegistries;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** Jobs 38 and 40: what the Serkonid customize screen sends (UpdateEntity actions, UpdateSerkonidStyles) and who may send it. */
class CustomizeNetworkTest {
    @Test
    void customizeScreenControlsChangeTheServerTraderButNotForANonCreativeNonOperator() {
        fresh();
        in("/give Player prominent:serkonid_editor", "/give Player minecraft:diamond");
        // Summoned with its own trade list, so a later check can show that the screen left it
        // untouched.
        SerkonidEntity trader = summon("prominent:serkonid", "{trades:\"prominent:a_trader\",trades_timestamp:1}");
        var client = H.client();
        var copy = (TraderEntity) trader.method_5864().method_5883(client.field_1687); // the client's copy of the trader
        copy.method_5838(trader.method_5628());
        client.field_1687.method_8649(copy);
        var c_talk = ProminentBaseRegistries.getDialogueDefinitionRegistry(trader.method_37908()).method_10223(new class_2960("prominent", "c_talk"));
        try {
            copy.method_5664(client.field_1724, class_243.field_1353, class_1268.field_5808); // right-click with the editor
            // Read before the presses because Unkillable toggles the flag; the expected value
            // afterwards is its negation.
            boolean unkillable = trader.isUnkillable();
            in("press Main Hand", "press Look at Me", "press Eyes Follow Player", "press Unkillable", "press Feminine", "press [Diamond]",
                    "press Enchantment Glint", "press Attach to Limb", "press head", "press S 1.00", "press Dialogue", "press prominent:c_talk");
            var main = class_1268.field_5808;
            assertEquals(90, trader.method_36454(), 0.01, "turned to the player, who is 2 blocks west");
            assertEquals(List.of(true, !unkillable, true, "minecraft:diamond", true, "head", 1.55f, c_talk), List.of(trader.alwaysLookAtPlayer(), trader.isUnkillable(),
                    trader.isFeminine(), class_7923.field_41178.method_10221(trader.getDisplayItem(main).method_7909()).toString(), trader.getDisplayItem(main).method_7958(),
                    trader.getDisplayItemBone(main), trader.getDisplayItemScale(main), trader.getDialogue()));
            // Styles are compared only by hashCode, so Randomize is shown to change something but
            // not what it changes.
            int plain = trader.getStyles().hashCode();
            in("press Randomize"); // the styles packet
            int styles = trader.getStyles().hashCode();
            assertNotEquals(plain, styles);
            assertNotNull(trader.getTrades(), "no trade list chosen: the trader keeps its own");

            H.server().method_3760().setPermissionLevel(p().method_5667(), 0); // survival and no longer an operator
            in("press Feminine", "press Randomize");
            // Feminine stays true and the styles keep their hash, because both requests are
            // refused for this player.
            assertEquals(List.of(true, styles), List.of(trader.isFeminine(), trader.getStyles().hashCode()));
        } finally {
            in("close");
            // Restores permission level 4 even when an assertion fails, since the player is
            // shared.
            H.server().method_3760().setPermissionLevel(p().method_5667(), 4);
            copy.method_31472();
            trader.method_31472();
        }
    }
}
