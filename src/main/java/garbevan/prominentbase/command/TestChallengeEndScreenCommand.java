/*
 * Registers a client-only command whose win and lose branches build a ShowChallengeEndScreenS2C
 * packet locally from fixed sample values and open ChallengeEndScreen with it, so no server or
 * running challenge is involved. Each executes lambda reads its arguments, calls showFakeWinScreen
 * or showFakeLoseScreen, sends one feedback line and returns 1. Both builders share
 * fakeDpsEntries, which reads the local player to place them in the table.
 */
package garbevan.prominentbase.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import garbevan.prominentbase.client.gui.ChallengeEndScreen;
import garbevan.prominentbase.mythicchallenge.MythicChallengeData;
import garbevan.prominentbase.mythicchallenge.MythicChallengeRecordsComponent;
import garbevan.prominentbase.network.s2c.ShowChallengeEndScreenS2C;

import java.util.List;
import java.util.UUID;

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
 * Dev command — pops up the win or lose end-of-challenge screen client-side
 * without needing to actually run a Mythic Challenge.
 *
 *   /prominent:test_challenge_screen win [level <level> [<upgrade>]]
 *   /prominent:test_challenge_screen lose [timeout|player_died|all_left]
 *
 * The win reward is taken from MythicChallengeData.getCinderReward.
 */
@Environment(EnvType.CLIENT)
public class TestChallengeEndScreenCommand implements ClientCommandRegistrationCallback {

    /** Five sample DPS entries; the local player is included under their own name. */
    private static List<ShowChallengeEndScreenS2C.DpsEntry> fakeDpsEntries() {
        // The player reference may be null; the fallbacks keep the list buildable by using a fresh
        // random UUID and the name "You".
        class_746 player = class_310.method_1551().field_1724;
        UUID selfUuid = player != null ? player.method_5667() : UUID.randomUUID();
        String selfName = player != null ? player.method_7334().getName() : "You";
        // Rows are in descending order of the int column, with the local player second; in every
        // row the long is the int times 272 (3120 × 272 = 848640), which matches the 5440-tick win
        // fight at 20 ticks per second.
        return List.of(
            new ShowChallengeEndScreenS2C.DpsEntry(UUID.randomUUID(), "Aldric",    3120, 848640L),
            new ShowChallengeEndScreenS2C.DpsEntry(selfUuid,           selfName,   2300, 625600L),
            new ShowChallengeEndScreenS2C.DpsEntry(UUID.randomUUID(), "Brenna",    1745, 474640L),
            new ShowChallengeEndScreenS2C.DpsEntry(UUID.randomUUID(), "Corvin",     980, 266560L),
            new ShowChallengeEndScreenS2C.DpsEntry(UUID.randomUUID(), "Dagny",      615, 167280L)
        );
    }

    /**
     * The command limits level to at least 1 and upgrade to 1..3 (default 2), so level - 1 is
     * never negative. Example: level 3, upgrade 2 gives PopupStats(2, 2, 6100) and a reward of
     * getCinderReward(3) + 2.
     */
    private void showFakeWinScreen(int level, int upgrade) {
        class_310 client = class_310.method_1551();
        long fightTimeTicks = 5440L; // 4m 32s
        // Argument order must match the packet constructor; the third stat adds 660 ticks to the
        // fight time.
        ShowChallengeEndScreenS2C packet = new ShowChallengeEndScreenS2C(
            MythicChallengeData.EndState.WIN,
            MythicChallengeData.LoseCause.NONE,
            new MythicChallengeRecordsComponent.PopupStats(level - 1, level - 1, fightTimeTicks + 660L),
            level,
            "minecraft:ender_dragon",
            upgrade,
            fightTimeTicks,
            MythicChallengeData.getCinderReward(level) + upgrade,
            "",  // killedBy — not applicable in win
            fakeDpsEntries()
        );
        // The packet is never sent over the network; it only serves as the data ChallengeEndScreen
        // renders.
        client.method_1507(new ChallengeEndScreen(packet));
    }

    /**
     * Shared by all four lose branches, which choose the state and cause pair; every PopupStats
     * field is -1, reward and fight time are 0, and killedBy is "TestPlayer" only for PLAYER_DIED.
     */
    private void showFakeLoseScreen(MythicChallengeData.EndState state, MythicChallengeData.LoseCause cause) {
        class_310 client = class_310.method_1551();
        ShowChallengeEndScreenS2C packet = new ShowChallengeEndScreenS2C(
            state,
            cause,
            new MythicChallengeRecordsComponent.PopupStats(-1, -1, -1L),
            1,
            "",
            0,
            0L,
            0,
            cause == MythicChallengeData.LoseCause.PLAYER_DIED ? "TestPlayer" : "",
            fakeDpsEntries()
        );
        client.method_1507(new ChallengeEndScreen(packet));
    }

    @Override
    public void register(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess) {
        dispatcher.register(ClientCommandManager.literal("prominent:test_challenge_screen")
            .requires(source -> {
                // With no local player, or when method_5687(2) returns false, the requirement
                // fails and the command cannot be used.
                class_746 player = class_310.method_1551().field_1724;
                return player != null && player.method_5687(2);
            })
            .then(ClientCommandManager.literal("win")
                .then(ClientCommandManager.literal("level")
                    .then(ClientCommandManager.argument("level", IntegerArgumentType.integer(1))
                        .executes(ctx -> {
                            // IntegerArgumentType.integer(1) makes Brigadier reject 0 and
                            // negatives before this runs; without an upgrade argument the upgrade
                            // is 2.
                            int level = IntegerArgumentType.getInteger(ctx, "level");
                            showFakeWinScreen(level, 2);
                            ctx.getSource().sendFeedback(class_2561.method_43470("Showing fake win screen for level " + level));
                            return 1;
                        })
                        .then(ClientCommandManager.argument("upgrade", IntegerArgumentType.integer(1, 3))
                            .executes(ctx -> {
                                // Reached only when both arguments are given; an upgrade outside
                                // 1..3 fails parsing.
                                int level = IntegerArgumentType.getInteger(ctx, "level");
                                int upgrade = IntegerArgumentType.getInteger(ctx, "upgrade");
                                showFakeWinScreen(level, upgrade);
                                ctx.getSource().sendFeedback(class_2561.method_43470("Showing fake win screen for level " + level + ", upgrade +" + upgrade));
                                return 1;
                            }))
                    ))
                .executes(ctx -> {
                    // Bare win acts like win level 1 with upgrade 2, so the popup stats become (0,
                    // 0, 6100).
                    showFakeWinScreen(1, 2);
                    ctx.getSource().sendFeedback(class_2561.method_43470("Showing fake win screen for level 1"));
                    return 1;
                })
            )
            .then(ClientCommandManager.literal("lose")
                .then(ClientCommandManager.literal("timeout").executes(ctx -> {
                    // Timeout has its own end state with cause NONE, while the other lose variants
                    // all use EndState.LOSE.
                    showFakeLoseScreen(MythicChallengeData.EndState.TIMEOUT, MythicChallengeData.LoseCause.NONE);
                    ctx.getSource().sendFeedback(class_2561.method_43470("Showing fake lose screen (timeout)"));
                    return 1;
                }))
                .then(ClientCommandManager.literal("player_died").executes(ctx -> {
                    showFakeLoseScreen(MythicChallengeData.EndState.LOSE, MythicChallengeData.LoseCause.PLAYER_DIED);
                    ctx.getSource().sendFeedback(class_2561.method_43470("Showing fake lose screen (player died)"));
                    return 1;
                }))
                .then(ClientCommandManager.literal("all_left").executes(ctx -> {
                    showFakeLoseScreen(MythicChallengeData.EndState.LOSE, MythicChallengeData.LoseCause.ALL_LEFT);
                    ctx.getSource().sendFeedback(class_2561.method_43470("Showing fake lose screen (all left)"));
                    return 1;
                }))
                .executes(ctx -> {
                    // Bare lose shows the LOSE state with cause NONE and an empty killedBy.
                    showFakeLoseScreen(MythicChallengeData.EndState.LOSE, MythicChallengeData.LoseCause.NONE);
                    ctx.getSource().sendFeedback(class_2561.method_43470("Showing fake lose screen"));
                    return 1;
                })
            )
        );
    }
}
