// Stand-in for Minecraft's command.argument.EntityArgumentType (class_2186): parses a player name, UUID or selector
// (@s, @p, @a, @e, @r with optional [..] filters) into an EntitySelector.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.*;

public class class_2186 implements ArgumentType<class_2300> {
    public static final SimpleCommandExceptionType field_9860 = new SimpleCommandExceptionType(class_2561.method_48322("argument.entity.toomany", "Only one entity is allowed, but the provided selector allows more than one")); // TOO_MANY_ENTITIES_EXCEPTION
    public static final SimpleCommandExceptionType field_9865 = new SimpleCommandExceptionType(class_2561.method_48322("argument.player.toomany", "Only one player is allowed, but the provided selector allows more than one")); // TOO_MANY_PLAYERS_EXCEPTION
    public static final SimpleCommandExceptionType field_9864 = new SimpleCommandExceptionType(class_2561.method_48322("argument.player.entities", "Only players may be affected by this command, but the provided selector includes entities")); // PLAYER_SELECTOR_HAS_ENTITIES_EXCEPTION
    public static final SimpleCommandExceptionType field_9863 = new SimpleCommandExceptionType(class_2561.method_48322("argument.entity.notfound.entity", "No entity was found")); // ENTITY_NOT_FOUND_EXCEPTION
    public static final SimpleCommandExceptionType field_9856 = new SimpleCommandExceptionType(class_2561.method_48322("argument.entity.notfound.player", "No player was found")); // PLAYER_NOT_FOUND_EXCEPTION
    private static final SimpleCommandExceptionType MISSING_SELECTOR = new SimpleCommandExceptionType(class_2561.method_48322("argument.entity.selector.missing", "Missing selector type"));
    private static final DynamicCommandExceptionType UNKNOWN_SELECTOR = new DynamicCommandExceptionType(s -> class_2561.method_48322("argument.entity.selector.unknown", "Unknown selector type '%s'", s));
    private static final DynamicCommandExceptionType UNKNOWN_OPTION = new DynamicCommandExceptionType(s -> class_2561.method_48322("argument.entity.options.unknown", "Unknown option '%s'", s));

    final boolean singleTarget;
    final boolean playersOnly;

    protected class_2186(boolean singleTarget, boolean playersOnly) {
        this.singleTarget = singleTarget;
        this.playersOnly = playersOnly;
    }

    public static class_2186 method_9309() { return new class_2186(true, false); } // entity
    public static class_2186 method_9306() { return new class_2186(false, false); } // entities
    public static class_2186 method_9305() { return new class_2186(true, true); } // player
    public static class_2186 method_9308() { return new class_2186(false, true); } // players

    public static class_1297 method_9313(CommandContext<class_2168> context, String name) throws CommandSyntaxException { // getEntity
        return context.getArgument(name, class_2300.class).method_9809(context.getSource());
    }

    public static Collection<? extends class_1297> method_9317(CommandContext<class_2168> context, String name) throws CommandSyntaxException { // getEntities
        Collection<? extends class_1297> entities = context.getArgument(name, class_2300.class).method_9816(context.getSource());
        if (entities.isEmpty()) throw field_9863.create();
        return entities;
    }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException { // getPlayer
        return context.getArgument(name, class_2300.class).method_9811(context.getSource());
    }

    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException { // getPlayers
        List<class_3222> players = context.getArgument(name, class_2300.class).method_9813(context.getSource());
        if (players.isEmpty()) throw field_9856.create();
        return players;
    }

    @Override
    public class_2300 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        class_2300 selector;
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) throw MISSING_SELECTOR.createWithContext(reader);
            char kind = reader.read();
            if ("spaer".indexOf(kind) < 0) {
                reader.setCursor(start);
                throw UNKNOWN_SELECTOR.createWithContext(reader, "@" + kind);
            }
            int limit = kind == 's' || kind == 'p' || kind == 'r' ? 1 : Integer.MAX_VALUE;
            boolean nonPlayers = kind == 'e' || kind == 's';
            String name = null;
            class_2960 type = null;
            double distance = -1;
            if (reader.canRead() && reader.peek() == '[') {
                reader.skip();
                while (reader.canRead() && reader.peek() != ']') {
                    reader.skipWhitespace();
                    String option = reader.readUnquotedString();
                    reader.skipWhitespace();
                    reader.expect('=');
                    reader.skipWhitespace();
                    switch (option) {
                        // The limit is stored as read with no lower bound, unlike Minecraft, which
                        // rejects a limit below 1.
                        case "limit" -> limit = reader.readInt();
                        case "name" -> name = reader.readString();
                        // Only one number is kept and used as a maximum, so 5.. also sets a
                        // maximum of 5, unlike Minecraft, which reads a min..max range and treats
                        // 5.. as a minimum.
                        case "distance" -> { String d = reader.readUnquotedString(); distance = Double.parseDouble(d.startsWith("..") ? d.substring(2) : d.replace("..", "")); }
                        case "type" -> {
                            int typeStart = reader.getCursor();
                            while (reader.canRead() && reader.peek() != ',' && reader.peek() != ']') reader.skip();
                            type = class_2960.method_12829(reader.getString().substring(typeStart, reader.getCursor()).trim());
                            if (type != null && !type.equals(new class_2960("player"))) nonPlayers = true;
                        }
                        // Only limit, name, distance and type are known here, and any other option
                        // throws; Minecraft also accepts options such as x, y, z, sort, tag, team,
                        // scores, nbt and gamemode.
                        default -> {
                            reader.setCursor(start);
                            throw UNKNOWN_OPTION.createWithContext(reader, option);
                        }
                    }
                    reader.skipWhitespace();
                    if (reader.canRead() && reader.peek() == ',') reader.skip();
                }
                reader.expect(']');
            }
            selector = new class_2300(null, null, kind, limit, nonPlayers, name, type, distance);
        } else {
            String word = readName(reader);
            UUID uuid = null;
            try {
                if (word.length() == 36) uuid = UUID.fromString(word);
            } catch (IllegalArgumentException ignored) { }
            selector = uuid != null ? new class_2300(null, uuid, 'u', 1, true, null, null, -1) : new class_2300(word, null, 'n', 1, false, null, null, -1);
        }
        if (selector.limit > 1 && singleTarget) {
            reader.setCursor(start);
            throw (playersOnly ? field_9865 : field_9860).createWithContext(reader);
        }
        if (selector.includesNonPlayers && playersOnly && selector.kind != 's' && selector.kind != 'u') {
            reader.setCursor(start);
            throw field_9864.createWithContext(reader);
        }
        return selector;
    }

    private static String readName(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        return reader.getString().substring(start, reader.getCursor());
    }

    @Override public Collection<String> getExamples() { return List.of("Player", "0123", "@e", "@e[type=foo]", "dd12be42-52a9-4a91-a8a1-11c01849e498"); }
}
