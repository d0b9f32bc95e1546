// Stand-in for Minecraft's server.command.CommandManager (class_2170): the server's Brigadier dispatcher and
// literal()/argument() builders, with the vanilla commands the jobs need. execute() runs a command line and sends a
// failure to the source as an error.
package net.minecraft;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.google.gson.JsonParser;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.serialization.JsonOps;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_5364 environment;

    public class_2170(class_5364 environment) {
        this.environment = environment;
        vanillaCommands();
    }

    /** The vanilla commands the jobs need: /give <targets> <item> [count], /summon <entity> [x y z [nbt]], /gamemode <mode>, /tp <x> <y> <z>,
     *  /reload (the dynamic registries stay as loaded, as in the game; Fabric's END_DATA_PACK_RELOAD follows). */
    private void vanillaCommands() {
        dispatcher.register(method_9247("reload").requires(s -> s.method_9259(2)).executes(c -> {
            c.getSource().method_9226(() -> class_2561.method_48322("commands.reload.success", "Reloading!"), true);
            // Nothing is reloaded, and listeners get null as the resource manager, whereas the
            // game hands them the reloaded one.
            net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(c.getSource().method_9211(), null, true);
            return 1;
        }));
        Command<class_2168> give1 = c -> give(c, 1);
        dispatcher.register(method_9247("give").requires(s -> s.method_9259(2)).then(method_9244("targets", class_2186.method_9308())
                .then(method_9244("item", class_2232.method_9441()).executes(give1)
                        .then(method_9244("count", IntegerArgumentType.integer(1)).executes(c -> give(c, IntegerArgumentType.getInteger(c, "count")))))));
        ArgumentType<class_2487> nbt = reader -> { // an entity's NBT, written as (lenient) JSON: {trades:"prominent:a_trader"}
            String json = reader.getRemaining();
            reader.setCursor(reader.getTotalLength());
            try {
                return class_2487.field_25128.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).result().orElseThrow();
            } catch (RuntimeException e) {
                throw new SimpleCommandExceptionType(class_2561.method_48322("argument.nbt.invalid", "Invalid NBT: %s", json)).create();
            }
        };
        Command<class_2168> summonAt = c -> summon(c, new class_2338(IntegerArgumentType.getInteger(c, "x"), IntegerArgumentType.getInteger(c, "y"), IntegerArgumentType.getInteger(c, "z")), null);
        dispatcher.register(method_9247("summon").requires(s -> s.method_9259(2)).then(method_9244("entity", class_2232.method_9441())
                .executes(c -> summon(c, class_2338.method_49638(c.getSource().method_9222()), null))
                .then(method_9244("x", IntegerArgumentType.integer()).then(method_9244("y", IntegerArgumentType.integer()).then(method_9244("z", IntegerArgumentType.integer()).executes(summonAt)
                        .then(method_9244("nbt", nbt).executes(c -> summon(c, new class_2338(IntegerArgumentType.getInteger(c, "x"), IntegerArgumentType.getInteger(c, "y"),
                                IntegerArgumentType.getInteger(c, "z")), c.getArgument("nbt", class_2487.class)))))))));
        var gamemode = method_9247("gamemode").requires(s -> s.method_9259(2));
        for (class_1934 mode : class_1934.values()) gamemode.then(method_9247(mode.method_8381()).executes(c -> {
            // The mode is set and feedback sent even if the player already has that mode, whereas
            // Minecraft's /gamemode then changes nothing, sends no feedback and returns 0.
            c.getSource().method_9207().method_7336(mode);
            String name = mode.method_8381();
            class_2561 modeName = class_2561.method_48322("gameMode." + name, Character.toUpperCase(name.charAt(0)) + name.substring(1) + " Mode");
            c.getSource().method_9226(() -> class_2561.method_48322("commands.gamemode.success.self", "Set own game mode to %s", modeName), true);
            return 1;
        }));
        dispatcher.register(gamemode);
        // Only whole absolute coordinates parse here, whereas Minecraft's /tp also takes decimals,
        // ~ and ^ coordinates, entity targets and rotations.
        dispatcher.register(method_9247("tp").requires(s -> s.method_9259(2)).then(method_9244("x", IntegerArgumentType.integer()).then(method_9244("y", IntegerArgumentType.integer())
                .then(method_9244("z", IntegerArgumentType.integer()).executes(c -> { // block coordinates, centred as the game centres them
                    class_3222 p = c.getSource().method_9207();
                    double x = IntegerArgumentType.getInteger(c, "x") + 0.5, y = IntegerArgumentType.getInteger(c, "y"), z = IntegerArgumentType.getInteger(c, "z") + 0.5;
                    p.method_14251(c.getSource().method_9225(), x, y, z, p.method_36454(), p.method_36455());
                    c.getSource().method_9226(() -> class_2561.method_48322("commands.teleport.success.location.single", "Teleported %s to %s, %s, %s", p.method_5476(),
                            String.format(java.util.Locale.ROOT, "%f", x), String.format(java.util.Locale.ROOT, "%f", y), String.format(java.util.Locale.ROOT, "%f", z)), true);
                    return 1;
                })))));
    }

    private static int give(CommandContext<class_2168> c, int count) throws CommandSyntaxException {
        class_2960 id = class_2232.method_9443(c, "item");
        if (!class_7923.field_41178.method_10250(id)) throw new SimpleCommandExceptionType(class_2561.method_48322("argument.item.id.invalid", "Unknown item '%s'", id)).create();
        class_1792 item = class_7923.field_41178.method_10223(id);
        var targets = class_2186.method_9312(c, "targets");
        // Each target gets one stack of the full count, and the feedback always names the first
        // target with the single-target message, whereas Minecraft splits the count into stacks of
        // the item's maximum size, caps it at 100 stacks, and uses commands.give.success.multiple
        // when there are several targets.
        for (class_3222 target : targets) target.method_31548().method_7398(new class_1799(item, count));
        class_2561 name = new class_1799(item, count).method_7964();
        c.getSource().method_9226(() -> class_2561.method_48322("commands.give.success.single", "Gave %s [%s] to %s", count, name, targets.iterator().next().method_5476()), true);
        return targets.size();
    }

    private static int summon(CommandContext<class_2168> c, class_2338 pos, class_2487 nbt) throws CommandSyntaxException {
        class_2960 id = class_2232.method_9443(c, "entity");
        class_3218 world = c.getSource().method_9225();
        class_1299<?> type = class_7923.field_41177.method_10250(id) ? class_7923.field_41177.method_10223(id) : null;
        class_1297 entity = type == null ? null : nbt == null ? type.method_47821(world, pos, class_3730.field_16462) : type.method_5883(world);
        if (entity == null) throw new SimpleCommandExceptionType(class_2561.method_48322("commands.summon.failed", "Unable to summon entity")).create();
        if (nbt != null) { // with NBT the entity is read from it and not initialized, as the game does
            entity.method_5651(nbt);
            entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, entity.method_36454(), entity.method_36455());
            world.method_8649(entity);
        }
        c.getSource().method_9226(() -> class_2561.method_48322("commands.summon.success", "Summoned new %s", entity.method_5476()), true);
        return 1;
    }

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
                // This text has no colour, underline or click-to-suggest, whereas Minecraft greys
                // the context, shows the rest in red underline and makes the marker red italic.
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
