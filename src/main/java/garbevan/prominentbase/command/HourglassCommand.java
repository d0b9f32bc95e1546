/*
 * Registers /prominent:hourglass for permission level 2 with level, boss, affixes roll and
 * soulbind branches. Each handler fetches the main-hand stack of the executing player through
 * heldHourglass, changes it with a static HourglassItem method and reports the new value. The
 * source must be a player, because the held item is read from the source's player. Every handler
 * returns 1 on success and 0 when no hourglass is held or the boss is unknown.
 */
package garbevan.prominentbase.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import garbevan.prominentbase.item.HourglassItem;
import garbevan.prominentbase.mythicchallenge.MythicBossEntry;
import garbevan.prominentbase.registry.ProminentBaseItems;
import garbevan.prominentbase.registry.ProminentBaseRegistries;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/** Edits the hourglass held in the main hand: its level, boss, affixes and owner. */
public class HourglassCommand implements CommandRegistrationCallback {
    @Override
    public void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("prominent:hourglass")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("level")
                        .then(class_2170.method_9244("level", IntegerArgumentType.integer(0, HourglassItem.MAX_LEVEL))
                                .executes(HourglassCommand::setLevel)))
                .then(class_2170.method_9247("boss")
                        .then(class_2170.method_9244("boss", class_2232.method_9441()).suggests((ctx, builder) -> {
                            // Suggests the entity type id of every mythic boss entry. Any
                            // identifier can still be typed, so setBoss checks the id again.
                            ProminentBaseRegistries.getMythicBossEntryRegistry(ctx.getSource().method_9225()).method_10220().forEach(entry -> {
                                builder.suggest(class_7923.field_41177.method_10221(entry.type()).toString());
                            });
                            return builder.buildFuture();
                        }).executes(HourglassCommand::setBoss)))
                .then(class_2170.method_9247("affixes")
                        .then(class_2170.method_9247("roll")
                                .executes(HourglassCommand::rollAffixes)))
                .then(class_2170.method_9247("soulbind")
                        .executes(ctx -> soulbind(ctx, ctx.getSource().method_9207()))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(ctx -> soulbind(ctx, class_2186.method_9315(ctx, "player")))))
        );
    }

    private static int setLevel(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_1799 stack = heldHourglass(ctx);
        if (stack == null) {
            return 0;
        }

        int level = IntegerArgumentType.getInteger(ctx, "level");
        HourglassItem.setLevel(stack, level);
        ctx.getSource().method_45068(class_2561.method_43469("prominent.command.hourglass.level", level));
        return 1;
    }

    private static int setBoss(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_1799 stack = heldHourglass(ctx);
        if (stack == null) {
            return 0;
        }

        class_2960 id = class_2232.method_9443(ctx, "boss");
        // The entity type registry maps unknown ids to its default entry, so presence is checked
        // before the lookup to keep a typo from resolving to that entry.
        class_1299<?> type = class_7923.field_41177.method_10250(id) ? class_7923.field_41177.method_10223(id) : null;
        // The type must also have a MythicBossEntry in the world's registry; ordinary mobs are
        // refused with the same error.
        if (type == null || MythicBossEntry.byType(ctx.getSource().method_9225(), type) == null) {
            ctx.getSource().method_9213(class_2561.method_43469("prominent.command.hourglass.unknown_boss", id.toString()));
            return 0;
        }

        HourglassItem.setBoss(stack, type);
        ctx.getSource().method_45068(class_2561.method_43469("prominent.command.hourglass.boss", type.method_5897()));
        return 1;
    }

    private static int rollAffixes(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_1799 stack = heldHourglass(ctx);
        if (stack == null) {
            return 0;
        }

        // Rolls with the executing player's random source, then reads the affixes back from the
        // stack for the report.
        HourglassItem.rollAffixes(stack, ctx.getSource().method_9207().method_6051());
        var rolled = HourglassItem.getAffixes(stack);
        var affixes = class_2561.method_43473();
        // Joins the translated names with ", ". Three affixes give "A, B, C", and none gives an
        // empty text.
        for (int i = 0; i < rolled.size(); i++) {
            if (i > 0) affixes.method_10852(class_2561.method_43470(", "));
            affixes.method_10852(class_2561.method_43471(rolled.get(i).nameKey()));
        }
        ctx.getSource().method_45068(class_2561.method_43469("prominent.command.hourglass.affixes", affixes));
        return 1;
    }

    private static int soulbind(CommandContext<class_2168> ctx, class_3222 owner) throws CommandSyntaxException {
        class_1799 stack = heldHourglass(ctx);
        if (stack == null) {
            return 0;
        }

        // Stores the owner's UUID, so the binding outlasts name changes.
        HourglassItem.soulbind(stack, owner.method_5667());
        ctx.getSource().method_45068(class_2561.method_43469("prominent.command.hourglass.soulbind", owner.method_5477()));
        return 1;
    }

    /** The hourglass in the command user's main hand, or null (error already sent) when there is none. */
    @Nullable
    private static class_1799 heldHourglass(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        // Only the main hand is checked; an hourglass held in the off hand counts as not holding
        // one.
        class_1799 stack = ctx.getSource().method_9207().method_6047();
        if (!stack.method_31574(ProminentBaseItems.HOURGLASS)) {
            ctx.getSource().method_9213(class_2561.method_43471("prominent.command.hourglass.not_holding"));
            return null;
        }
        return stack;
    }
}
