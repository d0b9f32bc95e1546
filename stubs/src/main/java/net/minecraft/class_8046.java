// Stand-in for Minecraft's entity.Ownable (class_8046): an entity that has an owner.
package net.minecraft;

public interface class_8046 {
    class_1297 method_24921(); // getOwner
}
