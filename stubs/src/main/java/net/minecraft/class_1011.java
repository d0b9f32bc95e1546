// Stand-in for Minecraft's client.texture.NativeImage (class_1011): pixels kept in memory, one ABGR int each.
package net.minecraft;

public class class_1011 implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    public class_1011(class_1012 format, int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public int method_4307() { return width; } // getWidth
    public int method_4323() { return height; } // getHeight

    public int method_4315(int x, int y) { return pixels()[index(x, y)]; } // getColor
    public void method_4305(int x, int y, int abgr) { pixels()[index(x, y)] = abgr; } // setColor

    /** Reads the bound texture back (see GlStateManager: the bound NativeImageBackedTexture's pixels, if the same size). */
    public void method_4327(int level, boolean removeAlpha) { // loadFromTextureImage
        class_1011 bound = com.mojang.blaze3d.platform.GlStateManager.boundImage();
        if (bound != null && bound != this && bound.width == width && bound.height == height) System.arraycopy(bound.pixels(), 0, pixels(), 0, pixels.length);
    }

    @Override
    public void close() { pixels = null; }

    private int[] pixels() {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        return pixels;
    }

    private int index(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
        }
        return x + y * width;
    }

    public enum class_1012 { // Format
        field_4997 // RGBA
    }
}
