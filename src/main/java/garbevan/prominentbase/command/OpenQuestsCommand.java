/*
 * Registers an operator command that opens the weekly quest screen for the calling player. It
 * hands the player an anonymous screen handler factory whose display name is empty text. Its menu
 * is a new WeeklyQuestScreenHandler, built from the sync id and inventory supplied when the screen
 * opens.
 */
package garbevan.prominentbase.command;

import com.mojang.brigadier.CommandDispatcher;

import garbevan.prominentbase.client.gui.WeeklyQuestScreenHandler;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_7157;

public class OpenQuestsCommand implements CommandRegistrationCallback {
    @Override
    public void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("prominent:open_quests")
                .requires(source -> source.method_9259(2))
                .executes((ctx) -> {
                    class_3222 player = ctx.getSource().method_44023();

                    // Non-player sources get -1 and no message.
                    if (player == null) {
                        return -1;
                    }

                    player.method_17355(new class_3908() {

                        @Override
                        public class_2561 method_5476() {
                            return class_2561.method_43473();
                        }

                        @Override
                        public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
                            return new WeeklyQuestScreenHandler(syncId, playerInventory);
                        }
                    });

                    return 0;
                })
        );
    }
}
