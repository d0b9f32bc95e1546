// Stand-in for Minecraft's client.gui.hud.ClientBossBar (class_345): a boss bar the client shows.
package net.minecraft;

import java.util.UUID;

public class class_345 {
    private final UUID uuid;
    private final class_2561 name;

    public class_345(UUID uuid, class_2561 name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUuid() { return uuid; }
    public class_2561 getName() { return name; }
}
