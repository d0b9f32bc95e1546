// Stand-in for owo-lib's OwoUIDrawContext: the DrawContext (class_332) that owo components draw
// with, plus owo's extra drawing helpers. Drawing does nothing; the getters the mod's draw code
// uses (matrices, vertex consumers, window size) answer from the wrapped context.
package io.wispforest.owo.ui.core;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public class OwoUIDrawContext extends class_332 {
    private final class_332 delegate;

    protected OwoUIDrawContext(class_332 delegate) {
        super(class_310.method_1551(), delegate.method_51450());
        this.delegate = delegate;
    }

    public static OwoUIDrawContext of(class_332 context) {
        return context instanceof OwoUIDrawContext owo ? owo : new OwoUIDrawContext(context);
    }

    @Override
    public class_4587 method_51448() { return delegate.method_51448(); } // getMatrices

    @Override
    public class_4597.Immediate method_51450() { return delegate.method_51450(); } // getVertexConsumers

    @Override
    public int method_51421() { return delegate.method_51421(); } // getScaledWindowWidth

    @Override
    public int method_51443() { return delegate.method_51443(); } // getScaledWindowHeight

    public void drawGradientRect(int x, int y, int width, int height, int topLeftColor, int topRightColor, int bottomRightColor, int bottomLeftColor) {}

    public void drawRectOutline(int x, int y, int width, int height, int color) {}

    public void drawText(class_2561 text, int x, int y, double scale, int color) {}

    public void drawPanel(int x, int y, int width, int height, boolean dark) {}
}
