/*
 * Attaches client-side handlers for three server-to-client messages to the shared channel from
 * ProminentBaseNetworking, so messages sent on that channel reach these lambdas. Each handler
 * passes its message to one client piece: the challenge end screen, the DPS meter HUD or the NPC
 * item defaults store.
 */
package garbevan.prominentbase.registry.client;

import garbevan.prominentbase.client.gui.ChallengeEndScreen;
import garbevan.prominentbase.client.hud.DpsMeterHud;
import garbevan.prominentbase.client.render.NpcItemDefaultsClient;
import garbevan.prominentbase.network.s2c.DpsMeterUpdateS2C;
import garbevan.prominentbase.network.s2c.NpcItemDefaultsS2CPacket;
import garbevan.prominentbase.network.s2c.ShowChallengeEndScreenS2C;
import garbevan.prominentbase.registry.ProminentBaseNetworking;

import io.wispforest.owo.network.ClientAccess;
import io.wispforest.owo.network.OwoNetChannel;

public class ProminentBaseClientNetworking {
    public static final OwoNetChannel CHANNEL = ProminentBaseNetworking.CHANNEL;

    public static void registerNetworkingClient() {
        // Builds a ChallengeEndScreen from the message and passes it to method_1507 on the runtime
        // taken from the access object.
        CHANNEL.registerClientbound(ShowChallengeEndScreenS2C.class,
                (message, access) -> access.runtime()
                        .method_1507(new ChallengeEndScreen(message)));

        CHANNEL.registerClientbound(DpsMeterUpdateS2C.class,
                (message, access) -> DpsMeterHud.update(message));

        CHANNEL.registerClientbound(NpcItemDefaultsS2CPacket.class,
                (message, access) -> NpcItemDefaultsClient.update(message.json()));
    }
}
