/*
 * Registers the command prominent:dummy_player, limited to permission level 2. When run by a
 * player inside a mythic challenge world, it raises that challenge's dummy-player count by one.
 * The checks run in a fixed order: the world must be a challenge world, an unended challenge must
 * be stored for it, and the party must be below MythicChallenge.MAX_PLAYERS. The command returns 0
 * with an error at the first failing check and 1 on success.
 */
package garbevan.prominentbase.command;

import com.mojang.brigadier.CommandDispatcher;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.mythicchallenge.MythicChallenge;
import garbevan.prominentbase.mythicchallenge.MythicChallengesComponent;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class DummyPlayerCommand implements CommandRegistrationCallback {
    @Override
    public void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess,
            class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("prominent:dummy_player")
            .requires((source) -> source.method_9259(2))
            .executes(ctx -> {
                try {
                    // Throws when the source is not a player; the catch below logs this and
                    // returns 0 without messaging the sender.
                    class_3222 player = ctx.getSource().method_9207();
                    class_3218 world = player.method_51469();
                    if (!MythicChallenge.isChallengeWorld(world)) {
                        ctx.getSource().method_9213(class_2561.method_43470("Dummy players can only be added inside a mythic challenge."));
                        return 0;
                    }

                    MythicChallengesComponent component = MythicChallengesComponent.KEY.get(world.method_14170());
                    // The challenge is looked up by the UUID derived from the world, in the
                    // component fetched just above.
                    MythicChallenge challenge = component.getChallenge(MythicChallenge.uuidFromWorld(world));

                    if (challenge == null || challenge.data.hasEnded()) {
                        ctx.getSource().method_9213(class_2561.method_43470("No active challenge in this world."));
                        return 0;
                    }

                    if (challenge.data.partySize() >= MythicChallenge.MAX_PLAYERS) {
                        ctx.getSource().method_9213(class_2561.method_43470("Party is already at the maximum of 5 players."));
                        return 0;
                    }

                    challenge.data.dummyPlayers++;
                    // Read after the increment, so the feedback reports the party size as
                    // partySize computes it with the new dummy in place. The true flag also
                    // broadcasts the message to other operators.
                    int partySize = challenge.data.partySize();
                    ctx.getSource().method_9226(() -> class_2561.method_43470("Added a virtual dummy player (" + challenge.data.dummyPlayers + " total, party size " + partySize + ")."), true);
                    return 1;
                } catch (Exception e) {
                    ProminentBase.LOGGER.error("Error adding dummy player: ", e);
                    return 0;
                }
            })
        );
    }
}
