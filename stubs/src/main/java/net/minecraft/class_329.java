// Stand-in for Minecraft's client.gui.hud.InGameHud (class_329): render runs the mod's HUD mixin hook (border tint)
// and then Fabric's HudRenderCallback listeners, which is where the HUDs draw.
package net.minecraft;

import garbevan.prominentbase.client.render.ChallengeBorderVisuals;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    private final class_337 bossBarHud = new class_337();

    public class_337 method_1740() { return bossBarHud; } // getBossBarHud

    public void method_1753(class_332 context, float tickDelta) { // render
        ChallengeBorderVisuals.renderTint(context, tickDelta); // InGameHudMixin, at HEAD
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickDelta);
    }
}
