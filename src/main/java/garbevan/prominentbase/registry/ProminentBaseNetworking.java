/*
 * Sets up one shared network channel for the mod. Codec-backed buffer serializers are registered
 * for the data types that packets carry, then three serverbound handlers: one edits trader styles
 * and trades, one applies an entity update action, and one toggles a challenge's DPS meter. Three
 * clientbound packet types are declared after that. registerNetworking has to run before these
 * packets are used, because the channel and serializer registry hold everything set up here. On
 * each player join, and whenever broadcastNpcItemDefaults is called, the current NPC item defaults
 * are sent to clients as JSON.
 */
package garbevan.prominentbase.registry;

import com.mojang.serialization.Codec;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.client.gui.PrimordialForgeScreenHandler;
import garbevan.prominentbase.data.dialogue.BakedDialogue;
import garbevan.prominentbase.data.lottery.LotteryData;
import garbevan.prominentbase.data.trade.BakedTradeList;
import garbevan.prominentbase.entity.serkonid.EntityStyles;
import garbevan.prominentbase.entity.serkonid.NpcItemDefaults;
import garbevan.prominentbase.entity.serkonid.TraderEntity;
import garbevan.prominentbase.mythicchallenge.MythicChallenge;
import garbevan.prominentbase.mythicchallenge.MythicChallengesComponent;
import garbevan.prominentbase.network.c2s.SetDpsMeterC2SPacket;
import garbevan.prominentbase.network.c2s.UpdateEntityC2SPacket;
import garbevan.prominentbase.network.c2s.UpdateSerkonidStylesC2SPacket;
import garbevan.prominentbase.network.c2s.entityupdate.EntityUpdateAction;
import garbevan.prominentbase.network.s2c.DpsMeterUpdateS2C;
import garbevan.prominentbase.network.s2c.NpcItemDefaultsS2CPacket;
import garbevan.prominentbase.network.s2c.ShowChallengeEndScreenS2C;

import io.wispforest.owo.network.OwoNetChannel;
import io.wispforest.owo.network.serialization.PacketBufSerializer;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.server.MinecraftServer;

public class ProminentBaseNetworking {
    /**
     * Single channel used by every handler and send call in this class; its id comes from
     * ProminentBase.id.
     */
    public static final OwoNetChannel CHANNEL = OwoNetChannel.create(ProminentBase.id("default"));

    public static void registerNetworking() {
        // Serializers go in first so that packets whose records contain these types can be encoded
        // and decoded; each one delegates to the type's Codec.
        registerCodecOwoSerializer(BakedTradeList.class, BakedTradeList.CODEC);
        registerCodecOwoSerializer(EntityStyles.class, EntityStyles.CODEC);
        registerCodecOwoSerializer(LotteryData.LotteryEntry.class, LotteryData.LotteryEntry.CODEC);
        registerCodecOwoSerializer(LotteryData.class, LotteryData.CODEC);
        registerCodecOwoSerializer(PrimordialForgeScreenHandler.TryCraft.class, PrimordialForgeScreenHandler.TryCraft.CODEC);
        // The raw Class cast lets the generic Action class pair with EntityUpdateAction.CODEC
        // under the typed helper signature.
        registerCodecOwoSerializer((Class) EntityUpdateAction.Action.class, EntityUpdateAction.CODEC);
        registerCodecOwoSerializer(BakedDialogue.class, BakedDialogue.CODEC);

        CHANNEL.registerServerbound(UpdateSerkonidStylesC2SPacket.class, (packet, access) -> {
            // Rejects the edit and logs a warning unless at least one of the two player checks
            // passes; the log text describes them as creative mode or OP.
            if (!access.player().method_7337() && !access.player().method_5687(2)) {
                ProminentBase.LOGGER.warn("Player {} without creative or OP tried to edit serkonid styles with id {}", access.player().method_5477().getString(), packet.serkonidId());
                return;
            }

            // The id is looked up only in the sender's own world; a missing entity or one that is
            // not a TraderEntity is ignored without logging.
            var entity = access.player().method_51469().method_8469(packet.serkonidId());
            if (entity instanceof TraderEntity serkonid) {
                // The styles are replaced by a copy of the packet's styles, and the current value
                // passed in is discarded.
                serkonid.updateStyles(that -> EntityStyles.copyFrom(packet.styles()));

                // A null trade id leaves trades as they are. A non-null id that is missing from
                // the registry clears the trades instead of failing.
                if (packet.tradeId() != null) {
                    var trade = ProminentBaseRegistries.getTradeDataListRegistry(access.player().method_51469()).method_10223(packet.tradeId());
                    if (trade != null) {
                        serkonid.setTrades(trade, System.currentTimeMillis());
                    } else {
                        serkonid.clearTrades();
                    }
                }
            }
        });

        CHANNEL.registerServerbound(UpdateEntityC2SPacket.class, (packet, access) -> {
            if (!access.player().method_7337() && !access.player().method_5687(2)) {
                ProminentBase.LOGGER.warn("Player {} without creative or OP tried to edit entity with id {}", access.player().method_5477().getString(), packet.entityId());
                return;
            }
            
            var entity = access.player().method_51469().method_8469(packet.entityId());
            if (entity == null) {
                ProminentBase.LOGGER.warn("Could not find entity to edit with id {}", packet.entityId());
                return;
            }

            // The action names the entity class it targets, and this isInstance check is what
            // makes the unchecked cast below hold. For example, an action for a TraderEntity sent
            // with the id of another entity type is logged and dropped.
            if (packet.action().getType().entityClass().isInstance(entity)) {
                var action = (EntityUpdateAction.Action<class_1297>) packet.action();
                action.apply(entity, access.player());
            } else {
                ProminentBase.LOGGER.warn("Entity with id {} does not match class {}", packet.entityId(), packet.action().getType().entityClass());
            }
        });

        CHANNEL.registerServerbound(SetDpsMeterC2SPacket.class, (packet, access) -> {
            var player = access.player();
            var world = player.method_51469();
            // Packets from players outside a challenge world are ignored.
            if (!MythicChallenge.isChallengeWorld(world)) return;

            // The challenge is looked up through a component keyed by the UUID derived from the
            // world; if none is found, nothing happens.
            var component = MythicChallengesComponent.KEY.get(world.method_14170());
            var challenge = component.getChallenge(MythicChallenge.uuidFromWorld(world));
            if (challenge != null) {
                challenge.setDpsMeter(player, packet.enabled());
            }
        });

        // Deferred registration declares only the packet type here, so the receiving handler is
        // attached separately.
        CHANNEL.registerClientboundDeferred(ShowChallengeEndScreenS2C.class);
        CHANNEL.registerClientboundDeferred(DpsMeterUpdateS2C.class);
        CHANNEL.registerClientboundDeferred(NpcItemDefaultsS2CPacket.class);

        // Each joining player gets the defaults right away; later changes reach online players
        // only through broadcastNpcItemDefaults.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            CHANNEL.serverHandle(handler.method_32311())
                .send(new NpcItemDefaultsS2CPacket(NpcItemDefaults.toJson()));
        });
    }

    /** Re-broadcast the NPC item defaults to all online players. */
    public static void broadcastNpcItemDefaults(MinecraftServer server) {
        // The packet is built once and reused for every recipient.
        NpcItemDefaultsS2CPacket packet = new NpcItemDefaultsS2CPacket(NpcItemDefaults.toJson());
        for (var player : server.method_3760().method_14571()) {
            CHANNEL.serverHandle(player).send(packet);
        }
    }

    private static <T> void registerCodecOwoSerializer(Class<T> clazz, Codec<T> codec) {
        // The value is written and read with the same codec through the buffer's codec methods, so
        // the wire format follows the codec.
        PacketBufSerializer.register(clazz, (buf, value) -> buf.method_49395(codec, value), buf -> buf.method_49394(codec));
    }
}
