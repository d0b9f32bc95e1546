/*
 * Registers a client-side command that flips the static photoMode flag on PrimordialForgeRenderer
 * and reports the new state. The flag is a single static value on the client, so one run changes
 * it for everything that reads it. The messages say that enabled means text and progress bars are
 * hidden.
 */
package garbevan.prominentbase.command;

import com.mojang.brigadier.CommandDispatcher;

import garbevan.prominentbase.client.render.block.PrimordialForgeRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

@Environment(EnvType.CLIENT)
public class PrimordialForgePhotomodeCommand implements ClientCommandRegistrationCallback {

    @Override
    public void register(CommandDispatcher<FabricClientCommandSource> commandDispatcher, class_7157 commandRegistryAccess) {
        commandDispatcher.register(ClientCommandManager.literal("prominent:primordial_forge_photomode")
                .executes((ctx) -> {
                    // This toggles rather than sets the flag, so running the command twice
                    // restores the previous state.
                    PrimordialForgeRenderer.photoMode = !PrimordialForgeRenderer.photoMode;
                    ctx.getSource().sendFeedback(class_2561.method_43470(PrimordialForgeRenderer.photoMode
                            ? "Primordial Forge photo mode enabled: text and progress bars are hidden."
                            : "Primordial Forge photo mode disabled: text and progress bars are shown."));
                    return 1;
                }));
    }
}
