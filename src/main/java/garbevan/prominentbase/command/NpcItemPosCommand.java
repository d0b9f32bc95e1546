/*
 * Registers an operator command that edits, clears or shows per-entity-type item placement
 * defaults for the main or off hand of trader NPCs. Each branch first resolves a target NPC
 * through targetNpc and keys the change by that NPC's entity type id. It then writes or removes
 * the entry in NpcItemDefaults, broadcasts the defaults through ProminentBaseNetworking, and
 * echoes both the stored default and this NPC's own values back to the caller. Edits are partial:
 * pos, rot and scale each replace only their own fields of a copied transform.
 */
package garbevan.prominentbase.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import garbevan.prominentbase.entity.serkonid.NpcItemDefaults;
import garbevan.prominentbase.entity.serkonid.TraderEntity;
import garbevan.prominentbase.registry.ProminentBaseNetworking;

import java.util.Comparator;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1675;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3966;
import net.minecraft.class_7157;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class NpcItemPosCommand implements CommandRegistrationCallback {

    /**
     * Reach in blocks for both the look ray and the fallback search box; its square, 100, is the
     * distance limit passed to the ray test.
     */
    private static final double TARGET_RANGE = 10.0;

    @Override
    public void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        // The root literal takes a hand word next, so a full command reads like
        // "prominent:npc_item_pos main pos 0.5 1 0"; the requires check applies to every branch
        // below it.
        dispatcher.register(class_2170.method_9247("prominent:npc_item_pos")
                .requires(source -> source.method_9259(2))
                .then(handBranch("main", class_1268.field_5808))
                .then(handBranch("off", class_1268.field_5810)));
    }

    /**
     * Builds the subcommand tree for one hand; the tree is built twice, and the two copies differ
     * only in the hand each executor captures. Brigadier rejects pos values outside -16..16, rot
     * outside -360..360 and scale outside 0.05..10 before any executor runs.
     */
    private static LiteralArgumentBuilder<class_2168> handBranch(String literal, class_1268 hand) {
        return class_2170.method_9247(literal)
                .then(class_2170.method_9247("pos")
                        .then(class_2170.method_9244("x", FloatArgumentType.floatArg(-16.0F, 16.0F))
                                .then(class_2170.method_9244("y", FloatArgumentType.floatArg(-16.0F, 16.0F))
                                        .then(class_2170.method_9244("z", FloatArgumentType.floatArg(-16.0F, 16.0F))
                                                .executes(ctx -> updateDefaults(ctx, hand, transform -> {
                                                    // Only the three offsets are set here; rotation and
                                                    // scale keep the values copied from the existing
                                                    // default, or whatever the no-arg constructor gives
                                                    // when there is none.
                                                    transform.ox = FloatArgumentType.getFloat(ctx, "x");
                                                    transform.oy = FloatArgumentType.getFloat(ctx, "y");
                                                    transform.oz = FloatArgumentType.getFloat(ctx, "z");
                                                }))))))
                .then(class_2170.method_9247("rot")
                        .then(class_2170.method_9244("x", FloatArgumentType.floatArg(-360.0F, 360.0F))
                                .then(class_2170.method_9244("y", FloatArgumentType.floatArg(-360.0F, 360.0F))
                                        .then(class_2170.method_9244("z", FloatArgumentType.floatArg(-360.0F, 360.0F))
                                                .executes(ctx -> updateDefaults(ctx, hand, transform -> {
                                                    transform.rx = FloatArgumentType.getFloat(ctx, "x");
                                                    transform.ry = FloatArgumentType.getFloat(ctx, "y");
                                                    transform.rz = FloatArgumentType.getFloat(ctx, "z");
                                                }))))))
                .then(class_2170.method_9247("scale")
                        .then(class_2170.method_9244("scale", FloatArgumentType.floatArg(0.05F, 10.0F))
                                .executes(ctx -> updateDefaults(ctx, hand,
                                        transform -> transform.scale = FloatArgumentType.getFloat(ctx, "scale")))))
                .then(class_2170.method_9247("reset")
                        .executes(ctx -> resetDefaults(ctx, hand)))
                .then(class_2170.method_9247("get")
                        .executes(ctx -> get(ctx, hand)));
    }

    /**
     * The NPC the player is looking at, or the nearest one within 10 blocks when they aren't
     * looking at any. Null when nothing is found (feedback already sent to the caller).
     */
    @Nullable
    private static TraderEntity targetNpc(CommandContext<class_2168> ctx) {
        class_3222 player = ctx.getSource().method_44023();
        if (player == null) {
            ctx.getSource().method_9213(class_2561.method_43470("Only players can use this command."));
            return null;
        }

        class_243 eyePos = player.method_33571();
        class_243 look = player.method_5828(1.0F);
        // The player's box is stretched 10 blocks along the look vector and then grown by 1 on
        // every side, so entities just beside the ray are still tested.
        class_238 searchBox = player.method_5829()
                .method_18804(look.method_1021(TARGET_RANGE))
                .method_1014(1.0);

        // The ray runs from the eye to the eye plus the look vector times 10, and only
        // TraderEntity instances count as candidates.
        class_3966 hit = class_1675.method_18075(player, eyePos, eyePos.method_1019(look.method_1021(TARGET_RANGE)), searchBox,
                it -> it instanceof TraderEntity, TARGET_RANGE * TARGET_RANGE);
        if (hit != null && hit.method_17782() instanceof TraderEntity looked) {
            return looked;
        }

        // Fallback when the ray misses: every TraderEntity inside the player's box grown by 10 is
        // ranked by squared distance, and the closest wins. For example, NPCs 3 and 7 blocks away
        // compare as 9 and 49, so the first is chosen; an empty list gives null.
        TraderEntity nearest = player.method_37908()
                .method_8390(TraderEntity.class, player.method_5829().method_1014(TARGET_RANGE), it -> true)
                .stream()
                .min(Comparator.comparingDouble(player::method_5858))
                .orElse(null);
        if (nearest == null) {
            ctx.getSource().method_9213(class_2561.method_43470("No NPC in sight or within " + (int) TARGET_RANGE + " blocks."));
        }
        return nearest;
    }

    private static String typeId(TraderEntity npc) {
        // Defaults are keyed by the registry id string of the entity's type, so every NPC of one
        // type shares the same entry.
        return class_7923.field_41177.method_10221(npc.method_5864()).toString();
    }

    /** Writes the type default for this hand: editing fields the player didn't name keeps their current value. */
    private static int updateDefaults(CommandContext<class_2168> ctx, class_1268 hand,
                                      Consumer<NpcItemDefaults.HandTransform> change) {
        TraderEntity npc = targetNpc(ctx);
        if (npc == null) {
            return 0;
        }

        String typeId = typeId(npc);
        NpcItemDefaults.HandTransform existing = NpcItemDefaults.get(typeId, hand);
        // Copies the stored transform rather than editing it in place, so the change lambda never
        // touches the stored object before set replaces it; with no entry, it starts from a fresh
        // transform.
        NpcItemDefaults.HandTransform transform = existing != null
                ? new NpcItemDefaults.HandTransform(existing.ox, existing.oy, existing.oz,
                existing.rx, existing.ry, existing.rz, existing.scale)
                : new NpcItemDefaults.HandTransform();
        change.accept(transform);

        // The value is stored before the broadcast so that the sent data already holds it.
        NpcItemDefaults.set(typeId, hand, transform);
        // Both edits and resets broadcast, but get does not, since it changes nothing.
        ProminentBaseNetworking.broadcastNpcItemDefaults(ctx.getSource().method_9211());

        // Feedback is read back from NpcItemDefaults, so it shows what was actually stored.
        sendState(ctx, npc, hand);
        return 1;
    }

    /** Drops the type default for this hand. */
    private static int resetDefaults(CommandContext<class_2168> ctx, class_1268 hand) {
        TraderEntity npc = targetNpc(ctx);
        if (npc == null) {
            return 0;
        }

        // After removal, sendState reports this type and hand as built-in.
        NpcItemDefaults.remove(typeId(npc), hand);
        ProminentBaseNetworking.broadcastNpcItemDefaults(ctx.getSource().method_9211());

        sendState(ctx, npc, hand);
        return 1;
    }

    /**
     * Read-only: reports the state without storing or broadcasting anything.
     */
    private static int get(CommandContext<class_2168> ctx, class_1268 hand) {
        TraderEntity npc = targetNpc(ctx);
        if (npc == null) {
            return 0;
        }
        sendState(ctx, npc, hand);
        return 1;
    }

    private static void sendState(CommandContext<class_2168> ctx, TraderEntity npc, class_1268 hand) {
        String typeId = typeId(npc);
        NpcItemDefaults.HandTransform defaults = NpcItemDefaults.get(typeId, hand);
        // Any hand other than the off hand is labelled main hand.
        String handName = hand == class_1268.field_5810 ? "off hand" : "main hand";
        // "built-in" means no stored default exists for this type and hand.
        String defaultLine = defaults == null
                ? "built-in"
                : String.format("pos (%.2f %.2f %.2f), rot (%.1f %.1f %.1f), scale %.2f",
                defaults.ox, defaults.oy, defaults.oz, defaults.rx, defaults.ry, defaults.rz, defaults.scale);
        // Per-NPC values come from the entity itself and can differ from the type default, so both
        // are printed side by side.
        Vector3f npcOffset = npc.getDisplayItemOffset(hand);
        Vector3f npcRotation = npc.getDisplayItemRotation(hand);
        String npcLine = String.format("pos (%.2f %.2f %.2f), rot (%.1f %.1f %.1f), scale %.2f",
                npcOffset.x, npcOffset.y, npcOffset.z,
                npcRotation.x, npcRotation.y, npcRotation.z, npc.getDisplayItemScale(hand));
        // The limb note appears only when the NPC names a bone, and the item note only when its
        // display item for that hand is empty.
        String boneNote = npc.getDisplayItemBone(hand).isEmpty() ? "" : ", limb " + npc.getDisplayItemBone(hand);
        String itemNote = npc.getDisplayItem(hand).method_7960() ? " (no item set on this NPC)" : "";

        // Sends everything as one line, for example "<type id> off hand defaults: built-in | this
        // NPC: pos (0.00 0.00 0.00), ...".
        ctx.getSource().method_9226(() -> class_2561.method_43470(
                typeId + " " + handName + " defaults: " + defaultLine
                        + " | this NPC: " + npcLine + boneNote + itemNote), false);
    }
}
