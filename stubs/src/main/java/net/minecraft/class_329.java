// Stand-in for Minecraft's client.gui.hud.InGameHud (class_329): render runs Fabric's HudRenderCallback listeners,
// which is where the HUDs draw (the mod's InGameHudMixin draws the border tint first).
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    private final class_337 bossBarHud = new class_337();

    public class_337 method_1740() { return bossBarHud; } // getBossBarHud

    public void method_1753(class_332 context, float tickDelta) { // render
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickDelta);
    }
}
