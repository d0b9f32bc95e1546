/*
 * Provides a static cursor-drawing entry point alongside a cursor texture identifier built through
 * ProminentBase.id.
 */
package garbevan.prominentbase.mixindelegates.client.render;

import garbevan.prominentbase.ProminentBase;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class CursorRenderMixinDelegates {

    private static final class_2960 CURSOR_TEXTURE = ProminentBase.id("textures/gui/cursor.png");

    /**
     * The body is empty, so each call leaves the draw context unchanged.
     */
    public static void drawCursor(class_310 client, class_332 context) {
        // Cursor rendering disabled
    }

}
