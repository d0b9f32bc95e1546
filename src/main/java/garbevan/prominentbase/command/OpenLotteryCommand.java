/*
 * Registers an operator command that runs a lottery, named by identifier, for the calling player.
 * Suggestions and lookup both use the lottery data registry of the source's world, so tab
 * completion offers each registered key. Execution passes the player and the id to
 * LotteryHelper.runLottery.
 */
package garbevan.prominentbase.command;

import com.mojang.brigadier.CommandDispatcher;

import garbevan.prominentbase.data.lottery.LotteryData;
import garbevan.prominentbase.data.lottery.LotteryHelper;
import garbevan.prominentbase.registry.ProminentBaseRegistries;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2232;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class OpenLotteryCommand implements CommandRegistrationCallback {
    @Override
    public void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("prominent:open_lottery")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("lottery", class_2232.method_9441()).suggests((ctx, builder) -> {
                    class_2378<LotteryData> registry = ProminentBaseRegistries.getLotteryDataRegistry(ctx.getSource().method_9225());
                    registry.method_42021().forEach(it -> {
                        builder.suggest(it.method_29177().toString());
                    });
                    return builder.buildFuture();
                }).executes((ctx) -> {
                    class_2378<LotteryData> registry = ProminentBaseRegistries.getLotteryDataRegistry(ctx.getSource().method_9225());
                    class_2960 lotteryId = ctx.getArgument("lottery", class_2960.class);
                    LotteryData lottery = registry.method_10223(lotteryId);

                    class_3222 player = ctx.getSource().method_44023();
                    
                    // Returns 0 on success, and -1 when the id is not in the registry or the
                    // source is not a player; nothing is sent to the caller on failure.
                    if (lottery != null && player != null) {
                        LotteryHelper.runLottery(ctx.getSource().method_44023(), lotteryId);
                        return 0;
                    }

                    return -1;
                }))
        );
    }
}
