// Stand-in for Minecraft's client.gui.hud.BossBarHud (class_337): the boss bars shown, by uuid.
// The mod's BossBarHudAccessor mixin exposes field_2060.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_337 {
    final Map<UUID, class_345> field_2060 = new LinkedHashMap<>(); // bossBars

    /**
     * The game's BossBarHud has no such method and fills the map from boss bar packets.
     */
    public void addBossBar(class_345 bar) { field_2060.put(bar.getUuid(), bar); }
    public void removeBossBar(UUID uuid) { field_2060.remove(uuid); }
}
