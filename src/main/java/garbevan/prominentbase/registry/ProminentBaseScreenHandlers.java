/*
 * Registers six screen handler types under the mod's ids when the class first loads, and on the
 * client ties each type to the screen that draws it. The static fields perform the registration,
 * so the server side only needs the class to be loaded. registerScreenHandlersClient binds the
 * types to client screen classes and must run only where those exist.
 */
package garbevan.prominentbase.registry;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.client.gui.CinderTradeScreen;
import garbevan.prominentbase.client.gui.CinderTraderScreenHandler;
import garbevan.prominentbase.client.gui.LotteryScreen;
import garbevan.prominentbase.client.gui.LotteryScreenHandler;
import garbevan.prominentbase.client.gui.PrimordialForgeScreen;
import garbevan.prominentbase.client.gui.PrimordialForgeScreenHandler;
import garbevan.prominentbase.client.gui.PrimordialForgeUpgradeScreen;
import garbevan.prominentbase.client.gui.PrimordialForgeUpgradeScreenHandler;
import garbevan.prominentbase.client.gui.WeeklyQuestScreen;
import garbevan.prominentbase.client.gui.WeeklyQuestScreenHandler;
import garbevan.prominentbase.client.gui.dialogue.DialogueScreen;
import garbevan.prominentbase.client.gui.dialogue.DialogueScreenHandler;

import net.minecraft.class_1703;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_3929;
import net.minecraft.class_7701;
import net.minecraft.class_7923;

public class ProminentBaseScreenHandlers {
    public static final class_3917<CinderTraderScreenHandler> CINDER_TRADER_SCREEN_HANDLER = registerScreenHandler(ProminentBase.id("cinder_trader"), CinderTraderScreenHandler::new);
    public static final class_3917<DialogueScreenHandler> DIALOGUE_SCREEN_HANDLER = registerScreenHandler(ProminentBase.id("dialogue"), DialogueScreenHandler::new);
    public static final class_3917<LotteryScreenHandler> LOTTERY_SCREEN_HANDLER = registerScreenHandler(ProminentBase.id("lottery"), LotteryScreenHandler::new);
    public static final class_3917<PrimordialForgeUpgradeScreenHandler> PRIMORDIAL_FORGE_UPGRADE_SCREEN_HANDLER = registerScreenHandler(ProminentBase.id("primordial_forge_upgrade"), PrimordialForgeUpgradeScreenHandler::new);
    /**
     * This factory receives only the sync id and the inventory, so the forge handler built from it
     * gets null as its third constructor argument.
     */
    public static final class_3917<PrimordialForgeScreenHandler> PRIMORDIAL_FORGE_SCREEN_HANDLER = registerScreenHandler(ProminentBase.id("primordial_forge"), (syncId, inventory) -> new PrimordialForgeScreenHandler(syncId, inventory, null));
    public static final class_3917<WeeklyQuestScreenHandler> WEEKLY_QUEST_SCREEN_HANDLER = registerScreenHandler(ProminentBase.id("weekly_quest"), WeeklyQuestScreenHandler::new);

    /**
     * Calling this static method initializes the class, which runs the field initializers above
     * and so registers all six handler types; the body has nothing else to do.
     */
    public static void registerScreenHandlers() {

    }

    /**@DO NOT CALL ON DEDICATED SERVERS*/
    public static void registerScreenHandlersClient() {
        // Each call pairs an already registered handler type with a screen constructor; the fields
        // are set by the time this runs because referencing them initializes the class.
        class_3929.method_17542(CINDER_TRADER_SCREEN_HANDLER, CinderTradeScreen::new);
        class_3929.method_17542(DIALOGUE_SCREEN_HANDLER, DialogueScreen::new);
        class_3929.method_17542(LOTTERY_SCREEN_HANDLER, LotteryScreen::new);
        class_3929.method_17542(PRIMORDIAL_FORGE_UPGRADE_SCREEN_HANDLER, PrimordialForgeUpgradeScreen::new);
        class_3929.method_17542(PRIMORDIAL_FORGE_SCREEN_HANDLER, PrimordialForgeScreen::new);
        class_3929.method_17542(WEEKLY_QUEST_SCREEN_HANDLER, WeeklyQuestScreen::new);
    }

    private static <T extends class_1703> class_3917<T> registerScreenHandler(class_2960 id, class_3917.class_3918<T> factory) {
        // Wraps the factory in a new handler type with class_7701.field_40182 and registers it
        // under id in class_7923.field_41187, returning the registered object so it can be stored
        // in a constant.
        return class_2378.method_10230(class_7923.field_41187, id, new class_3917<>(factory, class_7701.field_40182));
    }
}
