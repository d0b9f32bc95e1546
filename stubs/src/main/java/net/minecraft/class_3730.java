// Stand-in for Minecraft's entity.SpawnReason (class_3730).
package net.minecraft;

public enum class_3730 {
    field_16459, // NATURAL
    field_16462, // COMMAND
    field_16465, // SPAWN_EGG
    field_16467, // MOB_SUMMONED
    field_16474; // EVENT
}
