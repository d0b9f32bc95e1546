/*
 * Shows the dialogue held in the handler's synced property. The dialogue's sound plays when the
 * screen opens and again with every update. Each update rebuilds the panel from scratch. The panel
 * holds the text, revealed one character every TEXT_INTERVAL milliseconds, and one button per
 * response. A button click only sends that response's key to the handler. Any follow-up dialogue
 * arrives through the same synced property and goes through the same rebuild. The sound plays at
 * the speaking entity's position, or at the local player when the handler's entity id resolves to
 * no entity.
 */
package garbevan.prominentbase.client.gui.dialogue;

import garbevan.prominentbase.client.gui.components.DialogueButtonComponent;
import garbevan.prominentbase.client.gui.components.DialogueTextComponent;
import garbevan.prominentbase.data.dialogue.BakedDialogue;
import garbevan.prominentbase.util.TextUtils;

import io.wispforest.owo.ui.base.BaseOwoHandledScreen;
import io.wispforest.owo.ui.container.Containers;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.VerticalAlignment;

import net.minecraft.class_1297;
import net.minecraft.class_1109;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

import org.jetbrains.annotations.NotNull;

public class DialogueScreen extends BaseOwoHandledScreen<FlowLayout, DialogueScreenHandler> {
    private static final int PANEL_WIDTH = 260;
    // Milliseconds per revealed character of the dialogue text
    private static final long TEXT_INTERVAL = 20;

    /**
     * Replaced by the observer on every update; build always reads the latest value.
     */
    private BakedDialogue dialogue;
    private FlowLayout rootComponent = null;

    public DialogueScreen(DialogueScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, class_2561.method_43473());

        dialogue = handler.dialogue.get();
        // Called once here for the first dialogue; the observer below plays the sound of each
        // later one.
        playSound(dialogue);
        handler.dialogue.observe(it -> {
            dialogue = it;
            playSound(it);
            // Null until the first build. An update before then only stores the dialogue and plays
            // its sound.
            if (rootComponent != null) {
                rootComponent.clearChildren();
                build(rootComponent);
            }
        });

        // Move the player inventory title out of view
        this.field_25269 = 1_000_000;
    }

    @Override
    protected @NotNull OwoUIAdapter<FlowLayout> createAdapter() {
        return OwoUIAdapter.create(this, Containers::verticalFlow);
    }

    @Override
    protected void build(FlowLayout rootComponent) {
        this.rootComponent = rootComponent;
        rootComponent.surface(Surface.VANILLA_TRANSLUCENT);
        // Aligned to the bottom, and the panel's bottom margin keeps it 24 pixels above the edge.
        rootComponent.alignment(HorizontalAlignment.CENTER, VerticalAlignment.BOTTOM);

        // Returns after the background is set, so an empty dialogue shows only the translucent
        // backdrop.
        if (dialogue.text().isEmpty() && dialogue.responses().isEmpty()) {
            // Nothing baked yet
            return;
        }

        var panel = Containers.verticalFlow(Sizing.fixed(PANEL_WIDTH), Sizing.content());
        panel.surface(Surface.DARK_PANEL);
        panel.padding(Insets.of(10));
        panel.gap(4);
        panel.margins(Insets.bottom(24));
        panel.alignment(HorizontalAlignment.CENTER, VerticalAlignment.TOP);

        // At 20 ms per character, a 150-character line takes 3000 ms to reveal fully.
        var text = DialogueTextComponent.of(TextUtils.translatableWithMissingKey(dialogue.text(), dialogue.text()), TEXT_INTERVAL);
        text.shadow(true);
        text.horizontalSizing(Sizing.fill(100));
        panel.child(text.margins(Insets.bottom(6)));

        for (BakedDialogue.Option response : dialogue.responses()) {
            var label = TextUtils.translatableWithMissingKey(response.text(), response.text());
            // Each button sends only the response's key; the screen itself does not change until
            // the handler syncs a new dialogue.
            panel.child(DialogueButtonComponent.create(label, iconOf(response), button ->
                    this.field_2797.sendMessage(new DialogueScreenHandler.SelectResponse(response.key()))));
        }

        rootComponent.child(panel);
    }

    /**
     * With no icon id, the button gets an empty stack.
     */
    private static class_1799 iconOf(BakedDialogue.Option response) {
        return response.icon()
                .map(id -> class_7923.field_41178.method_10223(id).method_7854())
                .orElse(class_1799.field_8037);
    }

    private void playSound(BakedDialogue dialogue) {
        if (dialogue.sound().isEmpty()) {
            return;
        }
        class_3414 sound = dialogue.sound().get();
        var client = class_310.method_1551();
        // Without a loaded world and local player, there is no position to play at, so the sound
        // is skipped.
        if (client.field_1687 == null || client.field_1724 == null) {
            return;
        }

        // From the speaking NPC when there is one
        class_1297 speaker = client.field_1687.method_8469(this.field_2797.entityId.get());
        // Falls back to the local player when the handler's entity id matches no entity in the
        // client world.
        class_1297 source = speaker != null ? speaker : client.field_1724;
        // Plays once at the source's block position, with volume and pitch both 1.
        client.method_1483().method_4873(new class_1109(
                sound,
                class_3419.field_15254,
                1f, 1f,
                client.field_1687.field_9229,
                source.method_24515()));
    }
}
