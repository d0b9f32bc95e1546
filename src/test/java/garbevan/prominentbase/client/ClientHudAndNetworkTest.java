/*
 * Sends server messages down the networking channel to the host's client, then checks the screens
 * and HUDs they drive. It covers the challenge end screen and the NPC item defaults, whose JSON
 * replaces the client's per-hand values. It also covers the challenge timer HUD and the DPS
 * meter's ordering, and the way style textures are layered and cached. Tests that change client
 * state restore it in finally blocks or by resending the server's own data.
 */
package garbevan.prominentbase.client;

import static org.junit.jupiter.api.Assertions.*;

import garbevan.prominentbase.client.render.NpcItemDefaultsClient;
import garbevan.prominentbase.client.render.style.StyleTexturing;
import garbevan.prominentbase.entity.serkonid.EntityStyleEntry;
import garbevan.prominentbase.entity.serkonid.EntityStyles;
import garbevan.prominentbase.entity.serkonid.SerkonidStyles;
import garbevan.prominentbase.mythicchallenge.CurrentPlayerChallengeComponent;
import garbevan.prominentbase.mythicchallenge.MythicChallengeData;
import garbevan.prominentbase.mythicchallenge.MythicChallengeRecordsComponent;
import garbevan.prominentbase.network.s2c.DpsMeterUpdateS2C;
import garbevan.prominentbase.network.s2c.NpcItemDefaultsS2CPacket;
import garbevan.prominentbase.network.s2c.ShowChallengeEndScreenS2C;
import garbevan.prominentbase.registry.ProminentBaseEntities;
import garbevan.prominentbase.registry.ProminentBaseNetworking;

import host.Host;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1268;
import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

/** What the server sends reaching the client (job 41), the HUDs drawn from their data (45, 49), and the style textures (51). */
class ClientHudAndNetworkTest {
    private final Host host = Host.get();

    /** Sends the message to the player's client, as the server does. */
    private <R extends Record> void sendToClient(R message) {
        // The handle is bound to the host's server player, so the message goes only to that
        // player's client.
        ProminentBaseNetworking.CHANNEL.serverHandle(host.player()).send(message);
    }

    @Test
    void challengeEndAndNpcItemDefaultsPacketsReachTheirClientHandlers() {
        sendToClient(new ShowChallengeEndScreenS2C(MythicChallengeData.EndState.LOSE, MythicChallengeData.LoseCause.OUT_OF_LIVES,
                new MythicChallengeRecordsComponent.PopupStats(-1, -1, -1), 1, "", 0, 0, 0, "", List.of()));
        // "wait 0" returns the text of the screen now open.
        var screen = host.input("wait 0");
        // OUT_OF_LIVES is shown as "No lives left", followed by the screen's first button.
        assertTrue(screen.get(0).contains("\n  No lives left\n  [1] "), screen::toString);
        assertEquals(List.of("[screen closed]"), host.input("press #1"));

        // The JSON sets only the off-hand values for the serkonid, so the main hand has no entry
        // and returns null.
        sendToClient(new NpcItemDefaultsS2CPacket("{\"prominent:serkonid\":{\"off\":{\"oy\":1.5,\"scale\":2}}}"));
        var offHand = NpcItemDefaultsClient.get(ProminentBaseEntities.SERKONID, class_1268.field_5810);
        assertEquals(List.of(1.5f, 2f), List.of(offHand.oy, offHand.scale));
        assertNull(NpcItemDefaultsClient.get(ProminentBaseEntities.SERKONID, class_1268.field_5808));
        // Rebroadcasting puts back the server's defaults, so later tests do not see this override.
        ProminentBaseNetworking.broadcastNpcItemDefaults(host.server()); // the server's own defaults again
    }

    @Test
    void challengeHudsDrawTheTimerFromTheChallengeAndRankTheDpsMeterUpdate() throws InterruptedException {
        var self = host.client().field_1724;
        var challenge = CurrentPlayerChallengeComponent.get(self);
        // The meter has to be on for its rows to be drawn.
        ProminentClientOptions.DPS_METER.method_41748(true);
        try {
            challenge.inChallenge = true;
            challenge.bossSpawned = false;
            challenge.totalTicks = 6600;
            challenge.remainingTicks = 6400;
            // While the boss has not spawned, the first text drawn is the countdown to its
            // arrival.
            assertTrue(HudRecorder.draw(false).texts().get(0).startsWith("The boss arrives in 20 seconds."));

            challenge.bossSpawned = true;
            challenge.remainingTicks = 1200;
            challenge.bossId = "minecraft:wither";
            challenge.challengeLevel = 2;
            sendToClient(new DpsMeterUpdateS2C(true, 400, List.of(
                    new DpsMeterUpdateS2C.Entry(UUID.randomUUID(), "Brenna", 9000), new DpsMeterUpdateS2C.Entry(self.method_5667(), "Player", 3000))));
            var hud = HudRecorder.draw(true);
            // The bar's boss line and upgrade times (grey once passed), then the time left
            assertEquals(List.of("Wither +3", "1:17", "2:35", "5:00", "1:00"), hud.texts().subList(0, 5));
            // At 4:30 elapsed, the 2:35 upgrade has passed and is drawn grey, while 5:00 has not
            // and keeps the pale colour.
            assertEquals(List.of(0xFF777777, 0xFFEEE8AA), List.of(hud.colorOf("2:35"), hud.colorOf("5:00")));
            // The meter's rows, the leader drawn last (on top), the player's own name in gold
            assertEquals(List.of("Player", "Brenna"), hud.texts().stream().filter(t -> t.equals("Player") || t.equals("Brenna")).toList());
            // The mask drops the alpha byte, so only the RGB value is compared with gold.
            assertEquals(0xFFAA00, hud.colorOf("Player") & 0xFFFFFF);
        } finally {
            challenge.inChallenge = false;
            // The disabled update turns the meter off, and clearing inChallenge stops the
            // challenge HUD from drawing.
            sendToClient(DpsMeterUpdateS2C.disabled());
        }
    }

    private static class_1011 image(int... abgrPixels) {
        // Builds a one-row image whose pixels are written exactly as the ABGR values given.
        var image = new class_1011(class_1011.class_1012.field_4997, abgrPixels.length, 1, false);
        for (int x = 0; x < abgrPixels.length; x++) image.method_4305(x, 0, abgrPixels[x]);
        return image;
    }

    @Test
    void styleTexturingLayersEachStyleTintedInTheStyleTypesOrder() {
        var textures = host.client().method_1531();
        var skin = new class_2960("prominent", "textures/entity/d_skin.png");
        var eyes = new class_2960("prominent", "textures/entity/d_eyes.png");
        textures.method_4616(skin, new class_1043(image(0xFFFFFFFF, 0xFFFFFFFF)));
        // The eyes texture is opaque on the left pixel and fully transparent (0) on the right, so
        // only pixel 0 takes the eye colour.
        textures.method_4616(eyes, new class_1043(image(0xFFFFFFFF, 0)));
        // Primary colour is listed before eyes, so the eyes layer is drawn over the skin.
        var styles = new EntityStyles(new EntityStyleEntry.EntityStyleType[]{SerkonidStyles.PRIMARY_COLOR, SerkonidStyles.EYES});
        styles.getStyle(SerkonidStyles.PRIMARY_COLOR).setSelectedTexture(skin);
        styles.getStyle(SerkonidStyles.PRIMARY_COLOR).setColor(0xFFFF8040);
        styles.getStyle(SerkonidStyles.EYES).setSelectedTexture(eyes);
        styles.getStyle(SerkonidStyles.EYES).setColor(0xFF00FF00);

        var uuid = UUID.randomUUID();
        var id = StyleTexturing.getOrCreateTexture(uuid, styles);
        var texture = textures.method_4619(id);
        var composed = ((class_1043) texture).method_4525();
        assertEquals(0xFF00FF00, composed.method_4315(0, 0)); // the green eyes over the skin
        // White skin tinted with ARGB 0xFF8040 has R = FF, G = 80 and B = 40, which reads
        // 0xFF4080FF when stored in A, B, G, R order.
        assertEquals(0xFF4080FF, composed.method_4315(1, 0)); // the skin tinted orange (ABGR)
        // The same UUID and unchanged styles must return the cached id rather than composing a new
        // texture.
        assertEquals(id, StyleTexturing.getOrCreateTexture(uuid, styles));
        assertSame(texture, textures.method_4619(id), "unchanged styles keep their texture");

        StyleTexturing.clearAll();
        // clearAll drops the cached textures, so the same id now resolves to a different object.
        assertNotSame(texture, textures.method_4619(id));
    }
}
