package garbevan.prominentbase.affix;

import static org.junit.jupiter.api.Assertions.*;

import garbevan.prominentbase.client.render.NpcInteractionLookClient;
import garbevan.prominentbase.entity.nonliving.ChallengePortalEntity;
import garbevan.prominentbase.entity.serkonid.SerkonidEntity;
import garbevan.prominentbase.registry.ProminentBaseEntities;
import garbevan.prominentbase.registry.ProminentBaseRegistries;
import host.Host;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

/** A trader turns to the player it deals with (job 52); the portal and trader renderers draw through the dispatcher (job 51). */
class NpcLookAndRenderTest {
    static final Host H = Host.get();

    /** The layers and the smallest texture v of what the dispatcher draws for {@code entity}. */
    static List<Object> render(class_1297 entity) {
        // Slot 0 holds the smallest v, starting at 1; layer names follow, each added once.
        List<Object> drawn = new ArrayList<>(List.of(1F));
        class_4588 recorder = new class_4588() {
            @Override public class_4588 method_22913(float u, float v) {
                drawn.set(0, Math.min((float) drawn.get(0), v));
                return this;
            }
        };
        H.client().method_1561().method_3954(entity, 0, 0, 0, 0, 0, new class_4587(), layer -> {
            if (!drawn.contains(layer.toString())) drawn.add(layer.toString());
            return recorder;
        }, 0xF000F0);
        return drawn;
    }

    @Test
    void aTraderInDialogueTurnsHeadAndBodyToThePlayerAndBackWhenLeft() {
        var p = H.player();
        var client = H.client();
        var me = client.field_1724;
        H.input("close");
        p.method_5808(0.5, 69, 0.5, 0, 0);
        me.method_5808(0.5, 69, 0.5, 0, 0);
        var npc = new SerkonidEntity(ProminentBaseEntities.SERKONID, p.method_51469());
        var copy = new SerkonidEntity(ProminentBaseEntities.SERKONID, client.field_1687); // the client's copy of it
        // The player stands at y 69, four above these.
        for (var e : List.of(npc, copy)) e.method_5808(0.5, 65, 3.5, 0, 0); // 3 blocks south and 4 below the player, facing south
        p.method_51469().method_8649(npc);
        npc.setDialogue(ProminentBaseRegistries.getDialogueDefinitionRegistry(p.method_51469()).method_10223(new class_2960("prominent", "c_talk")));
        // The copy takes the server entity's id, so an interaction with that id reaches both.
        copy.method_5838(npc.method_5628());
        client.field_1687.method_8649(copy);
        try {
            H.tick(1);
            H.input("interact " + npc.method_5628());
            copy.method_5664(me, class_243.field_1353, class_1268.field_5808); // the same click on the client's side
            H.tick(20);
            var look = NpcInteractionLookClient.get(copy);
            var seen = new SerkonidEntity(ProminentBaseEntities.SERKONID, client.field_1687); // the pose the renderer draws it in
            look.apply(seen);
            assertEquals(0, class_3532.method_15393(seen.field_6241 - 180), 0.01); // facing north, at the player
            // The head leads the body by 35 degrees.
            assertEquals(35, Math.abs(class_3532.method_15393(seen.field_6241 - seen.field_6283)), 0.01); // the body turned as far as the head needs
            assertEquals(-40, seen.method_36455(), 0.01); // looking up as far as it goes
            render(copy);
            // Rendering must leave the copy's own rotations at 0; the look is applied only to a
            // separate entity.
            assertEquals(List.of(0F, 0F, 0F), List.of(copy.field_6241, copy.field_6283, copy.method_36455()), "the look is only drawn");

            H.input("close");
            // The player moves away, and 30 ticks later the trader has turned back.
            me.method_5808(0.5, 69, -10, 0, 0);
            H.tick(30);
            assertNull(NpcInteractionLookClient.get(copy), "settled back into its own pose");
        } finally {
            npc.method_31472();
            copy.method_31472();
            p.method_5808(0.5, 65, 0.5, 0, 0);
            me.method_5808(0.5, 65, 0.5, 0, 0);
        }
    }

    @Test
    void portalRendererPlaysTheOpeningSheetThenLoopsTheOtherOne() {
        var portal = new ChallengePortalEntity(ProminentBaseEntities.CHALLENGE_PORTAL, H.client().field_1687);
        var sheet = "[prominent:textures/entity/challenge_portal/portal_sheet%s.png]";
        // At age 0 the opening sheet is drawn from v 0.
        assertEquals(List.of(0F, "entity_cutout" + sheet.formatted("_spawn"), "entity_translucent_emissive" + sheet.formatted("_spawn")), render(portal));
        // 30 - 23 = 7, so the smallest v is 7 / 46.
        portal.field_6012 = 30; // 23 ticks of opening, then frame 7 of 46
        assertEquals(List.of(7F / 46, "entity_cutout" + sheet.formatted(""), "entity_translucent_emissive" + sheet.formatted("")), render(portal));
    }
}
