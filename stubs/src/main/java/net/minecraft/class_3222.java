// Stand-in for Minecraft's server.network.ServerPlayerEntity (class_3222): a connected player on the server.
// Messages it receives (chat, feedback, action bar) are collected in {@link #messages} for the host to print, and
// opening a screen tells {@link #SCREEN_LISTENERS} (the host's and other stand-ins' hook to show the client side).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import dev.onyxstudios.cca.internal.CcaHost;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    /** One message the player received; {@code overlay} means the action bar. */
    public record Message(class_2561 text, boolean overlay) { }

    /** Told about every screen a server player opens (with the handler made by the factory) and closes. */
    public interface ScreenListener {
        void onOpen(class_3222 player, class_1703 handler, class_2561 title);
        default void onClose(class_3222 player, class_1703 handler) { }
    }

    public static final List<ScreenListener> SCREEN_LISTENERS = new CopyOnWriteArrayList<>();
    /** Told about every message any server player receives, as it arrives. */
    public static final List<java.util.function.BiConsumer<class_3222, Message>> MESSAGE_LISTENERS = new CopyOnWriteArrayList<>();

    public final MinecraftServer field_13995; // server
    public ServerPlayNetworkHandler field_13987; // networkHandler
    public final class_3225 field_13974 = new class_3225(this); // interactionManager
    public final List<Message> messages = new ArrayList<>();
    private final PlayerAdvancementTracker advancementTracker;
    private class_1934 gameMode = class_1934.field_9215;
    private class_1934 previousGameMode;
    private int screenHandlerSyncId;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, world.method_43126(), world.method_43127(), profile);
        this.field_13995 = server;
        this.field_13987 = new ServerPlayNetworkHandler(server, this);
        this.advancementTracker = server.method_3760().method_14578(this);
    }

    public class_3218 method_51469() { return (class_3218) method_37908(); } // getServerWorld
    public PlayerAdvancementTracker method_14236() { return advancementTracker; } // getAdvancementTracker
    @Override public int method_5691() { return field_13995.method_3835(method_7334()); } // getPermissionLevel

    // region game mode
    public class_1934 getGameMode() { return gameMode; }
    public class_1934 previousGameMode() { return previousGameMode; }
    @Override public boolean method_7337() { return gameMode == class_1934.field_9220; } // isCreative
    @Override public boolean method_7325() { return gameMode == class_1934.field_9219; } // isSpectator

    public boolean method_7336(class_1934 mode) { // changeGameMode
        if (mode == gameMode) return false;
        previousGameMode = gameMode;
        gameMode = mode;
        if (mode == class_1934.field_9219) method_5646();
        return true;
    }
    // endregion

    // region messages and sounds
    @Override
    public void method_7353(class_2561 message, boolean overlay) { // sendMessage
        Message m = new Message(message, overlay);
        messages.add(m);
        MESSAGE_LISTENERS.forEach(l -> l.accept(this, m));
    }

    @Override public void method_43496(class_2561 message) { method_7353(message, false); } // sendMessage
    public void method_43502(class_2561 message, boolean overlay) { method_7353(message, overlay); } // sendMessageToClient
    @Override public boolean method_9200() { return true; } // shouldReceiveFeedback
    @Override public boolean method_9202() { return true; } // shouldTrackOutput
    @Override public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) { } // playSound
    // endregion

    // region screens
    @Override
    public OptionalInt method_17355(class_3908 factory) { // openHandledScreen
        if (factory == null) return OptionalInt.empty();
        if (field_7512 != field_7498) method_7346();
        screenHandlerSyncId = screenHandlerSyncId % 100 + 1;
        class_1703 handler = factory.createMenu(screenHandlerSyncId, method_31548(), this);
        if (handler == null) return OptionalInt.empty();
        field_7512 = handler;
        handler.owo$attachToPlayer(this); // what owo's mixin does when a server player opens a screen
        class_2561 title = factory.method_5476();
        for (ScreenListener l : SCREEN_LISTENERS) l.onOpen(this, handler, title);
        return OptionalInt.of(screenHandlerSyncId);
    }

    @Override
    public void method_7346() { // closeHandledScreen
        method_14247();
    }

    /** Closes the open screen on the server side (onClosed) and tells the listeners. */
    public void method_14247() { // onHandledScreenClosed
        class_1703 handler = field_7512;
        if (handler == field_7498) return;
        handler.method_7595(this);
        field_7512 = field_7498;
        for (ScreenListener l : SCREEN_LISTENERS) l.onClose(this, handler);
    }
    // endregion

    // region worlds and respawn
    /** Moves the player, to another world if {@code world} is not the current one. */
    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) { // teleport
        class_3218 origin = method_51469();
        if (world != origin) {
            origin.removePlayer(this);
            method_51502(world);
            method_36209();
            method_5808(x, y, z, yaw, pitch);
            world.method_18211(this);
            ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(this, origin, world);
        } else {
            field_13987.method_14363(x, y, z, yaw, pitch);
        }
        method_5847(yaw);
    }

    /** Copies what a respawned player keeps from {@code oldPlayer}: everything if alive (end portal), else what the
     *  keepInventory rule keeps; Cardinal Components copy their respawn-strategy components. */
    public void method_14203(class_3222 oldPlayer, boolean alive) { // copyFrom
        if (alive) {
            method_31548().method_7377(oldPlayer.method_31548());
            method_6033(oldPlayer.method_6032());
        } else if (method_51469().method_8450().method_8355(class_1928.field_19389) || oldPlayer.method_7325()) {
            method_31548().method_7377(oldPlayer.method_31548());
        }
        this.gameMode = oldPlayer.gameMode;
        this.previousGameMode = oldPlayer.previousGameMode;
        boolean keep = method_51469().method_8450().method_8355(class_1928.field_19389);
        CcaHost.copyForRespawn(oldPlayer, this, alive, keep, true);
    }
    // endregion

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10569("playerGameType", gameMode.method_8379());
        if (previousGameMode != null) nbt.method_10569("previousPlayerGameType", previousGameMode.method_8379());
        nbt.method_10582("Dimension", method_37908().method_27983().method_29177().toString());
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        if (nbt.method_10545("playerGameType")) gameMode = class_1934.method_8384(nbt.method_10550("playerGameType"));
        if (nbt.method_10545("previousPlayerGameType")) previousGameMode = class_1934.method_8384(nbt.method_10550("previousPlayerGameType"));
    }

    @Override public String toString() { return "ServerPlayer[" + method_5820() + "]"; }
}
