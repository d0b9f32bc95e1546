// Stand-in for Minecraft's client.gui.DrawContext (class_332): GUI drawing calls, accepted and not drawn; keeps its matrix stack.
package net.minecraft;

/**
 * Takes GUI drawing calls without drawing anything. Fill, both texture calls, shader colour and
 * item drawing have empty bodies here, unlike Minecraft, which renders them; the text calls only
 * return an end x worked out from the stub font's widths.
 */
public class class_332 {
    private final class_310 client;
    private final class_4587 matrices = new class_4587();
    private final class_4597.Immediate vertexConsumers;

    public class_332(class_310 client, class_4597.Immediate vertexConsumers) {
        this.client = client;
        this.vertexConsumers = vertexConsumers;
    }

    public class_4587 method_51448() { return matrices; } // getMatrices
    public class_4597.Immediate method_51450() { return vertexConsumers; } // getVertexConsumers
    public int method_51421() { return client.method_22683().method_4486(); } // getScaledWindowWidth
    public int method_51443() { return client.method_22683().method_4502(); } // getScaledWindowHeight

    public void method_51741(Runnable drawCallback) { drawCallback.run(); } // draw

    public void method_25294(int x1, int y1, int x2, int y2, int color) { } // fill
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) { } // drawTexture
    public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) { } // drawTexture
    public void method_51422(float red, float green, float blue, float alpha) { } // setShaderColor
    public void method_51427(class_1799 stack, int x, int y) { } // drawItem

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) { // drawText
        return x + textRenderer.method_1727(text) + (shadow ? 1 : 0);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) { // drawText
        return x + textRenderer.method_27525(text) + (shadow ? 1 : 0);
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) { // drawTextWithShadow
        return method_51439(textRenderer, text, x, y, color, true);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) { } // drawCenteredTextWithShadow
    public void method_35719(class_327 textRenderer, class_5481 text, int centerX, int y, int color) { } // drawCenteredTextWithShadow
}
