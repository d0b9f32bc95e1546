/*
 * Builds a SerkonidCustomizeScreen from the trader's method_5628 result and styles, then hands it
 * to method_1507 on the object that class_310.method_1551 returns.
 */
package garbevan.prominentbase.client.gui;

import garbevan.prominentbase.entity.serkonid.TraderEntity;

import net.minecraft.class_310;

public class GuiUtil {
    public static void openSerkonidCustomizeScreen(TraderEntity entity) {
        var screen = new SerkonidCustomizeScreen(entity.method_5628(), entity.getStyles());
        class_310.method_1551().method_1507(screen);
    }
}
