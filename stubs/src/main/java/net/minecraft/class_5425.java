// Stand-in for Minecraft's world.ServerWorldAccess (class_5425): what a mob's initialize sees of its world.
package net.minecraft;

public interface class_5425 {
    class_3218 method_8410(); // toServerWorld
    class_1266 method_8404(class_2338 pos); // getLocalDifficulty
    class_1657 method_18460(class_1297 entity, double maxDistance); // getClosestPlayer
    class_5819 method_8409(); // getRandom
}
