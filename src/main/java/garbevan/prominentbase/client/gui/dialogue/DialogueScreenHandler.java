/*
 * Holds one player's side of a dialogue. The server bakes the definition's greet entry into the
 * synced dialogue property, and the client screen answers with SelectResponse messages that name a
 * response key. For each message the server stores the next baked entry, or closes the screen when
 * that entry is BakedDialogue.EMPTY. Responses do nothing until setDialogueDefinition has run on
 * the server. While the handler is open, entityId must point at a living entity within 8 blocks,
 * and on close a CinderTraderEntity at that id drops the handler.
 */
package garbevan.prominentbase.client.gui.dialogue;

import garbevan.prominentbase.data.dialogue.BakedDialogue;
import garbevan.prominentbase.data.dialogue.DialogueDefinition;
import garbevan.prominentbase.entity.CinderTraderEntity;
import garbevan.prominentbase.registry.ProminentBaseScreenHandlers;

import io.wispforest.owo.client.screens.SyncedProperty;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public class DialogueScreenHandler extends class_1703 {
    /** The dialogue currently shown, baked for this player. */
    public final SyncedProperty<BakedDialogue> dialogue = this.createProperty(BakedDialogue.class, BakedDialogue.EMPTY);
    /** The entity this dialogue is held with; -1 when opened without one (by command). */
    public final SyncedProperty<Integer> entityId = this.createProperty(Integer.class, -1);

    /** Server side only. */
    @Nullable
    private DialogueDefinition dialogueDefinition;

    private final class_1657 owner;

    public DialogueScreenHandler(int syncId, class_1661 playerInventory) {
        super(ProminentBaseScreenHandlers.DIALOGUE_SCREEN_HANDLER, syncId);
        this.owner = playerInventory.field_7546;

        this.addServerboundMessage(SelectResponse.class, message -> {
            // On the client the owner is not a server player and the definition is never set, so
            // only the server acts on responses.
            if (dialogueDefinition == null || !(owner instanceof class_3222 player)) {
                return;
            }

            // Baking uses the stored definition and the current entry, so a key works only if the
            // entry on screen offers it to this player.
            var next = dialogue.get().selectResponse(dialogueDefinition, player, message.key());
            if (next.isEmpty()) {
                // Not a response offered to this player
                return;
            }

            if (next.get().equals(BakedDialogue.EMPTY)) {
                player.method_7346();
            } else {
                dialogue.set(next.get());
            }
        });
    }

    /** Sent by the screen with the key of the response the player picked. */
    public record SelectResponse(String key) {}

    /** Sets the dialogue and shows its {@code greet} entry. */
    public void setDialogueDefinition(@Nullable DialogueDefinition definition) {
        this.dialogueDefinition = definition;
        if (definition != null && owner instanceof class_3222 player) {
            // When the definition has no greet entry the dialogue falls back to EMPTY rather than
            // staying as it was.
            dialogue.set(BakedDialogue.bake(definition, player, "greet").orElse(BakedDialogue.EMPTY));
        }
    }

    @Nullable
    private class_1297 getEntity(class_1657 player) {
        // A negative id means no entity, so nothing is looked up.
        return entityId.get() < 0 ? null : player.method_37908().method_8469(entityId.get());
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);

        // Lookup happens at close time, so a trader that has already left the world keeps its
        // reference to this handler.
        if (getEntity(player) instanceof CinderTraderEntity trader) {
            trader.removeDialogueHandler(this);
        }
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        // There are no slots to move between, so a quick-move always yields the empty stack.
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        if (entityId.get() < 0) {
            return true;
        }

        class_1297 entity = getEntity(player);
        // The player stays valid only while the entity exists, is alive and is within 8 blocks,
        // for example 7.9 blocks away but not 8.1.
        return entity != null && entity.method_5805() && entity.method_19538().method_24802(player.method_19538(), 8d);
    }
}
