// Stand-in for Minecraft's client.texture.AbstractTexture (class_1044): a texture with a (made-up) GL id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1044 implements AutoCloseable {
    private static int nextGlId = 1;
    private static final Map<Integer, class_1044> BY_GL_ID = new HashMap<>();
    private int glId = -1;

    public int method_4624() { // getGlId
        if (glId == -1) BY_GL_ID.put(glId = nextGlId++, this);
        return glId;
    }

    /** The texture with this GL id, until it is closed. */
    public static class_1044 byGlId(int id) { return BY_GL_ID.get(id); }

    @Override
    public void close() { BY_GL_ID.remove(glId); }
}
