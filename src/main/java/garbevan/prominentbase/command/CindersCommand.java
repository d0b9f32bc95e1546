/*
 * Registers the command prominent:cinders <target>, limited to permission level 2, with get, set,
 * add and remove subcommands. Each handler resolves the target player, calls the matching
 * CindersHelper method and reports the result to the sender through a translation key. All four
 * handlers share one shape: they return 0 on success. On any exception they log it, send its
 * message back as an error and return -1.
 */
package garbevan.prominentbase.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.data.cinders.CindersHelper;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class CindersCommand implements CommandRegistrationCallback {
    @Override
    public void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess,
            class_2170.class_5364 environment) {
        // The set, add and remove subcommands each require an integer argument named cinders.
        // IntegerArgumentType.integer() sets no bounds, so zero and negative values reach the
        // handlers unchanged.
        dispatcher.register(class_2170.method_9247("prominent:cinders").requires((ctx) -> ctx.method_9259(2)).then(
                class_2170.method_9244("target", class_2186.method_9305())
                        .then(class_2170.method_9247("get").executes(this::getCinders))
                        .then(class_2170.method_9247("set")
                                .then(class_2170.method_9244("cinders", IntegerArgumentType.integer())
                                        .executes(this::setCinders)))
                        .then(class_2170.method_9247("add")
                                .then(class_2170.method_9244("cinders", IntegerArgumentType.integer())
                                        .executes(this::addCinders)))
                        .then(class_2170.method_9247("remove").then(
                                class_2170.method_9244("cinders", IntegerArgumentType.integer())
                                        .executes(this::removeCinders)))));
    }

    /**
     * Sends the player's current total; the translation receives the player's name and then the
     * amount.
     */
    private int getCinders(CommandContext<class_2168> ctx) {
        try {
            class_3222 player = class_2186.method_9315(ctx, "target");
            int cinders = CindersHelper.getCinders(player);
            ctx.getSource().method_45068(
                    class_2561.method_43469("prominent.command.cinders.get", player.method_5477(), cinders));

        } catch (Exception e) {
            ProminentBase.LOGGER.error("Failed to get cinders", e);
            // Any failure, including one while resolving the target, reaches the sender as the
            // exception's message text.
            ctx.getSource().method_9213(class_2561.method_43470(e.getMessage()));
            return -1;
        }
        return 0;
    }

    /**
     * Passes the parsed amount straight to CindersHelper.setCinders. The feedback echoes the
     * requested amount rather than a value read back afterwards.
     */
    private int setCinders(CommandContext<class_2168> ctx) {
        try {
            class_3222 player = class_2186.method_9315(ctx, "target");
            int cinders = IntegerArgumentType.getInteger(ctx, "cinders");
            CindersHelper.setCinders(player, cinders);
            ctx.getSource()
                    .method_45068(class_2561.method_43469("prominent.command.cinders.set", player.method_5477(), cinders));
        } catch (Exception e) {
            ProminentBase.LOGGER.error("Failed to set cinders", e);
            ctx.getSource().method_9213(class_2561.method_43470(e.getMessage()));
            return -1;
        }
        return 0;
    }

    /**
     * The feedback arguments are the amount, then the player's name, then the total read back
     * after adding. The message therefore shows whatever total the helper actually stored.
     */
    private int addCinders(CommandContext<class_2168> ctx) {
        try {
            class_3222 player = class_2186.method_9315(ctx, "target");
            int cinders = IntegerArgumentType.getInteger(ctx, "cinders");
            CindersHelper.addCinders(player, cinders);
            ctx.getSource().method_45068(class_2561.method_43469("prominent.command.cinders.add", cinders,
                    player.method_5477(), CindersHelper.getCinders(player)));
        } catch (Exception e) {
            ProminentBase.LOGGER.error("Failed to add cinders", e);
            ctx.getSource().method_9213(class_2561.method_43470(e.getMessage()));
            return -1;
        }
        return 0;
    }

    /**
     * Mirrors addCinders and reports the total read back after removal; unlike the other handlers,
     * its failures are logged at warn level.
     */
    private int removeCinders(CommandContext<class_2168> ctx) {
        try {
            class_3222 player = class_2186.method_9315(ctx, "target");
            int cinders = IntegerArgumentType.getInteger(ctx, "cinders");
            CindersHelper.removeCinders(player, cinders);
            ctx.getSource().method_45068(class_2561.method_43469("prominent.command.cinders.remove", cinders,
                    player.method_5477(), CindersHelper.getCinders(player)));
        } catch (Exception e) {
            ProminentBase.LOGGER.warn("Failed to remove cinders", e);
            ctx.getSource().method_9213(class_2561.method_43470(e.getMessage()));
            return -1;
        }
        return 0;
    }
}
