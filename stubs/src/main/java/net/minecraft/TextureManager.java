// Stand-in for Minecraft's client.texture.TextureManager: keeps the registered textures by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class TextureManager {
    private final Map<class_2960, class_1044> textures = new HashMap<>();

    public void method_4616(class_2960 id, class_1044 texture) { // registerTexture
        class_1044 old = textures.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    /** The texture under {@code id}; one not registered yet stands for a resource texture and is registered empty. */
    public class_1044 method_4619(class_2960 id) { // getTexture
        // Nothing is loaded from resources, unlike Minecraft.
        return textures.computeIfAbsent(id, k -> new class_1044() { });
    }

    public void method_4615(class_2960 id) { // destroyTexture
        class_1044 old = textures.remove(id);
        if (old != null) old.close();
    }
}
