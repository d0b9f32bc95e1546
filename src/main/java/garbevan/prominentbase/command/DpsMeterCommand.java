/*
 * Registers a client-only command, prominent:dps_meter, that flips the DPS meter HUD on or off and
 * reports the new state back through a translated chat message.
 */
package garbevan.prominentbase.command;

import com.mojang.brigadier.CommandDispatcher;

import garbevan.prominentbase.client.hud.DpsMeterHud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

@Environment(EnvType.CLIENT)
public class DpsMeterCommand implements ClientCommandRegistrationCallback {
    @Override
    public void register(
            CommandDispatcher<FabricClientCommandSource> commandDispatcher,
            class_7157 commandRegistryAccess
    ) {

        commandDispatcher.register(
                ClientCommandManager
                        .literal("prominent:dps_meter")
                        .executes(ctx -> {
                            // toggle returns the state after the flip, so true means the meter was
                            // just switched on and selects the enabled message key.
                            boolean enabled = DpsMeterHud.toggle();
                            ctx.getSource().sendFeedback(
                                    class_2561.method_43471(
                                            enabled ?
                                                    "prominent.dps_meter.enabled" : 
                                                    "prominent.dps_meter.disabled"));

                            // Returning 1 reports one successful execution to Brigadier, and there
                            // is no failure path.
                            return 1;
                        })
        );
    }
}
