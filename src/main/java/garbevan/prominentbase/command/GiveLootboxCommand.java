/*
 * Registers /prominent:give_lootbox <players> <lottery> for sources with permission level 2. It
 * gives each selected player a loot box for a lottery id through LotteryHelper.giveLootbox. Tab
 * completion lists every key of the world's lottery data registry. The identifier argument accepts
 * any id, so execution checks the typed id against that registry first.
 */
package garbevan.prominentbase.command;

import com.mojang.brigadier.CommandDispatcher;

import garbevan.prominentbase.data.lottery.LotteryData;
import garbevan.prominentbase.data.lottery.LotteryHelper;
import garbevan.prominentbase.registry.ProminentBaseRegistries;

import java.util.Collection;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2232;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class GiveLootboxCommand implements CommandRegistrationCallback {
    @Override
    public void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("prominent:give_lootbox")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("players", class_2186.method_9308())
                        .then(class_2170.method_9244("lottery", class_2232.method_9441()).suggests((ctx, builder) -> {
                            // Suggestions come from the registry of the source's world, as full
                            // identifier strings.
                            class_2378<LotteryData> registry = ProminentBaseRegistries.getLotteryDataRegistry(ctx.getSource().method_9225());
                            registry.method_42021().forEach(it -> {
                                builder.suggest(it.method_29177().toString());
                            });
                            return builder.buildFuture();
                        }).executes(ctx -> {
                            class_2960 lotteryId = class_2232.method_9443(ctx, "lottery");
                            class_2378<LotteryData> registry = ProminentBaseRegistries.getLotteryDataRegistry(ctx.getSource().method_9225());
                            // Unknown ids fail before the players are resolved, so nobody gets a
                            // box and the command yields -1.
                            if (registry.method_10223(lotteryId) == null) {
                                ctx.getSource().method_9213(class_2561.method_43469("prominent.command.give_lootbox.unknown", lotteryId.toString()));
                                return -1;
                            }

                            Collection<class_3222> players = class_2186.method_9312(ctx, "players");
                            for (class_3222 player : players) {
                                LotteryHelper.giveLootbox(player, lotteryId);
                                // One feedback line is sent per player given a box.
                                ctx.getSource().method_45068(class_2561.method_43469("prominent.command.give_lootbox.success", lotteryId.toString(), player.method_5477()));
                            }
                            // The result is the number of players that were given a box.
                            return players.size();
                        })
                )
            )
        );
    }
}
