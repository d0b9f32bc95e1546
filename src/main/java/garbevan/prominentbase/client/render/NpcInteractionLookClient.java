/*
 * Keeps a look state for each trader NPC the local player interacts with, turning its head, body
 * and pitch toward the player a bounded step per world tick, then easing back to the entity's own
 * angles before dropping the state. onInteract creates or refreshes a state, and register hooks
 * tick to the end of every client world tick, which updates each state and removes those whose
 * entity is gone or whose release has settled. get hands a state to callers, which use apply to
 * overwrite the entity's rotation fields with the tracked angles. All states are cleared on
 * disconnect, when the world changes, or when there is no player.
 */
package garbevan.prominentbase.client.render;

import garbevan.prominentbase.client.gui.CinderTradeScreen;
import garbevan.prominentbase.client.gui.CinderTraderScreenHandler;
import garbevan.prominentbase.client.gui.dialogue.DialogueScreen;
import garbevan.prominentbase.client.gui.dialogue.DialogueScreenHandler;
import garbevan.prominentbase.entity.serkonid.TraderEntity;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.jetbrains.annotations.Nullable;

/**
 * Temporary client-side visual head tracking toward the interacting player.
 */
public final class NpcInteractionLookClient {
    /**
     * Ticks the look is held after an interaction before release starts.
     */
    private static final int HOLD_TICKS = 200;
    /**
     * Squared distance, so release starts once the player is more than 5 blocks away.
     */
    private static final double RELEASE_DISTANCE_SQ = 25.0;
    private static final float HEAD_YAW_STEP = 15f;
    private static final float BODY_YAW_STEP = 10f;
    private static final float PITCH_STEP = 20f;
    private static final float PITCH_LIMIT = 40f;
    /**
     * Degrees within which released angles count as matching the entity's own.
     */
    private static final float SETTLE_EPSILON = 0.75f;
    /**
     * Keyed by entity id, which is only meaningful within one world.
     */
    private static final Map<Integer, LookState> STATES = new HashMap<>();
    @Nullable private static class_638 lastWorld;

    private NpcInteractionLookClient() {
    }

    public static void register() {
        ClientTickEvents.END_WORLD_TICK.register(world -> tick(class_310.method_1551(), world));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            STATES.clear();
            lastWorld = null;
        });
    }

    /** Starts/refreshes a live look target for a local interaction. */
    public static void onInteract(TraderEntity npc) {
        class_638 world = class_310.method_1551().field_1687;
        if (world == null || npc.method_37908() != world) return;

        // An existing state is kept, so a repeated interaction continues from its current angles;
        // clearing releasing makes a fading look track again.
        LookState state = STATES.computeIfAbsent(npc.method_5628(), id -> new LookState(npc));
        state.releasing = false;
        state.expiryTime = world.method_8510() + HOLD_TICKS;
    }

    @Nullable
    public static LookState get(TraderEntity npc) {
        return STATES.get(npc.method_5628());
    }

    private static void tick(class_310 client, class_638 world) {
        // A different world object means the stored ids belong to another world.
        if (world != lastWorld) {
            STATES.clear();
            lastWorld = world;
        }
        if (STATES.isEmpty()) return;

        class_746 player = client.field_1724;
        if (player == null) {
            STATES.clear();
            return;
        }

        // A state is dropped when its id no longer resolves to a live TraderEntity or when update
        // reports it has settled.
        STATES.values().removeIf(state -> {
            class_1297 entity = world.method_8469(state.entityId);
            if (!(entity instanceof TraderEntity npc) || npc.method_31481()) return true;
            return !state.update(client, player, npc);
        });
    }

    /**
     * True when the open dialogue or trade screen belongs to this entity id.
     */
    private static boolean isNpcScreenOpen(class_310 client, int entityId) {
        if (client.field_1755 instanceof DialogueScreen dialogue) {
            return ((DialogueScreenHandler) dialogue.method_17577()).entityId.get() == entityId;
        }
        if (client.field_1755 instanceof CinderTradeScreen trade) {
            return ((CinderTraderScreenHandler) trade.method_17577()).serkonidId.get() == entityId;
        }
        return false;
    }

    /**
     * Holds current and previous-tick angles; apply writes both sets onto the entity.
     */
    public static final class LookState {
        private final int entityId;
        private long expiryTime;
        private boolean releasing;

        private float headYaw;
        private float prevHeadYaw;
        private float bodyYaw;
        private float prevBodyYaw;
        private float pitch;
        private float prevPitch;

        private LookState(TraderEntity npc) {
            this.entityId = npc.method_5628();
            // Starts from the entity's own angles so the first applied frame does not jump.
            this.headYaw = this.prevHeadYaw = npc.field_6241;
            this.bodyYaw = this.prevBodyYaw = npc.field_6283;
            this.pitch = this.prevPitch = npc.method_36455();
        }

        public void apply(TraderEntity npc) {
            npc.field_6241 = headYaw;
            npc.field_6259 = prevHeadYaw;
            npc.field_6283 = bodyYaw;
            npc.field_6220 = prevBodyYaw;
            npc.method_36457(pitch);
            npc.field_6004 = prevPitch;
        }

        /** @return false once the vanilla pose has settled and the state can be discarded */
        private boolean update(class_310 client, class_1657 player, TraderEntity npc) {
            long time = npc.method_37908().method_8510();
            // An open screen for this NPC keeps pushing expiry forward, so tracking outlasts 200
            // ticks and ignores distance; it does not undo a release already begun.
            if (isNpcScreenOpen(client, entityId)) {
                expiryTime = time + HOLD_TICKS;
            } else if (!releasing && (time >= expiryTime
                    || npc.method_5858(player) > RELEASE_DISTANCE_SQ)) {
                releasing = true;
            }

            // Previous values are saved before stepping so they hold last tick's angles.
            prevHeadYaw = headYaw;
            prevBodyYaw = bodyYaw;
            prevPitch = pitch;

            // While releasing, each angle steps toward the entity's own angles, and false is
            // returned once all three are within SETTLE_EPSILON.
            if (releasing) {
                headYaw = stepAngle(headYaw, npc.field_6241, HEAD_YAW_STEP);
                bodyYaw = stepAngle(bodyYaw, npc.field_6283, BODY_YAW_STEP);
                pitch = stepAngle(pitch, npc.method_36455(), PITCH_STEP);
                return !hasSettled(npc);
            }

            double dx = player.method_23317() - npc.method_23317();
            double dz = player.method_23321() - npc.method_23321();
            double dy = player.method_23320() - npc.method_23320();
            // The horizontal angle to the player is converted to degrees and shifted by -90; a
            // player straight along +z (dx 0, dz 1) gives 90 - 90 = 0.
            float targetYaw = (float) (class_3532.method_15349(dz, dx) * (180d / Math.PI)) - 90f;
            // Pitch is the negated elevation angle, so a player above gives negative pitch,
            // clamped to plus or minus 40 degrees.
            float targetPitch = class_3532.method_15363(
                    (float) -(class_3532.method_15349(dy, Math.sqrt(dx * dx + dz * dz))
                            * (180d / Math.PI)), -PITCH_LIMIT, PITCH_LIMIT);
            headYaw = stepAngle(headYaw, targetYaw, HEAD_YAW_STEP);
            pitch = stepAngle(pitch, targetPitch, PITCH_STEP);

            // Turn the body once the head is past the NPC's max head rotation.
            float bodyDelta = class_3532.method_15393(headYaw - bodyYaw);
            float maxHead = npc.method_5986();
            // Only the excess past the head limit is turned, capped per tick: a 70 degree gap with
            // a 50 degree limit moves the body min(10, 20) = 10.
            if (Math.abs(bodyDelta) > maxHead) {
                bodyYaw += Math.signum(bodyDelta) * Math.min(BODY_YAW_STEP, Math.abs(bodyDelta) - maxHead);
            }
            return true;
        }

        private boolean hasSettled(TraderEntity npc) {
            // Yaw gaps are wrapped before comparison; pitch is compared directly.
            return Math.abs(class_3532.method_15393(headYaw - npc.field_6241)) <= SETTLE_EPSILON
                    && Math.abs(class_3532.method_15393(bodyYaw - npc.field_6283)) <= SETTLE_EPSILON
                    && Math.abs(pitch - npc.method_36455()) <= SETTLE_EPSILON;
        }

        /**
         * The wrapped delta makes the turn take the short way: current 170, target -170 gives
         * delta 20, clamped to 15, result 185 (not re-wrapped).
         */
        private static float stepAngle(float current, float target, float maxStep) {
            float delta = class_3532.method_15393(target - current);
            return current + class_3532.method_15363(delta, -maxStep, maxStep);
        }
    }
}
