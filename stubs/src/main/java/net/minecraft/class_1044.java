// Stand-in for Minecraft's client.texture.AbstractTexture (class_1044): a texture with a (made-up) GL id.
package net.minecraft;

public abstract class class_1044 implements AutoCloseable {
    private static int nextGlId = 1;
    private int glId = -1;

    public int method_4624() { // getGlId
        if (glId == -1) glId = nextGlId++;
        return glId;
    }

    @Override
    public void close() { }
}
