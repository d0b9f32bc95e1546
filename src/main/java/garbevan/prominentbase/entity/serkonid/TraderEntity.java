/*
 * Base class for a trader NPC mob that holds trade offers, dialogue, a name and title, appearance
 * flags, two display items and up to five extra bone-anchored items, most of them in synced
 * tracked data so clients can render them. On the server, each tick re-picks the trades once their
 * scheduled change time has passed and pushes the new list to every open trade screen. While no
 * trade or dialogue screen is open, the same tick walks the mob through a rotating cycle of
 * positions. Interacting with it opens a customize screen on the client when the editor item is
 * held, and otherwise opens a screen on the server if trades or dialogue exist. The NBT read and
 * write methods persist all of this, and SavedNbtComponent can replace the compound being read and
 * is handed the compound being written.
 */
package garbevan.prominentbase.entity.serkonid;

import garbevan.prominentbase.client.gui.CinderTraderScreenHandler;
import garbevan.prominentbase.client.gui.GuiUtil;
import garbevan.prominentbase.client.gui.dialogue.DialogueScreenHandler;
import garbevan.prominentbase.client.render.NpcInteractionLookClient;
import garbevan.prominentbase.data.dialogue.DefaultDialogues;
import garbevan.prominentbase.data.dialogue.DialogueDefinition;
import garbevan.prominentbase.data.savednbt.SavedNbtComponent;
import garbevan.prominentbase.data.trade.BakedTradeList;
import garbevan.prominentbase.data.trade.TradeDataList;
import garbevan.prominentbase.data.trade.TradeGating;
import garbevan.prominentbase.entity.CinderTraderEntity;
import garbevan.prominentbase.entity.style.StyledEntity;
import garbevan.prominentbase.registry.ProminentBaseItems;
import garbevan.prominentbase.registry.ProminentBaseRegistries;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.class_1266;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1315;
import net.minecraft.class_1361;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2501;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5425;
import net.minecraft.class_8111;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public abstract class TraderEntity extends class_1308 implements CinderTraderEntity, StyledEntity {

    /**
     * Source trade definition. It is kept so the offers can be re-picked when the schedule fires
     * and so its registry id can be saved.
     */
    @Nullable
    private TradeDataList trades;
    /**
     * Offers actually picked from the trades field. The tick reads its next scheduled change, and
     * saving reads its timestamp. setBakedTrades can replace it without touching the trades field.
     */
    @Nullable
    private BakedTradeList tradeList;
    /**
     * Explicitly assigned dialogue, or null. When it is null, getEffectiveDialogue falls back to a
     * default that is resolved on each call.
     */
    @Nullable
    private DialogueDefinition dialogue;

    /**
     * Trade screen handlers currently open on this trader. The tick pushes refreshed trades to
     * them, and while either list is non-empty the mob does not walk.
     */
    private final List<CinderTraderScreenHandler> handlers = new ArrayList<>();
    private final List<DialogueScreenHandler> dialogueHandlers = new ArrayList<>();
    /**
     * Ordered cycle of walk targets. Index 0 is the current target, and it is rotated to the back
     * once reached.
     */
    public final ArrayList<class_2338> walkPositions = new ArrayList<>();
    /**
     * Ticks left before walking resumes. It is decremented every server tick and only compared
     * with zero, so it keeps going negative while the mob walks.
     */
    private int walkCooldown = 0;

    /**
     * Every key below is registered on this class, given its default in the tracker setup method,
     * and read or written through the tracker, so a server-side change reaches clients.
     */
    private static final class_2940<Boolean> ALWAYS_LOOK_AT_PLAYER = class_2945.method_12791(
            TraderEntity.class, class_2943.field_13323
    );

    private static final class_2940<Boolean> UNKILLABLE = class_2945.method_12791(
            TraderEntity.class, class_2943.field_13323
    );

    private static final class_2940<String> NAME_KEY = class_2945.method_12791(
            TraderEntity.class, class_2943.field_13326
    );

    private static final class_2940<String> TITLE_KEY = class_2945.method_12791(
            TraderEntity.class, class_2943.field_13326
    );

    private static final class_2940<Boolean> FEMININE = class_2945.method_12791(
            TraderEntity.class, class_2943.field_13323
    );

    private static final class_2940<Integer> NAME_COLOR = class_2945.method_12791(
            TraderEntity.class, class_2943.field_13327
    );

    private static final class_2940<Integer> LEVEL_PLATE = class_2945.method_12791(
            TraderEntity.class, class_2943.field_13327
    );

    private static final class_2940<class_1799> MAIN_DISPLAY_ITEM = class_2945.method_12791(
            TraderEntity.class, class_2943.field_13322
    );

    private static final class_2940<class_1799> OFF_DISPLAY_ITEM = class_2945.method_12791(
            TraderEntity.class, class_2943.field_13322
    );

    private static final class_2940<Vector3f> MAIN_ITEM_OFFSET = class_2945.method_12791(
            TraderEntity.class, class_2943.field_42237
    );

    private static final class_2940<Vector3f> MAIN_ITEM_ROTATION = class_2945.method_12791(
            TraderEntity.class, class_2943.field_42237
    );

    private static final class_2940<Float> MAIN_ITEM_SCALE = class_2945.method_12791(
            TraderEntity.class, class_2943.field_13320
    );

    private static final class_2940<Vector3f> OFF_ITEM_OFFSET = class_2945.method_12791(
            TraderEntity.class, class_2943.field_42237
    );

    private static final class_2940<Vector3f> OFF_ITEM_ROTATION = class_2945.method_12791(
            TraderEntity.class, class_2943.field_42237
    );

    private static final class_2940<Float> OFF_ITEM_SCALE = class_2945.method_12791(
            TraderEntity.class, class_2943.field_13320
    );

    private static final class_2940<String> MAIN_ITEM_BONE = class_2945.method_12791(
            TraderEntity.class, class_2943.field_13326
    );

    private static final class_2940<String> OFF_ITEM_BONE = class_2945.method_12791(
            TraderEntity.class, class_2943.field_13326
    );

    /**
     * All five body attachments packed into one compound (see writeBodyAttachments). Any single
     * slot change re-sends the whole compound.
     */
    private static final class_2940<class_2487> BODY_ATTACHMENTS_DATA = class_2945.method_12791(
            TraderEntity.class, class_2943.field_13318
    );

    public static final int MAX_BODY_ATTACHMENTS = 5;

    /** An extra, bone-anchored item rendered on the holder (beyond the two hand slots). */
    public record BodyAttachment(class_1799 stack, String bone, Vector3f offset, Vector3f rotation, float scale) {

        /**
         * Shared default: no item, no bone, zero offset and rotation, scale 1. This is exactly the
         * state that hasDefaultTransform treats as default when the stack is also empty.
         */
        public static final BodyAttachment EMPTY = new BodyAttachment(class_1799.field_8037, "",
                new Vector3f(), new Vector3f(), 1.0f);

        public BodyAttachment withStack(class_1799 stack) {
            return new BodyAttachment(stack, this.bone, this.offset, this.rotation, this.scale);
        }

        public BodyAttachment withBone(String bone) {
            return new BodyAttachment(this.stack, bone, this.offset, this.rotation, this.scale);
        }

        public BodyAttachment withTransform(Vector3f offset, Vector3f rotation, float scale) {
            return new BodyAttachment(this.stack, this.bone, offset, rotation, scale);
        }

        /**
         * Counts the bone as part of the transform, so an attachment with only a bone set is still
         * non-default and gets saved.
         */
        private boolean hasDefaultTransform() {
            return this.bone.isEmpty() && this.offset.equals(0, 0, 0) && this.rotation.equals(0, 0, 0) && this.scale == 1.0f;
        }

        /**
         * Writes the slot index so a sparse list can be placed back in the right slots. The item,
         * the bone and the seven transform floats are each written only when non-default, which
         * keeps empty slots small.
         */
        private class_2487 toNbt(int slot) {
            class_2487 nbt = new class_2487();
            nbt.method_10569("slot", slot);
            if (!this.stack.method_7960()) {
                nbt.method_10566("item", this.stack.method_7953(new class_2487()));
            }
            if (!this.bone.isEmpty()) {
                nbt.method_10582("bone", this.bone);
            }
            if (!hasDefaultTransform()) {
                nbt.method_10548("ox", this.offset.x());
                nbt.method_10548("oy", this.offset.y());
                nbt.method_10548("oz", this.offset.z());
                nbt.method_10548("rx", this.rotation.x());
                nbt.method_10548("ry", this.rotation.y());
                nbt.method_10548("rz", this.rotation.z());
                nbt.method_10548("scale", this.scale);
            }
            return nbt;
        }

        /**
         * Missing keys fall back to defaults: an absent item gives the empty stack, an absent bone
         * gives an empty string, and absent offset or rotation floats read as 0. Scale needs its
         * own presence check because its default is 1, not the 0 a missing float would give.
         */
        private static BodyAttachment fromNbt(class_2487 nbt) {
            return new BodyAttachment(
                    nbt.method_10573("item", 10) ? class_1799.method_7915(nbt.method_10562("item")) : class_1799.field_8037,
                    nbt.method_10558("bone"),
                    new Vector3f(nbt.method_10583("ox"), nbt.method_10583("oy"), nbt.method_10583("oz")),
                    new Vector3f(nbt.method_10583("rx"), nbt.method_10583("ry"), nbt.method_10583("rz")),
                    nbt.method_10545("scale") ? nbt.method_10583("scale") : 1.0f);
        }
    }

    /**
     * Local copy of the attachments. The server changes it through updateBodyAttachment, and
     * clients refill it from BODY_ATTACHMENTS_DATA in the tracked-data callback.
     */
    private final BodyAttachment[] bodyAttachments = new BodyAttachment[MAX_BODY_ATTACHMENTS];

    public TraderEntity(class_1299<? extends TraderEntity> entityType, class_1937 world) {
        super(entityType, world);
        // Fills every slot with EMPTY so getters never see null.
        Arrays.fill(this.bodyAttachments, BodyAttachment.EMPTY);
    }

    // region Extra body attachments

    public BodyAttachment getBodyAttachment(int index) {
        // Expects an index from 0 to 4. Unlike the update and preview methods, it has no range
        // check, so any other index throws.
        return this.bodyAttachments[index];
    }

    /** Modifies the attachment in {@code index} and syncs it to clients (persisting it). */
    public void updateBodyAttachment(int index, UnaryOperator<BodyAttachment> change) {
        // Out-of-range indices are ignored silently.
        if (index < 0 || index >= MAX_BODY_ATTACHMENTS) {
            return;
        }
        this.bodyAttachments[index] = change.apply(this.bodyAttachments[index]);
        // Re-serialises every slot into the tracked compound, which both syncs the change and
        // makes it part of what the NBT write saves.
        this.field_6011.method_12778(BODY_ATTACHMENTS_DATA, this.writeBodyAttachments());
    }

    /** Client-side only: live-preview an attachment without syncing to the server. */
    public void previewBodyAttachment(int index, BodyAttachment attachment) {
        // Only has an effect on the client. The next tracked update from the server overwrites the
        // previewed slot.
        if (this.method_37908().method_8608() && index >= 0 && index < MAX_BODY_ATTACHMENTS) {
            this.bodyAttachments[index] = attachment;
        }
    }

    private class_2487 writeBodyAttachments() {
        class_2487 compound = new class_2487();
        class_2499 list = new class_2499();
        for (int i = 0; i < MAX_BODY_ATTACHMENTS; i++) {
            BodyAttachment attachment = this.bodyAttachments[i];
            // Keeps a slot if it holds an item or has any non-default bone or transform. For
            // example, if only slot 3 holds an item, the list has a single entry with slot=3.
            if (!attachment.stack().method_7960() || !attachment.hasDefaultTransform()) {
                list.add(attachment.toNbt(i));
            }
        }
        compound.method_10566("slots", list);
        return compound;
    }

    private void readBodyAttachments(class_2487 compound) {
        // Clears all slots first, so any slot missing from the list ends up empty instead of
        // keeping a stale value.
        Arrays.fill(this.bodyAttachments, BodyAttachment.EMPTY);
        class_2499 list = compound.method_10554("slots", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            int slot = entry.method_10550("slot");
            // Entries whose slot index falls outside 0 to 4 are dropped.
            if (slot >= 0 && slot < MAX_BODY_ATTACHMENTS) {
                this.bodyAttachments[slot] = BodyAttachment.fromNbt(entry);
            }
        }
    }

    @Override
    public void method_5674(class_2940<?> data) {
        super.method_5674(data);
        // Rebuilds the attachment array only on the client when the attachment compound changes.
        // The server already holds the array that produced the compound.
        if (BODY_ATTACHMENTS_DATA.equals(data) && this.method_37908().method_8608()) {
            readBodyAttachments(this.field_6011.method_12789(BODY_ATTACHMENTS_DATA));
        }
    }

    // endregion

    @Override
    protected void method_5693() {
        super.method_5693();
        this.field_6011.method_12784(ALWAYS_LOOK_AT_PLAYER, false);
        this.field_6011.method_12784(UNKILLABLE, true);
        this.field_6011.method_12784(NAME_KEY, "");
        this.field_6011.method_12784(TITLE_KEY, "");
        this.field_6011.method_12784(FEMININE, false);
        // DEFAULT_NAME_COLOR is a static constant declared further down. Because it is static, it
        // is already set when this runs.
        this.field_6011.method_12784(NAME_COLOR, DEFAULT_NAME_COLOR);
        this.field_6011.method_12784(LEVEL_PLATE, 0);
        this.field_6011.method_12784(MAIN_DISPLAY_ITEM, class_1799.field_8037);
        this.field_6011.method_12784(OFF_DISPLAY_ITEM, class_1799.field_8037);
        this.field_6011.method_12784(MAIN_ITEM_OFFSET, new Vector3f());
        this.field_6011.method_12784(MAIN_ITEM_ROTATION, new Vector3f());
        this.field_6011.method_12784(MAIN_ITEM_SCALE, 1.0f);
        this.field_6011.method_12784(OFF_ITEM_OFFSET, new Vector3f());
        this.field_6011.method_12784(OFF_ITEM_ROTATION, new Vector3f());
        this.field_6011.method_12784(OFF_ITEM_SCALE, 1.0f);
        this.field_6011.method_12784(MAIN_ITEM_BONE, "");
        this.field_6011.method_12784(OFF_ITEM_BONE, "");
        this.field_6011.method_12784(BODY_ATTACHMENTS_DATA, new class_2487());
    }

    @Override
    protected void method_5959() {
        super.method_5959();
        // Priority 0. The goal is always added, but its tick only turns the head when the
        // always-look flag is on.
        this.field_6201.method_6277(0, new TraderLookAtPlayerGoal());
    }

    @Override
    public EntityStyles getStyles() {
        // Appearance styles are stored in an attached component, not in tracked data.
        return this.getComponent(EntityStylesComponent.KEY).getStyles();
    }

    public void updateStyles(Function<EntityStyles, EntityStyles> updater) {
        this.getComponent(EntityStylesComponent.KEY).updateStyles(updater);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!this.method_37908().method_8608()) {
            // Only runs when both trade fields are set and a scheduled change exists that the wall
            // clock has passed. The new pick is timestamped 500 ms in the future.
            if (this.tradeList != null && this.trades != null && this.tradeList.nextScheduledChange().isPresent() && System.currentTimeMillis() > this.tradeList.nextScheduledChange().get()) {
                this.setTrades(this.trades, System.currentTimeMillis() + 500);
                this.handlers.forEach(handler -> {
                    assert this.getBakedTrades() != null;
                    var baked = this.getBakedTrades();
                    // Each open screen gets the full list, or the list filtered by TradeGating for
                    // that screen's owner.
                    if (handler.getOwner() != null) baked = TradeGating.filterFor(baked, handler.getOwner());
                    // The timestamp sent is the number of milliseconds left until the next
                    // scheduled change, or 0 minus now when none remains. markDirty then flags the
                    // property so the change is sent.
                    handler.trades.set(baked.withTimestamp(this.tradeList.nextScheduledChange().orElse(0L) - System.currentTimeMillis()));
                    handler.trades.markDirty();
                });
            }

            // Walk between the configured positions while nobody has a screen open
            --this.walkCooldown;
            // Walks only when no trade or dialogue screen is open, targets exist and the cooldown
            // has run out. In every other case the else branch stops navigation, which halts the
            // mob at each waypoint and while a player is using a screen.
            if (this.handlers.isEmpty() && this.dialogueHandlers.isEmpty() && !this.walkPositions.isEmpty() && this.walkCooldown <= 0) {
                class_2338 walkPos = this.walkPositions.get(0);
                // Aims at the horizontal centre of the target block at speed 0.3. The path is
                // re-requested on every tick that walking is allowed.
                this.field_6189.method_6337(walkPos.method_10263() + 0.5, walkPos.method_10264(), walkPos.method_10260() + 0.5, 0.3);
                // The target counts as reached when the mob is within 1.0 of the centre of the
                // block above it, or when navigation reports idle. The idle case also moves on
                // from targets that cannot be reached.
                if (this.method_19538().method_24802(walkPos.method_10084().method_46558(), 1.0) || this.field_6189.method_6357()) {
                    Collections.rotate(this.walkPositions, -1);
                    // Rotating by -1 moves the reached target to the end. For example, [A, B, C]
                    // becomes [B, C, A]. The mob then pauses for 20 to 39 ticks.
                    this.walkCooldown = 20 + this.field_5974.method_43048(20);
                }
            } else {
                this.field_6189.method_6340();
            }
        }
    }

    /**
     * Both keys are replaced together. Passing "" for either key clears it.
     */
    public void setName(String nameKey, String titleKey) {
        this.field_6011.method_12778(NAME_KEY, nameKey);
        this.field_6011.method_12778(TITLE_KEY, titleKey);
    }

    @NotNull
    public String getNameKey() {
        return this.field_6011.method_12789(NAME_KEY);
    }

    @NotNull
    public String getTitleKey() {
        return this.field_6011.method_12789(TITLE_KEY);
    }

    @Override
    @Nullable
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, @Nullable class_1315 entityData, @Nullable class_2487 entityNbt) {
        // Randomises the appearance styles with the mob's own random source when it first spawns,
        // before the parent's spawn setup runs.
        this.updateStyles(it -> {
            it.randomize(this.field_5974);
            return it;
        });
        return super.method_5943(world, difficulty, spawnReason, entityData, entityNbt);
    }

    public class_1269 method_5664(class_1657 player, class_243 hitPos, class_1268 hand) {
        if (player.method_5998(hand).method_31574(ProminentBaseItems.SERKONID_EDITOR)) {
            // With the editor item held, the customize screen opens only if the item's "positions"
            // long array is empty and the player is not sneaking. Otherwise the method returns
            // PASS so the item's own handling can run.
            if (player.method_5998(hand).method_7948().method_10565("positions").length <= 0 && !player.method_5715()) {
                if (this.method_37908().method_8608()) {
                    GuiUtil.openSerkonidCustomizeScreen(this);
                }
                // Success is returned on both sides, but only the client opens the GUI.
                return class_1269.field_5812;
            }
            return class_1269.field_5811;
        }

        if (!this.method_37908().method_8608() && player instanceof class_3222 serverPlayer) {
            // A screen is offered only when baked trades or an explicit or default dialogue
            // exists. Otherwise the click still succeeds but opens nothing.
            if (this.tradeList != null || this.getEffectiveDialogue() != null) {
                serverPlayer.method_17355(this);
            }
        }

        if (this.method_37908().method_8608()) {
            NpcInteractionLookClient.onInteract(this);
        }

        // Reached on both sides for any non-editor interaction, whether or not a screen opened.
        return class_1269.field_5812;
    }

    @Override
    public boolean method_5679(class_1282 damageSource) {
        // This one damage type is never blocked, even for unkillable traders. The check comes
        // before the unkillable flag so it takes precedence.
        if (damageSource.method_49708(class_8111.field_44869)) {
            return false;
        }

        // An unkillable trader is immune to every other source. When the flag is off, the parent's
        // rules apply.
        if (this.isUnkillable()) {
            return true;
        }

        return super.method_5679(damageSource);
    }

    public boolean method_30948() {
        return true;
    }

    // Traders ignore knockback
    public void method_6005(double strength, double x, double z) {}

    public boolean method_17326() {
        return true;
    }

    public int method_5986() {
        // Returns a fixed 35 in place of the parent's value.
        return 35;
    }

    @Override
    @Nullable
    public TradeDataList getTrades() {
        return this.trades;
    }

    @Override
    public BakedTradeList getBakedTrades() {
        return this.tradeList;
    }

    @Override
    public void removeHandler(CinderTraderScreenHandler handler) {
        this.handlers.remove(handler);
    }

    @Override
    public void addHandler(CinderTraderScreenHandler handler) {
        this.handlers.add(handler);
    }

    @Override
    public void setTrades(TradeDataList trades, long timestamp) {
        this.trades = trades;
        // Bakes a fresh selection from the definition, using the given timestamp, this entity and
        // its random source. Calling it again with a new timestamp re-rolls the offers.
        this.tradeList = trades.pickTrades(new TradeDataList.TradeDataContext(timestamp, this, this.field_5974));
    }

    @Override
    public void setBakedTrades(BakedTradeList trades) {
        // Replaces only the baked list, so the definition and the values derived from it may no
        // longer match.
        this.tradeList = trades;
    }

    public void clearTrades() {
        this.trades = null;
        this.tradeList = null;
    }

    // region Dialogue

    @Override
    public void removeDialogueHandler(DialogueScreenHandler handler) {
        this.dialogueHandlers.remove(handler);
    }

    @Override
    public void addDialogueHandler(DialogueScreenHandler handler) {
        this.dialogueHandlers.add(handler);
    }

    @Override
    public void setDialogue(@Nullable DialogueDefinition dialogue) {
        this.dialogue = dialogue;
    }

    @Override
    @Nullable
    public DialogueDefinition getDialogue() {
        return this.dialogue;
    }

    @Override
    @Nullable
    public DialogueDefinition getEffectiveDialogue() {
        // May still return null when no default matches, which the interaction code treats as
        // having no dialogue.
        return this.dialogue != null ? this.dialogue : DefaultDialogues.resolve(this);
    }

    // endregion

    public void setAlwaysLookAtPlayer(boolean alwaysLookAtPlayer) {
        this.field_6011.method_12778(ALWAYS_LOOK_AT_PLAYER, alwaysLookAtPlayer);
    }

    public boolean alwaysLookAtPlayer() {
        return this.field_6011.method_12789(ALWAYS_LOOK_AT_PLAYER);
    }

    public void setUnkillable(boolean unkillable) {
        this.field_6011.method_12778(UNKILLABLE, unkillable);
    }

    public boolean isUnkillable() {
        return this.field_6011.method_12789(UNKILLABLE);
    }

    public void setFeminine(boolean feminine) {
        this.field_6011.method_12778(FEMININE, feminine);
    }

    public boolean isFeminine() {
        return this.field_6011.method_12789(FEMININE);
    }

    public void setNameColor(int argb) {
        // Forces full alpha, so a plain RGB value stays visible. For example, 0x6BBF7F is stored
        // as 0xFF6BBF7F.
        this.field_6011.method_12778(NAME_COLOR, 0xFF000000 | argb);
    }

    public int getNameColor() {
        return this.field_6011.method_12789(NAME_COLOR);
    }

    public void setLevelPlate(int level) {
        // Clamped to the range 0 to 9999. For example, 12000 is stored as 9999 and -3 as 0.
        this.field_6011.method_12778(LEVEL_PLATE, class_3532.method_15340(level, 0, 9999));
    }

    public int getLevelPlate() {
        return this.field_6011.method_12789(LEVEL_PLATE);
    }

    public static class_1799 createDisplayItem(class_1792 item, boolean glint) {
        // Air maps to the empty stack, so choosing air clears the slot.
        if (item == class_1802.field_8162) return class_1799.field_8037;

        class_1799 stack = new class_1799(item);
        if (glint) {
            // A single blank entry makes the enchantments list non-empty, which the stack reads as
            // enchanted. This gives it the glint without any real enchantment.
            class_2499 enchantments = new class_2499();
            enchantments.add(new class_2487());
            stack.method_7948().method_10566("Enchantments", enchantments);
        }

        return stack;
    }

    public class_1799 getDisplayItem(class_1268 hand) {
        // Any hand other than the off hand maps to the main-hand keys. The same rule applies to
        // every per-hand accessor below.
        return this.field_6011.method_12789(hand == class_1268.field_5810 ? OFF_DISPLAY_ITEM : MAIN_DISPLAY_ITEM);
    }

    public void setDisplayItem(class_1268 hand, class_1799 stack) {
        this.field_6011.method_12778(hand == class_1268.field_5810 ? OFF_DISPLAY_ITEM : MAIN_DISPLAY_ITEM, stack);
    }

    public Vector3f getDisplayItemOffset(class_1268 hand) {
        return this.field_6011.method_12789(hand == class_1268.field_5810 ? OFF_ITEM_OFFSET : MAIN_ITEM_OFFSET);
    }

    public Vector3f getDisplayItemRotation(class_1268 hand) {
        return this.field_6011.method_12789(hand == class_1268.field_5810 ? OFF_ITEM_ROTATION : MAIN_ITEM_ROTATION);
    }

    public float getDisplayItemScale(class_1268 hand) {
        return this.field_6011.method_12789(hand == class_1268.field_5810 ? OFF_ITEM_SCALE : MAIN_ITEM_SCALE);
    }

    public void setDisplayItemOffset(class_1268 hand, Vector3f offset) {
        // Stores a copy, so later changes to the caller's vector do not alter the tracked value
        // unnoticed.
        this.field_6011.method_12778(hand == class_1268.field_5810 ? OFF_ITEM_OFFSET : MAIN_ITEM_OFFSET, new Vector3f(offset)); 
    }

    public void setDisplayItemRotation(class_1268 hand, Vector3f rotationDegrees) {
        this.field_6011.method_12778(hand == class_1268.field_5810 ? OFF_ITEM_ROTATION : MAIN_ITEM_ROTATION, new Vector3f(rotationDegrees));
    }

    public void setDisplayItemScale(class_1268 hand, float scale) {
        this.field_6011.method_12778(hand == class_1268.field_5810 ? OFF_ITEM_SCALE : MAIN_ITEM_SCALE, scale);
    }

    /**
     * Resets offset, rotation, scale and bone together, which makes hasDefaultItemTransform true
     * for that hand.
     */
    public void resetDisplayItemTransform(class_1268 hand) {
        this.setDisplayItemOffset(hand, new Vector3f());
        this.setDisplayItemRotation(hand, new Vector3f());
        this.setDisplayItemScale(hand, 1.0f);
        this.setDisplayItemBone(hand, "");
    }

    /** Empty = default hand position; otherwise the bone the item is attached to. */
    public String getDisplayItemBone(class_1268 hand) {
        return this.field_6011.method_12789(hand == class_1268.field_5810 ? OFF_ITEM_BONE : MAIN_ITEM_BONE);
    }

    public void setDisplayItemBone(class_1268 hand, String boneName) {
        this.field_6011.method_12778(hand == class_1268.field_5810 ? OFF_ITEM_BONE : MAIN_ITEM_BONE, boneName);
    }

    /** Bones an item can be attached to. */
    public String[] getItemAttachmentBones() {
        // Returns a new array of eight bone names on each call.
        return new String[] {"item_holder", "right_forearm", "right_arm", "left_forearm", "left_arm", "head", "body", "chest"};
    }

    private boolean hasDefaultItemTransform(class_1268 hand) {
        return this.getDisplayItemOffset(hand).equals(0, 0, 0) && this.getDisplayItemRotation(hand).equals(0, 0, 0)
                && this.getDisplayItemScale(hand) == 1.0f && this.getDisplayItemBone(hand).isEmpty();
    }

    private void writeDisplayItemNbt(class_2487 nbt, class_1268 hand, String itemKey, String transformKey) {
        class_1799 stack = this.getDisplayItem(hand);
        if (!stack.method_7960()) {
            nbt.method_10566(itemKey, stack.method_7953(new class_2487()));
        }

        // The transform compound is written only when something differs from the defaults, and the
        // bone is added inside it only when set. Reading treats a missing compound as a reset.
        if (!this.hasDefaultItemTransform(hand)) {
            class_2487 transform = new class_2487();
            Vector3f offset = this.getDisplayItemOffset(hand);
            Vector3f rotation = this.getDisplayItemRotation(hand);
            transform.method_10548("ox", offset.x());
            transform.method_10548("oy", offset.y());
            transform.method_10548("oz", offset.z());
            transform.method_10548("rx", rotation.x());
            transform.method_10548("ry", rotation.y());
            transform.method_10548("rz", rotation.z());
            transform.method_10548("scale", this.getDisplayItemScale(hand));
            if (!this.getDisplayItemBone(hand).isEmpty()) {
                transform.method_10582("bone", this.getDisplayItemBone(hand));
            }
            nbt.method_10566(transformKey, transform);
        }
    }

    private void readDisplayItemNbt(class_2487 nbt, class_1268 hand, String itemKey, String transformKey) {
        // Always overwrites the item, so a compound without the item key clears that hand's
        // display item.
        this.setDisplayItem(hand, nbt.method_10573(itemKey, 10) ? class_1799.method_7915(nbt.method_10562(itemKey)) : class_1799.field_8037);
        if (nbt.method_10573(transformKey, 10)) {
            class_2487 transform = nbt.method_10562(transformKey);
            this.setDisplayItemOffset(hand, new Vector3f(transform.method_10583("ox"), transform.method_10583("oy"), transform.method_10583("oz")));
            this.setDisplayItemRotation(hand, new Vector3f(transform.method_10583("rx"), transform.method_10583("ry"), transform.method_10583("rz")));
            // Scale defaults to 1 when it is missing, because a missing float would otherwise read
            // as 0 and hide the item.
            this.setDisplayItemScale(hand, transform.method_10545("scale") ? transform.method_10583("scale") : 1.0f);
            this.setDisplayItemBone(hand, transform.method_10558("bone"));
        } else {
            this.resetDisplayItemTransform(hand);
        }
    }

    public class TraderLookAtPlayerGoal extends class_1361 {
        public TraderLookAtPlayerGoal() {
            // Watches players within 12 blocks, with a start chance of 1.0.
            super(TraderEntity.this, class_1657.class, 12.0f, 1.0f);
        }

        @Override
        public void method_6268() {
            if (TraderEntity.this.alwaysLookAtPlayer()) {
                super.method_6268();
            }
        }
    }
    
    public static final int DEFAULT_NAME_COLOR = 0xFF6BBF7F;

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);

        // When the component returns a compound, every read below uses it in place of the incoming
        // one.
        class_2487 restoredNbt = SavedNbtComponent.restoreNbt(this);
        if (restoredNbt != null) {
            nbt = restoredNbt;
        }

        if (nbt.method_10545("trades")) {
            // An identifier that cannot be parsed, or one that is not in the registry, leaves the
            // current trades untouched. A missing timestamp reads as 0.
            class_2960 tradesId = class_2960.method_12829(nbt.method_10558("trades"));

            if (tradesId != null) {
                TradeDataList trades = ProminentBaseRegistries.getTradeDataListRegistry(this.method_37908()).method_10223(tradesId);

                if (trades != null) {
                    this.setTrades(trades, nbt.method_10537("trades_timestamp"));
                }
            }
        }

        if (nbt.method_10545("dialogue")) {
            class_2960 dialogueId = class_2960.method_12829(nbt.method_10558("dialogue"));

            if (dialogueId != null) {
                DialogueDefinition dialogue = ProminentBaseRegistries.getDialogueDefinitionRegistry(this.method_37908())
                        .method_10223(dialogueId);

                if (dialogue != null) {
                    this.setDialogue(dialogue);
                }
            }
        }

        // The name and title are set together. If only one key is present, the other becomes "".
        if (nbt.method_10545("name_key") || nbt.method_10545("title_key")) {
            this.setName(nbt.method_10558("name_key"), nbt.method_10558("title_key"));
        }

        // The look and feminine flags default to false when absent. Unkillable is read only when
        // present, so older data keeps the tracked default of true.
        this.setAlwaysLookAtPlayer(nbt.method_10577("always_look_at_player"));
        if (nbt.method_10545("unkillable")) {
            this.setUnkillable(nbt.method_10577("unkillable"));
        }
        this.setFeminine(nbt.method_10577("feminine"));

        if (nbt.method_10545("name_color")) {
            this.setNameColor(nbt.method_10550("name_color"));
        }
        
        if (nbt.method_10545("level_plate")) {
            this.setLevelPlate(nbt.method_10550("level_plate"));
        }

        // The list is replaced only when the key exists. Without the key, the current positions
        // stay.
        if (nbt.method_10545("walk_positions")) {
            long[] positionList = nbt.method_10565("walk_positions");
            this.walkPositions.clear();

            for (long pos : positionList) {
                this.walkPositions.add(class_2338.method_10092(pos));
            }
        }

        this.readDisplayItemNbt(nbt, class_1268.field_5808, "display_item_main", "display_item_main_transform");
        this.readDisplayItemNbt(nbt, class_1268.field_5810, "display_item_off", "display_item_off_transform");
        // Reading only fills the local array, so the result is written back to the tracked
        // compound to reach clients. An absent key gives an empty compound, which clears every
        // slot.
        this.readBodyAttachments(nbt.method_10562("body_attachments"));
        this.field_6011.method_12778(BODY_ATTACHMENTS_DATA, this.writeBodyAttachments());

        // Move a legacy main-hand item into the display item slot.
        if (!nbt.method_10545("display_item_main") && !this.method_6047().method_7960()) {
            class_1799 legacy = this.method_6047();
            this.setDisplayItem(class_1268.field_5808, createDisplayItem(legacy.method_7909(), legacy.method_7958()));
            this.method_6122(class_1268.field_5808, class_1799.field_8037);
        }
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);

        // Only an explicitly set dialogue is saved. A resolved default is left out, so it is
        // resolved again after loading.
        if (this.dialogue != null) {
            class_2960 dialogueId = ProminentBaseRegistries.getDialogueDefinitionRegistry(this.method_37908())
                    .method_10221(this.dialogue);

            if (dialogueId != null) {
                nbt.method_10582("dialogue", dialogueId.toString());
            }
        }

        // Trades are saved only when both the definition and the baked list exist and the
        // definition has a registry id. The baked list's timestamp is stored so loading re-picks
        // the same selection window.
        if (this.trades != null && this.tradeList != null) {
            class_2960 tradesId = ProminentBaseRegistries.getTradeDataListRegistry(this.method_37908())
                    .method_10221(this.trades);
            if (tradesId != null) {
                nbt.method_10582("trades", tradesId.toString());
                nbt.method_10544("trades_timestamp", this.tradeList.timestamp());
            }
        }

        nbt.method_10556("always_look_at_player", this.alwaysLookAtPlayer());
        nbt.method_10556("unkillable", this.isUnkillable());
        nbt.method_10582("name_key", this.field_6011.method_12789(NAME_KEY));
        nbt.method_10582("title_key", this.field_6011.method_12789(TITLE_KEY));
        nbt.method_10556("feminine", this.field_6011.method_12789(FEMININE));
        nbt.method_10569("name_color", this.getNameColor());
        nbt.method_10569("level_plate", this.getLevelPlate());

        // Each position is packed into one long in list order, so the walk cycle's current
        // rotation is preserved. An empty list is still written.
        class_2501 positionList = new class_2501(this.walkPositions.stream().mapToLong(it -> class_2338.method_10064(it.method_10263(), it.method_10264(), it.method_10260())).toArray());
        nbt.method_10566("walk_positions", positionList);

        this.writeDisplayItemNbt(nbt, class_1268.field_5808, "display_item_main", "display_item_main_transform");
        this.writeDisplayItemNbt(nbt, class_1268.field_5810, "display_item_off", "display_item_off_transform");

        class_2487 bodyNbt = this.writeBodyAttachments();
        // The key is left out entirely when no slot holds anything.
        if (!bodyNbt.method_10554("slots", 10).isEmpty()) {
            nbt.method_10566("body_attachments", bodyNbt);
        }

        // Called last, so the component receives the compound with every key above already
        // written.
        SavedNbtComponent.saveNbt(this, nbt);
    }
}
