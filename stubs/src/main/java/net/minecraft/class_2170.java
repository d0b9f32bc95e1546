// Stand-in for Minecraft's server.command.CommandManager (class_2170): the server's Brigadier dispatcher and
// literal()/argument() builders. execute() runs a command line and sends a failure to the source as an error.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_5364 environment;

    public class_2170(class_5364 environment) { this.environment = environment; }

    public CommandDispatcher<class_2168> method_9235() { return dispatcher; } // getDispatcher
    public class_5364 environment() { return environment; }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) { return LiteralArgumentBuilder.literal(literal); } // literal
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); } // argument

    /** Runs {@code command} (a leading '/' is dropped); syntax errors and failures go to the source as errors. */
    public int method_44252(class_2168 source, String command) { // executeWithPrefix
        return method_9249(source, command.startsWith("/") ? command.substring(1) : command);
    }

    public int method_9249(class_2168 source, String command) { // execute
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(e.getRawMessage() instanceof class_2561 t ? t : class_2561.method_43470(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int cursor = Math.min(e.getInput().length(), e.getCursor());
                String context = (cursor > 10 ? "..." : "") + e.getInput().substring(Math.max(0, cursor - 10), cursor) + e.getInput().substring(cursor);
                source.method_9213(class_2561.method_43470(context).method_10852(class_2561.method_48322("command.context.here", "<--[HERE]")));
            }
            return 0;
        } catch (RuntimeException e) {
            source.method_9213(class_2561.method_48322("command.failed", "An unexpected error occurred trying to execute that command"));
            org.slf4j.LoggerFactory.getLogger("CommandManager").error("Command exception: /{}", command, e);
            return 0;
        }
    }

    public static enum class_5364 { // RegistrationEnvironment
        field_25419, // ALL
        field_25420, // DEDICATED
        field_25421; // INTEGRATED
    }
}
