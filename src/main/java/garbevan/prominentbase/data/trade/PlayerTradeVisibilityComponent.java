/*
 * Keeps one boolean per player, stored under the NBT key "past", that the server refreshes from
 * DelegatedUtils and pushes out through the component key's sync. Other code reads it through the
 * static get and isPast helpers.
 */
package garbevan.prominentbase.data.trade;

import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import dev.onyxstudios.cca.api.v3.component.ComponentRegistry;
import dev.onyxstudios.cca.api.v3.component.sync.AutoSyncedComponent;
import dev.onyxstudios.cca.api.v3.component.tick.ServerTickingComponent;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.util.DelegatedUtils;

import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

/**
 * Player-attached flag telling whether the player is outside the Hasturian
 * era, used to decide which trade list to show. The server recomputes it
 * every 20 ticks and syncs it to the client.
 */
public class PlayerTradeVisibilityComponent implements AutoSyncedComponent, ServerTickingComponent {
    /**
     * Until readFromNbt or the first refresh in serverTick runs, isPast returns false.
     */
    private boolean past = false;
    private final class_1657 player;

    public PlayerTradeVisibilityComponent(class_1657 player) {
        this.player = player;
    }

    @Override
    public void readFromNbt(class_2487 tag) {
        this.past = tag.method_10577("past");
    }

    @Override
    public void writeToNbt(class_2487 tag) {
        tag.method_10556("past", this.past);
    }

    @Override
    public void serverTick() {
        // The refresh runs only when field_6012 is a multiple of 20: 0, 20 and 40 proceed, while 1
        // to 19 return early.
        if (player.field_6012 % 20 != 0) return;

        // The cast throws ClassCastException if the player is not a class_3222. Being in the era
        // gives past = false.
        this.past = !DelegatedUtils.isInHasturianEra((class_3222) player);
        // Sync is sent on every refresh, whether or not past changed.
        KEY.sync(player);
    }

    public static final ComponentKey<PlayerTradeVisibilityComponent> KEY = ComponentRegistry.getOrCreate(
            ProminentBase.id("player_trade_visibility"), PlayerTradeVisibilityComponent.class);

    public static PlayerTradeVisibilityComponent get(class_1657 player) {
        return KEY.get(player);
    }

    public static boolean isPast(class_1657 player) {
        return get(player).past;
    }
}
