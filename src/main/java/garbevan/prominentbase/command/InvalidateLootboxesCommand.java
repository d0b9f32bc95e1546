/*
 * Registers /prominent:invalidate_lootboxes <days> for permission level 2. It gets the
 * OpenedLootboxesComponent through the source's world, prunes entries older than the given number
 * of days and reports how many were removed and how many remain.
 */
package garbevan.prominentbase.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import garbevan.prominentbase.data.lottery.OpenedLootboxesComponent;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

/**
 * Forgets the opened loot boxes recorded more than the given number of days ago,
 * so the record of opened boxes doesn't grow forever.
 */
public class InvalidateLootboxesCommand implements CommandRegistrationCallback {
    @Override
    public void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("prominent:invalidate_lootboxes")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("days", IntegerArgumentType.integer(0))
                        .executes(ctx -> {
                            int days = IntegerArgumentType.getInteger(ctx, "days");
                            OpenedLootboxesComponent component = OpenedLootboxesComponent.KEY.get(ctx.getSource().method_9225().method_14170());
                            int removed = component.pruneOlderThanDays(days);
                            ctx.getSource().method_45068(class_2561.method_43469("prominent.command.invalidate_lootboxes.success", removed, days, component.size()));
                            // The removed count is the command's result, so it is 0 when nothing
                            // was pruned.
                            return removed;
                        })
                )
        );
    }
}
