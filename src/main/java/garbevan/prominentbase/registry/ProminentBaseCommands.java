/*
 * Subscribes command objects to Fabric's command registration events in two groups, server
 * commands and client commands. Each call adds a listener; the commands are built later, when the
 * event fires and hands over a dispatcher. registerClientCommands uses Fabric's client-side
 * callback, so it belongs only in client initialization. registerCommands uses the common callback
 * and can run in either environment.
 */
package garbevan.prominentbase.registry;

import garbevan.prominentbase.command.CindersCommand;
import garbevan.prominentbase.command.DpsMeterCommand;
import garbevan.prominentbase.command.DummyPlayerCommand;
import garbevan.prominentbase.command.DumpRegionCommand;
import garbevan.prominentbase.command.EndAllChallengesCommand;
import garbevan.prominentbase.command.GiveLootboxCommand;
import garbevan.prominentbase.command.HourglassCommand;
import garbevan.prominentbase.command.HourglassTimeCommand;
import garbevan.prominentbase.command.InvalidateLootboxesCommand;
import garbevan.prominentbase.command.NpcItemPosCommand;
import garbevan.prominentbase.command.OpenDialogueCommand;
import garbevan.prominentbase.command.OpenLotteryCommand;
import garbevan.prominentbase.command.OpenQuestsCommand;
import garbevan.prominentbase.command.PrimordialForgePhotomodeCommand;
import garbevan.prominentbase.command.SetPrimordialForgeStageCommand;
import garbevan.prominentbase.command.SetPrimordialForgeUnlockedCommand;
import garbevan.prominentbase.command.TestChallengeEndScreenCommand;
import garbevan.prominentbase.command.TestDpsMeterCommand;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class ProminentBaseCommands {
    public static void registerCommands() {
        // Passing an object registers it as a listener, so each command class has to implement the
        // callback interface that this event expects.
        CommandRegistrationCallback.EVENT.register(new CindersCommand());
        CommandRegistrationCallback.EVENT.register(new OpenDialogueCommand());
        CommandRegistrationCallback.EVENT.register(new OpenLotteryCommand());
        CommandRegistrationCallback.EVENT.register(new GiveLootboxCommand());
        CommandRegistrationCallback.EVENT.register(new InvalidateLootboxesCommand());
        CommandRegistrationCallback.EVENT.register(new SetPrimordialForgeStageCommand());
        CommandRegistrationCallback.EVENT.register(new SetPrimordialForgeUnlockedCommand());
        CommandRegistrationCallback.EVENT.register(new EndAllChallengesCommand());
        CommandRegistrationCallback.EVENT.register(new HourglassCommand());
        CommandRegistrationCallback.EVENT.register(new HourglassTimeCommand());

        CommandRegistrationCallback.EVENT.register(new OpenQuestsCommand());

        CommandRegistrationCallback.EVENT.register(new DumpRegionCommand());

        CommandRegistrationCallback.EVENT.register(new DummyPlayerCommand());

        // A command added here becomes available only after the next time the server builds its
        // command tree, not at the moment this line runs.
        CommandRegistrationCallback.EVENT.register(new NpcItemPosCommand());
    }

    /**
     * ClientCommandRegistrationCallback is part of Fabric's client API. Calling this from code
     * that also runs on a dedicated server would reference classes that the server does not have.
     */
    public static void registerClientCommands() {
        ClientCommandRegistrationCallback.EVENT.register(new TestChallengeEndScreenCommand());
        ClientCommandRegistrationCallback.EVENT.register(new DpsMeterCommand());
        ClientCommandRegistrationCallback.EVENT.register(new TestDpsMeterCommand());

        // Client commands are registered with the client dispatcher and run locally, without a
        // round trip to the server.
        ClientCommandRegistrationCallback.EVENT.register(new PrimordialForgePhotomodeCommand());
    }
}
