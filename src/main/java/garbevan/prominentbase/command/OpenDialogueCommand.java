/*
 * Registers a "prominent:dialogue" command that takes one "dialogue" argument and suggests every
 * key in the dialogue definition registry for it. When run, it looks up the definition under the
 * parsed id and opens a menu for the calling player whose handler holds that definition. Any
 * exception during lookup or opening is logged and sent back to the source as an error, and the
 * command returns -1; otherwise it returns 0.
 */
package garbevan.prominentbase.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.client.gui.dialogue.DialogueScreenHandler;
import garbevan.prominentbase.data.dialogue.DialogueDefinition;
import garbevan.prominentbase.registry.ProminentBaseRegistries;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2232;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_7157;

public class OpenDialogueCommand implements CommandRegistrationCallback {

    @Override
    public void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        // The method_9259(2) check on the source runs before parsing, so a source that fails it
        // never sees the suggestions or the handler.
        dispatcher.register(class_2170.method_9247("prominent:dialogue")
                .requires((it) -> it.method_9259(2))
                .then(class_2170.method_9244("dialogue", class_2232.method_9441()).suggests((ctx, builder) -> {
                    // Suggestions reach the registry through method_30497().method_30530 with the
                    // registry key, while execution uses
                    // ProminentBaseRegistries.getDialogueDefinitionRegistry on method_9225().
                    class_2378<DialogueDefinition> registry = ctx.getSource()
                            .method_30497()
                            .method_30530(ProminentBaseRegistries.DIALOGUE_DEFINITION_KEY);
                    registry.method_42021().forEach((it) -> {
                        // Each suggestion is the toString of the key's method_29177 value, which
                        // is the same class_2960 form that method_9443 later parses back.
                        builder.suggest(it.method_29177().toString());
                    });
                    return builder.buildFuture();
                }).executes(OpenDialogueCommand::openDialogueScreen))
        );
    }

    private static int openDialogueScreen(CommandContext<class_2168> ctx) {
        try {
            class_2378<DialogueDefinition> registry = ProminentBaseRegistries.getDialogueDefinitionRegistry(ctx.getSource().method_9225());
            class_2960 dialogueId = class_2232.method_9443(ctx, "dialogue");
            DialogueDefinition dialogue = registry.method_10223(dialogueId);
            // A source that gives null here skips the menu entirely, but the method still returns
            // 0.
            class_3222 player = ctx.getSource().method_44023();
            if (player != null) {
                // The anonymous class_3908 gives an empty title and builds the handler. The
                // definition is captured from the enclosing lookup and set before the handler is
                // returned.
                player.method_17355(new class_3908() {
                    public class_2561 method_5476() {
                        return class_2561.method_30163("");
                    }

                    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
                        DialogueScreenHandler handler = new DialogueScreenHandler(syncId, playerInventory);
                        handler.setDialogueDefinition(dialogue);
                        return handler;
                    }
                });
            }

            return 0;
        } catch (Exception e) {
            ProminentBase.LOGGER.error("Couldn't open dialogue. ", e);
            ctx.getSource().method_9213(class_2561.method_43470("Couldn't open dialogue: " + e.getMessage()));
            return -1;
        }
    }
}
