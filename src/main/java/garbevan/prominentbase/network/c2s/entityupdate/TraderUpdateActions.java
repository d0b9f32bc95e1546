/*
 * Defines the update actions a client can send to edit a TraderEntity on the server. Each nested
 * type pairs a codec for its payload with an apply method that receives the target entity and the
 * sending player. Each type is registered through EntityUpdateAction.register under a "trader/..."
 * id, bound to TraderEntity.class and that codec, and stored in a static field that its getType
 * returns. Registration runs inside static field initializers, so none of these ids exists until
 * this class is initialized. Transform inputs pass through fixed bounds and bone names are
 * length-checked. Item and dialogue ids are resolved through registries before they reach the
 * entity.
 */
package garbevan.prominentbase.network.c2s.entityupdate;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import garbevan.prominentbase.data.dialogue.DialogueDefinition;
import garbevan.prominentbase.entity.serkonid.TraderEntity;
import garbevan.prominentbase.registry.ProminentBaseRegistries;

import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_2183;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_7923;

import org.joml.Vector3f;

public class TraderUpdateActions {
    /**
     * The body is empty, but calling it is what triggers registration. Invoking a static method
     * initializes the class, which runs every static register call below in textual order.
     */
    public static void registerAll() {
        // Auto-referenced actions
    }

    /**
     * Codec.unit carries no fields: decoding always yields a new TraderRotateToEditor from the
     * constructor reference, so this action has no payload to validate.
     */
    private static final EntityUpdateAction TRADER_ROTATE_TO_EDITOR_TYPE = EntityUpdateAction.register("trader/rotate_to_editor", TraderEntity.class, Codec.unit(TraderRotateToEditor::new));
    public static class TraderRotateToEditor implements EntityUpdateAction.Action<TraderEntity> {
        @Override
        public EntityUpdateAction getType() {
            // Returns the outer static field, which links a decoded instance back to the
            // registration made for its type; every nested type here follows the same pattern.
            return TRADER_ROTATE_TO_EDITOR_TYPE;
        }

        @Override
        public void apply(TraderEntity entity, class_3222 player) {
            // Calls method_5702 with the fixed constant class_2183.class_2184.field_9851 and the
            // value of player.method_33571(). The outcome therefore depends only on the sending
            // player's state when the action is applied, never on payload data.
            entity.method_5702(class_2183.class_2184.field_9851, player.method_33571());
        }
    }

    /**
     * Also a payload-free unit codec; the flag being switched lives entirely on the entity.
     */
    private static final EntityUpdateAction TRADER_SWITCH_LOOK_AT_PLAYER = EntityUpdateAction.register("trader/switch_look_at_player", TraderEntity.class, Codec.unit(TraderSwitchLookAtPlayer::new));
    public static class TraderSwitchLookAtPlayer implements EntityUpdateAction.Action<TraderEntity> {
        @Override
        public EntityUpdateAction getType() {
            return TRADER_SWITCH_LOOK_AT_PLAYER;
        }

        @Override
        public void apply(TraderEntity entity, class_3222 player) {
            // Inverts the current flag instead of setting a value, so the result depends on the
            // entity's state at apply time: two applications in a row restore the original
            // setting.
            entity.setAlwaysLookAtPlayer(!entity.alwaysLookAtPlayer());
        }
    }
    private static final EntityUpdateAction TRADER_SWITCH_UNKILLABLE = EntityUpdateAction.register("trader/switch_unkillable", TraderEntity.class, Codec.unit(TraderSwitchUnkillable::new));
    public static class TraderSwitchUnkillable implements EntityUpdateAction.Action<TraderEntity> {
        @Override
        public EntityUpdateAction getType() {
            return TRADER_SWITCH_UNKILLABLE;
        }

        @Override
        public void apply(TraderEntity entity, class_3222 player) {
            // Uses the same read-then-invert pattern as the look-at toggle, applied to the
            // unkillable flag. Since no value is sent, a client can only flip the flag, not force
            // a particular state.
            entity.setUnkillable(!entity.isUnkillable());
        }
    }
    
    private static final EntityUpdateAction TRADER_NAME_UPDATE = EntityUpdateAction.register("trader/name_update", TraderEntity.class, TraderNameUpdate.CODEC);
    public record TraderNameUpdate(String nameKey, String titleKey) implements EntityUpdateAction.Action<TraderEntity> {
        /**
         * Both fields are required by fieldOf, so a payload missing name_key or title_key fails to
         * decode.
         */
        public static final Codec<TraderNameUpdate> CODEC = RecordCodecBuilder.create(
                instance -> instance.group(
                        Codec.STRING.fieldOf("name_key").forGetter(TraderNameUpdate::nameKey),
                        Codec.STRING.fieldOf("title_key").forGetter(TraderNameUpdate::titleKey)
                ).apply(instance, TraderNameUpdate::new)
        );

        @Override
        public EntityUpdateAction getType() {
            return TRADER_NAME_UPDATE;
        }

        @Override
        public void apply(TraderEntity entity, class_3222 player) {
            // The two decoded strings are forwarded as they are; no length or content check
            // happens in this action.
            entity.setName(nameKey, titleKey);
        }
    }

    public static final EntityUpdateAction SET_FEMININE = EntityUpdateAction.register("trader/set_feminine", TraderEntity.class, TraderSetFeminine.CODEC);
    public record TraderSetFeminine(boolean feminine) implements EntityUpdateAction.Action<TraderEntity> {
        public static final Codec<TraderSetFeminine> CODEC = RecordCodecBuilder.create(
                instance -> instance.group(
                        Codec.BOOL.fieldOf("feminine").forGetter(TraderSetFeminine::feminine)
                ).apply(instance, TraderSetFeminine::new)
        );

        @Override
        public EntityUpdateAction getType() {
            return SET_FEMININE;
        }

        @Override
        public void apply(TraderEntity entity, class_3222 player) {
            // Sets the flag from the payload rather than toggling it, so applying the same action
            // twice leaves the same result as applying it once.
            entity.setFeminine(feminine);
        }
    }

    public static final EntityUpdateAction SET_NAME_COLOR = EntityUpdateAction.register("trader/set_name_color", TraderEntity.class, TraderSetNameColor.CODEC);
    public record TraderSetNameColor(int color) implements EntityUpdateAction.Action<TraderEntity> {
        public static final Codec<TraderSetNameColor> CODEC = RecordCodecBuilder.create(
                instance -> instance.group(
                        Codec.INT.fieldOf("color").forGetter(TraderSetNameColor::color)
                ).apply(instance, TraderSetNameColor::new)
        );

        @Override
        public EntityUpdateAction getType() {
            return SET_NAME_COLOR;
        }

        @Override
        public void apply(TraderEntity entity, class_3222 player) {
            // The decoded int is passed on unchanged; this action applies no range or format
            // check.
            entity.setNameColor(color);
        }
    }
    
    public static final EntityUpdateAction SET_LEVEL_PLATE = EntityUpdateAction.register("trader/set_level_plate", TraderEntity.class, TraderSetLevelPlate.CODEC);
    public record TraderSetLevelPlate(int level) implements EntityUpdateAction.Action<TraderEntity> {
        public static final Codec<TraderSetLevelPlate> CODEC = RecordCodecBuilder.create(
                instance -> instance.group(
                        Codec.INT.fieldOf("level").forGetter(TraderSetLevelPlate::level)
                ).apply(instance, TraderSetLevelPlate::new)
        );

        @Override
        public EntityUpdateAction getType() {
            return SET_LEVEL_PLATE;
        }

        @Override
        public void apply(TraderEntity entity, class_3222 player) {
            // level is forwarded as decoded, negative values included, with no bounds applied
            // here.
            entity.setLevelPlate(level);
        }
    }
    public static final EntityUpdateAction SET_HAND_ITEM = EntityUpdateAction.register("trader/set_hand_item", TraderEntity.class, TraderSetHandItem.CODEC);
    public record TraderSetHandItem(boolean offHand, class_2960 itemId, boolean glint) implements EntityUpdateAction.Action<TraderEntity> {
        /**
         * off_hand, item and glint are all required fields; item uses the class_2960.field_25139
         * codec for the id.
         */
        public static final Codec<TraderSetHandItem> CODEC = RecordCodecBuilder.create(
                instance -> instance.group(
                        Codec.BOOL.fieldOf("off_hand").forGetter(TraderSetHandItem::offHand),
                        class_2960.field_25139.fieldOf("item").forGetter(TraderSetHandItem::itemId),
                        Codec.BOOL.fieldOf("glint").forGetter(TraderSetHandItem::glint)
                ).apply(instance, TraderSetHandItem::new)
        );

        @Override
        public EntityUpdateAction getType() {
            return SET_HAND_ITEM;
        }

        @Override
        public void apply(TraderEntity entity, class_3222 player) {
            // offHand true selects class_1268.field_5810 and false selects class_1268.field_5808.
            // The transform and bone actions use the same mapping, so for a given flag all three
            // address the same hand.
            class_1268 hand = offHand ? class_1268.field_5810 : class_1268.field_5808;
            // Resolves itemId through method_10223 on class_7923.field_41178. The result is
            // wrapped by createDisplayItem together with the glint flag without being inspected
            // here.
            class_1792 item = class_7923.field_41178.method_10223(itemId);
            entity.setDisplayItem(hand, TraderEntity.createDisplayItem(item, glint));
        }
    }

    public static final EntityUpdateAction SET_ITEM_TRANSFORM = EntityUpdateAction.register("trader/set_item_transform", TraderEntity.class, TraderSetItemTransform.CODEC);
    public record TraderSetItemTransform(boolean offHand, float offsetX, float offsetY, float offsetZ, float rotationX, float rotationY, float rotationZ, float scale) implements EntityUpdateAction.Action<TraderEntity> {
        /**
         * The encoded keys are abbreviated (ox, oy, oz, rx, ry, rz) while the record components
         * have full names, so senders must use the short keys. The group order must match the
         * record's component order, because apply passes the decoded values to the constructor by
         * position.
         */
        public static final Codec<TraderSetItemTransform> CODEC = RecordCodecBuilder.create(
                instance -> instance.group(
                        Codec.BOOL.fieldOf("off_hand").forGetter(TraderSetItemTransform::offHand),
                        Codec.FLOAT.fieldOf("ox").forGetter(TraderSetItemTransform::offsetX),
                        Codec.FLOAT.fieldOf("oy").forGetter(TraderSetItemTransform::offsetY),
                        Codec.FLOAT.fieldOf("oz").forGetter(TraderSetItemTransform::offsetZ),
                        Codec.FLOAT.fieldOf("rx").forGetter(TraderSetItemTransform::rotationX),
                        Codec.FLOAT.fieldOf("ry").forGetter(TraderSetItemTransform::rotationY),
                        Codec.FLOAT.fieldOf("rz").forGetter(TraderSetItemTransform::rotationZ),
                        Codec.FLOAT.fieldOf("scale").forGetter(TraderSetItemTransform::scale)
                ).apply(instance, TraderSetItemTransform::new)
        );

        @Override
        public EntityUpdateAction getType() {
            return SET_ITEM_TRANSFORM;
        }

        @Override
        public void apply(TraderEntity entity, class_3222 player) {
            class_1268 hand = offHand ? class_1268.field_5810 : class_1268.field_5808;
            // Each offset component goes through class_3532.method_15363 with -16 and 16 as its
            // other arguments. The scale below gets 0.05 and 10. These bounds are fixed in code
            // and cannot be set by the payload.
            entity.setDisplayItemOffset(hand, new Vector3f(
                    class_3532.method_15363(offsetX, -16F, 16F),
                    class_3532.method_15363(offsetY, -16F, 16F),
                    class_3532.method_15363(offsetZ, -16F, 16F)
            ));
            // Each rotation component is passed through class_3532.method_15393 on its own,
            // independent of the offset handling above.
            entity.setDisplayItemRotation(hand, new Vector3f(
                    class_3532.method_15393(rotationX),
                    class_3532.method_15393(rotationY),
                    class_3532.method_15393(rotationZ)
            ));
            // Offset, rotation and scale reach the entity through three separate setter calls on
            // the same hand, all built from this one action's payload.
            entity.setDisplayItemScale(hand, class_3532.method_15363(scale, 0.05F, 10F));
        }
    }
    public static final EntityUpdateAction SET_ITEM_BONE = EntityUpdateAction.register("trader/set_item_bone", TraderEntity.class, TraderSetItemBone.CODEC);
    public record TraderSetItemBone(boolean offHand, String boneName) implements EntityUpdateAction.Action<TraderEntity> {
        public static final Codec<TraderSetItemBone> CODEC = RecordCodecBuilder.create(
                instance -> instance.group(
                        Codec.BOOL.fieldOf("off_hand").forGetter(TraderSetItemBone::offHand),
                        Codec.STRING.fieldOf("bone").forGetter(TraderSetItemBone::boneName)
                ).apply(instance, TraderSetItemBone::new)
        );

        @Override
        public EntityUpdateAction getType() {
            return SET_ITEM_BONE;
        }

        @Override
        public void apply(TraderEntity entity, class_3222 player) {
            // A name longer than 64 characters makes the action return before anything changes;
            // exactly 64 is accepted, and so is an empty name. For example, a 65-character bone
            // name leaves the hand's current bone in place.
            if (boneName.length() > 64) return;
            entity.setDisplayItemBone(offHand ? class_1268.field_5810 : class_1268.field_5808, boneName);
        }
    }
    
    public static final EntityUpdateAction SET_BODY_ITEM = EntityUpdateAction.register("trader/set_body_item", TraderEntity.class, TraderSetBodyItem.CODEC);
    /**
     * slot is a plain int with no bounds check in this class, so any range handling is left to
     * updateBodyAttachment.
     */
    public record TraderSetBodyItem(int slot, class_2960 itemId, boolean glint) implements EntityUpdateAction.Action<TraderEntity> {
        public static final Codec<TraderSetBodyItem> CODEC = RecordCodecBuilder.create(
                instance -> instance.group(
                        Codec.INT.fieldOf("slot").forGetter(TraderSetBodyItem::slot),
                        class_2960.field_25139.fieldOf("item").forGetter(TraderSetBodyItem::itemId),
                        Codec.BOOL.fieldOf("glint").forGetter(TraderSetBodyItem::glint)
                ).apply(instance, TraderSetBodyItem::new)
        );

        @Override
        public EntityUpdateAction getType() {
            return SET_BODY_ITEM;
        }

        @Override
        public void apply(TraderEntity entity, class_3222 player) {
            class_1792 item = class_7923.field_41178.method_10223(itemId);
            // updateBodyAttachment receives a function applied to the slot's current attachment.
            // This one calls only withStack, while the bone and transform actions below edit the
            // same slot through their own with calls.
            entity.updateBodyAttachment(slot, it -> it.withStack(TraderEntity.createDisplayItem(item, glint)));
        }
    }

    public static final EntityUpdateAction SET_BODY_BONE = EntityUpdateAction.register("trader/set_body_bone", TraderEntity.class, TraderSetBodyBone.CODEC);
    public record TraderSetBodyBone(int slot, String boneName) implements EntityUpdateAction.Action<TraderEntity> {
        public static final Codec<TraderSetBodyBone> CODEC = RecordCodecBuilder.create(
                instance -> instance.group(
                        Codec.INT.fieldOf("slot").forGetter(TraderSetBodyBone::slot),
                        Codec.STRING.fieldOf("bone").forGetter(TraderSetBodyBone::boneName)
                ).apply(instance, TraderSetBodyBone::new)
        );

        @Override
        public EntityUpdateAction getType() {
            return SET_BODY_BONE;
        }

        @Override
        public void apply(TraderEntity entity, class_3222 player) {
            // Uses the same 64-character limit as the hand bone action: an over-long name is
            // dropped before the slot is touched.
            if (boneName.length() > 64) return;
            entity.updateBodyAttachment(slot, it -> it.withBone(boneName));
        }
    }

    public static final EntityUpdateAction SET_BODY_TRANSFORM = EntityUpdateAction.register("trader/set_body_transform", TraderEntity.class, TraderSetBodyTransform.CODEC);
    public record TraderSetBodyTransform(int slot, float offsetX, float offsetY, float offsetZ, float rotationX, float rotationY, float rotationZ, float scale) implements EntityUpdateAction.Action<TraderEntity> {
        public static final Codec<TraderSetBodyTransform> CODEC = RecordCodecBuilder.create(
                instance -> instance.group(
                        Codec.INT.fieldOf("slot").forGetter(TraderSetBodyTransform::slot),
                        Codec.FLOAT.fieldOf("ox").forGetter(TraderSetBodyTransform::offsetX),
                        Codec.FLOAT.fieldOf("oy").forGetter(TraderSetBodyTransform::offsetY),
                        Codec.FLOAT.fieldOf("oz").forGetter(TraderSetBodyTransform::offsetZ),
                        Codec.FLOAT.fieldOf("rx").forGetter(TraderSetBodyTransform::rotationX),
                        Codec.FLOAT.fieldOf("ry").forGetter(TraderSetBodyTransform::rotationY),
                        Codec.FLOAT.fieldOf("rz").forGetter(TraderSetBodyTransform::rotationZ),
                        Codec.FLOAT.fieldOf("scale").forGetter(TraderSetBodyTransform::scale)
                ).apply(instance, TraderSetBodyTransform::new)
        );

        @Override
        public EntityUpdateAction getType() {
            return SET_BODY_TRANSFORM;
        }

        @Override
        public void apply(TraderEntity entity, class_3222 player) {
            // Builds the offset vector, rotation vector and scale with the same helpers and bounds
            // as the hand transform. It then passes all three to withTransform inside one
            // updateBodyAttachment call.
            entity.updateBodyAttachment(slot, it -> it.withTransform(
                    new Vector3f(
                            class_3532.method_15363(offsetX, -16F, 16F),
                            class_3532.method_15363(offsetY, -16F, 16F),
                            class_3532.method_15363(offsetZ, -16F, 16F)
                    ),
                    new Vector3f(
                            class_3532.method_15393(rotationX),
                            class_3532.method_15393(rotationY),
                            class_3532.method_15393(rotationZ)
                    ),
                    class_3532.method_15363(scale, 0.05F, 10F)
            ));
        }
    }
    
    public static final EntityUpdateAction SET_DIALOGUE = EntityUpdateAction.register("trader/set_dialogue", TraderEntity.class, TraderSetDialogue.CODEC);
    public record TraderSetDialogue(class_2960 dialogueId) implements EntityUpdateAction.Action<TraderEntity> {
        /**
         * dialogue_id is required and decodes with the same class_2960.field_25139 codec as the
         * item ids.
         */
        public static final Codec<TraderSetDialogue> CODEC = RecordCodecBuilder.create(
                instance -> instance.group(
                        class_2960.field_25139.fieldOf("dialogue_id").forGetter(TraderSetDialogue::dialogueId)
                ).apply(instance, TraderSetDialogue::new)
        );

        @Override
        public EntityUpdateAction getType() {
            return SET_DIALOGUE;
        }

        @Override
        public void apply(TraderEntity entity, class_3222 player) {
            // The dialogue registry is fetched from ProminentBaseRegistries using
            // player.method_51469(), so the lookup goes through the sending player. Whatever
            // method_10223 returns for dialogueId is passed to setDialogue without a check in this
            // method.
            DialogueDefinition dialogue = ProminentBaseRegistries.getDialogueDefinitionRegistry(player.method_51469()).method_10223(dialogueId);
            entity.setDialogue(dialogue);
        }
    }
}
