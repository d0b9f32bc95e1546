/*
 * Registers /prominent:hourglass_time for permission level 2. The bare command reports the mythic
 * week and the time left until MythicWeek's next reset, split into days, hours and minutes. The
 * stamp branch checks that an hourglass is held in the main hand, then hands it to
 * HourglassItem.stampWeek.
 */
package garbevan.prominentbase.command;

import com.mojang.brigadier.CommandDispatcher;

import garbevan.prominentbase.item.HourglassItem;
import garbevan.prominentbase.mythicchallenge.MythicWeek;
import garbevan.prominentbase.registry.ProminentBaseItems;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

/**
 * Shows the current mythic week and the time left until the weekly reset;
 * {@code stamp} stamps the held hourglass with the current week.
 */
public class HourglassTimeCommand implements CommandRegistrationCallback {
    @Override
    public void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("prominent:hourglass_time")
                .requires(source -> source.method_9259(2))
                .executes(ctx -> {
                    long now = System.currentTimeMillis();
                    // Clamped so a reset time already passed shows as zero rather than a negative
                    // span.
                    long remaining = Math.max(0, MythicWeek.nextResetMillis(now) - now);
                    // Days are whole DAY_MS units, hours are what remains after the days divided
                    // by HOUR_MS, and minutes are what remains after the hours divided by
                    // MINUTE_MS. Anything below a minute is dropped.
                    ctx.getSource().method_45068(class_2561.method_43469("prominent.command.hourglass_time.resets_in",
                            MythicWeek.weekOf(now),
                            remaining / MythicWeek.DAY_MS,
                            (remaining % MythicWeek.DAY_MS) / MythicWeek.HOUR_MS,
                            (remaining % MythicWeek.HOUR_MS) / MythicWeek.MINUTE_MS));
                    return 1;
                })
                .then(class_2170.method_9247("stamp")
                        .executes(ctx -> {
                            // Does the same held-item check as HourglassCommand's helper,
                            // returning 0 when the main hand holds no hourglass.
                            class_1799 stack = ctx.getSource().method_9207().method_6047();
                            if (!stack.method_31574(ProminentBaseItems.HOURGLASS)) {
                                ctx.getSource().method_9213(class_2561.method_43471("prominent.command.hourglass.not_holding"));
                                return 0;
                            }

                            HourglassItem.stampWeek(stack);
                            ctx.getSource().method_45068(class_2561.method_43469("prominent.command.hourglass_time.stamped", MythicWeek.currentWeek()));
                            return 1;
                        }))
        );
    }
}
