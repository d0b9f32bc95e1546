// Stand-in for Minecraft's server.command.ServerCommandSource (class_2168): who runs a command, where, with which
// permission level; feedback and errors go to its output (a player's message list, the server console, ...).
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    public static final SimpleCommandExceptionType field_9823 = new SimpleCommandExceptionType(class_2561.method_48322("permissions.requires.player", "A player is required to run this command here")); // REQUIRES_PLAYER_EXCEPTION
    public static final SimpleCommandExceptionType field_9824 = new SimpleCommandExceptionType(class_2561.method_48322("permissions.requires.entity", "An entity is required to run this command here")); // REQUIRES_ENTITY_EXCEPTION

    private final class_2165 output;
    private final class_243 position;
    private final class_241 rotation;
    private final class_3218 world;
    private final int level;
    private final String name;
    private final class_2561 displayName;
    private final MinecraftServer server;
    private final class_1297 entity;
    private final boolean silent;

    public class_2168(class_2165 output, class_243 pos, class_241 rot, class_3218 world, int level, String name, class_2561 displayName, MinecraftServer server, class_1297 entity) {
        this(output, pos, rot, world, level, name, displayName, server, entity, false);
    }

    protected class_2168(class_2165 output, class_243 pos, class_241 rot, class_3218 world, int level, String name, class_2561 displayName, MinecraftServer server, class_1297 entity, boolean silent) {
        this.output = output;
        this.position = pos;
        this.rotation = rot;
        this.world = world;
        this.level = level;
        this.name = name;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
    }

    /**
     * Each with method here always returns a new source, whereas Minecraft returns the same source
     * when the value is unchanged, and the new source carries only these ten fields.
     */
    public class_2168 method_9232(class_1297 entity) { // withEntity
        return new class_2168(output, position, rotation, world, level, entity.method_5477().getString(), entity.method_5476(), server, entity, silent);
    }
    public class_2168 method_9208(class_243 pos) { return new class_2168(output, pos, rotation, world, level, name, displayName, server, entity, silent); } // withPosition
    public class_2168 method_9206(int level) { return new class_2168(output, position, rotation, world, level, name, displayName, server, entity, silent); } // withLevel
    public class_2168 method_9217() { return new class_2168(output, position, rotation, world, level, name, displayName, server, entity, true); } // withSilent
    /**
     * The position is kept as it is, whereas Minecraft scales x and z by the two dimensions'
     * coordinate scale when the world changes, for example by 8 between the overworld and the
     * nether.
     */
    public class_2168 method_9227(class_3218 world) { return new class_2168(output, position, rotation, world, level, name, displayName, server, entity, silent); } // withWorld

    public class_2561 method_9223() { return displayName; } // getDisplayName
    public String method_9214() { return name; } // getName
    public boolean method_9259(int level) { return this.level >= level; } // hasPermissionLevel
    public class_243 method_9222() { return position; } // getPosition
    public class_241 method_9210() { return rotation; } // getRotation
    public class_3218 method_9225() { return world; } // getWorld
    public MinecraftServer method_9211() { return server; } // getServer
    public class_1297 method_9228() { return entity; } // getEntity
    public class_2165 output() { return output; }

    public class_1297 method_9229() throws CommandSyntaxException { // getEntityOrThrow
        if (entity == null) throw field_9824.create();
        return entity;
    }

    public class_3222 method_9207() throws CommandSyntaxException { // getPlayerOrThrow
        if (entity instanceof class_3222 player) return player;
        throw field_9823.create();
    }

    public class_3222 method_44023() { return entity instanceof class_3222 player ? player : null; } // getPlayer
    public boolean method_43737() { return entity instanceof class_3222; } // isExecutedByPlayer

    public void method_45068(class_2561 message) { // sendMessage
        if (!silent) output.method_43496(message);
    }

    /**
     * broadcastToOps is ignored, so operators never see the feedback, whereas Minecraft also
     * relays it to them depending on the sendCommandFeedback rule.
     */
    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) { // sendFeedback
        if (!silent && output.method_9200()) output.method_43496(feedbackSupplier.get());
    }

    public void method_9213(class_2561 message) { // sendError
        if (!silent && output.method_9202()) output.method_43496(class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061));
    }

    @Override public Collection<String> method_9262() { return server == null ? List.of() : List.of(server.method_3760().method_14580()); } // getPlayerNames
    @Override public DynamicRegistryManager method_30497() { return server.method_30611(); } // getRegistryManager
}
