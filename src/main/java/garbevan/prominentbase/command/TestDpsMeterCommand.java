/*
 * Registers a client-only command with no arguments that flips DpsMeterHud's test mode and reports
 * the new state as feedback.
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
import net.minecraft.class_310;
import net.minecraft.class_7157;
import net.minecraft.class_746;

/**
 * Dev command that toggles the DPS meter HUD test mode client-side.
 *
 * <pre>
 *   /prominent:test_dps_meter   (= toggle on/off)
 * </pre>
 */
@Environment(EnvType.CLIENT)
public class TestDpsMeterCommand implements ClientCommandRegistrationCallback {

    @Override
    public void register(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess) {
        dispatcher.register(ClientCommandManager.literal("prominent:test_dps_meter")
            .requires(source -> {
                // Same gate as the challenge end screen test command: a local player must exist
                // and pass method_5687(2), otherwise the command is unavailable.
                class_746 player = class_310.method_1551().field_1724;
                return player != null && player.method_5687(2);
            })
            .executes(ctx -> {
                // toggleTestMode returns the state after flipping, so the message reports what is
                // now in effect; repeating the command alternates between enabled and disabled.
                boolean active = DpsMeterHud.toggleTestMode();
                ctx.getSource().sendFeedback(class_2561.method_43470(
                    active ? "DPS meter test mode enabled" : "DPS meter test mode disabled"));
                return 1;
            })
        );
    }
}
