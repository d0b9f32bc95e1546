/*
 * Implements the command registration callback with a register method that adds nothing to the
 * dispatcher.
 */
package garbevan.prominentbase.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7157;

public class ChangeSerkonidStyleCommand implements CommandRegistrationCallback {
    @Override
    public void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess,
            class_2170.class_5364 environment) {
    }

    /**
     * Builds a command that does nothing and returns 0 whenever it runs, whatever withColors is.
     */
    private static Command<class_2168> createChangeStyleCommand(boolean withColors) {
        return ctx -> 0; // Empty implementation
    }
}
