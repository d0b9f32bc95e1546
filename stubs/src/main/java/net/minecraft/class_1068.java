// Stand-in for Minecraft's client.util.DefaultSkinHelper (class_1068): the default skin picked from a player's uuid.
package net.minecraft;

import java.util.UUID;

public class class_1068 {
    private static final class_2960 STEVE = new class_2960("textures/entity/steve.png");
    private static final class_2960 ALEX = new class_2960("textures/entity/alex.png");

    public static class_2960 method_4648(UUID uuid) { // getTexture
        return (uuid.hashCode() & 1) == 1 ? ALEX : STEVE;
    }
}
