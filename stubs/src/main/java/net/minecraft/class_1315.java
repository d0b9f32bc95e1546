// Stand-in for Minecraft's entity.EntityData (class_1315): data passed along when a mob is initialized.
package net.minecraft;

public interface class_1315 {
}
