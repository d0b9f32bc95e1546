// Stand-in for Minecraft's client.gui.screen.ingame.HandledScreens (class_3929): screen factory per screen handler type.
// open() is what the server side calls when a player opens a handled screen: it makes the screen and shows it.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3929 {
    private static final Map<class_3917<?>, Provider<?, ?>> PROVIDERS = new HashMap<>();

    public static <H extends class_1703, S extends Screen> void method_17542(class_3917<? extends H> type, Provider<H, S> provider) { // register
        PROVIDERS.put(type, provider);
    }

    /** Makes the screen registered for the handler's type, makes the handler the client player's current one and
     *  sets the screen on the client; false when no screen is registered for the type. */
    @SuppressWarnings("unchecked")
    public static <H extends class_1703> boolean open(H handler, class_1661 inventory, class_2561 title) {
        Provider<H, ?> provider = (Provider<H, ?>) PROVIDERS.get(handler.method_17358());
        if (provider == null) return false;
        class_310 client = class_310.method_1551();
        Screen screen = provider.create(handler, inventory, title);
        if (client.field_1724 != null) client.field_1724.field_7512 = handler;
        client.method_1507(screen);
        return true;
    }

    @FunctionalInterface
    public interface Provider<H extends class_1703, S extends Screen> {
        S create(H handler, class_1661 inventory, class_2561 title);
    }
}
