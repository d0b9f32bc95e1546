/*
 * Registers prominent:end_all_challenges for sources that pass the level-2 permission check; it
 * calls closeAllChallenges on the MythicChallengesComponent fetched for the source's world.
 */
package garbevan.prominentbase.command;

import com.mojang.brigadier.CommandDispatcher;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.mythicchallenge.MythicChallengesComponent;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_7157;

public class EndAllChallengesCommand implements CommandRegistrationCallback {
    @Override
    public void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {

        dispatcher.register(class_2170.method_9247("prominent:end_all_challenges")
                .requires((source) -> source.method_9259(2))
                .executes(ctx -> {
                    // Any exception from the component lookup or from closing is logged and
                    // swallowed, so the command itself does not fail.
                    try {
                        class_3218 world = ctx.getSource().method_9225();
                        MythicChallengesComponent component = MythicChallengesComponent.KEY.get(world.method_14170());
                        component.closeAllChallenges();
                    } catch (Exception e) {
                        ProminentBase.LOGGER.error("Error closing challenges: ", e);
                    }
                    
                    // The result is 0 whether or not closing succeeded, so the return value
                    // carries no success signal.
                    return 0;
                }));
    }
}
