// Stand-in for Minecraft's client.gui.hud.BossBarHud (class_337): the boss bars shown, by uuid.
// It implements the mod's accessor mixin itself, as no mixins are applied here.
package net.minecraft;

import garbevan.prominentbase.mixin.client.hud.BossBarHudAccessor;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_337 implements BossBarHudAccessor {
    final Map<UUID, class_345> field_2060 = new LinkedHashMap<>(); // bossBars

    public void addBossBar(class_345 bar) { field_2060.put(bar.getUuid(), bar); }
    public void removeBossBar(UUID uuid) { field_2060.remove(uuid); }

    @Override
    public Map<UUID, class_345> prominentbase$getBossBars() { return field_2060; }
}
