/*
 * Registers an operator command that sets the Primordial Forge unlocked flag for the players
 * matched by a selector argument. For each matched player, it fetches the progress component
 * through PrimordialForgeProgressComponent.KEY, writes the boolean, and sends a translatable
 * success message with the value and the player's name.
 */
package garbevan.prominentbase.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;

import garbevan.prominentbase.data.primordialforge.PrimordialForgeProgressComponent;

import java.util.Collection;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class SetPrimordialForgeUnlockedCommand implements CommandRegistrationCallback {

    @Override
    public void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("prominent:set_primordial_forge_unlocked")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("players", class_2186.method_9308())
                        .then(class_2170.method_9244("unlocked", BoolArgumentType.bool())
                                .executes((ctx) -> {
                                    boolean unlocked = BoolArgumentType.getBool(ctx, "unlocked");
                                    Collection<class_3222> players = class_2186.method_9312(ctx, "players");

                                    // Sends one message per player, so a selector matching three
                                    // players yields three lines; the command returns 0 whatever
                                    // the count.
                                    for (class_3222 player : players) {
                                        PrimordialForgeProgressComponent component = PrimordialForgeProgressComponent.KEY.get(player);
                                        component.setUnlocked(unlocked);
                                        ctx.getSource().method_45068(class_2561.method_43469("prominent.command.set_primordial_forge_unlocked.success",
                                                unlocked, player.method_5477()));
                                    }

                                    return 0;
                                })
                        )
                )
        );
    }
}
