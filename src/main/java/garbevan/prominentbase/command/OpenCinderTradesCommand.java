/*
 * Registers an operator-only command, prominent:open_cinder_trades, with an identifier argument
 * named trades; the executor set on the literal returns 0, and openCinderTrades reads that
 * identifier and returns 0.
 */
package garbevan.prominentbase.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2232;
import net.minecraft.class_7157;

public class OpenCinderTradesCommand implements CommandRegistrationCallback {
    @Override
    public void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("prominent:open_cinder_trades")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("trades", class_2232.method_9441()))
                .executes(ctx -> 0));
    }

    private int openCinderTrades(CommandContext<class_2168> ctx) {
        class_2232.method_9443(ctx, "trades");
        return 0;
    }
}
