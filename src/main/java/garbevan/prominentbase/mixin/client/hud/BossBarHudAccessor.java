/*
 * Exposes the map in class_337's private field_2060, keyed by UUID, so mod code can read its
 * class_345 entries.
 */
package garbevan.prominentbase.mixin.client.hud;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_337;
import net.minecraft.class_345;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_337.class)
public interface BossBarHudAccessor {
    @Accessor("field_2060")
    Map<UUID, class_345> prominentbase$getBossBars();
}
