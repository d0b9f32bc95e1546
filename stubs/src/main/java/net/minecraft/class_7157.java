// Stand-in for Minecraft's command.CommandRegistryAccess (class_7157): registry lookups for command arguments.
package net.minecraft;

/**
 * Its registries are ignored here; Minecraft's answers command argument lookups from them.
 */
public interface class_7157 {
    /** Made from the server's registry manager. */
    static class_7157 of(DynamicRegistryManager registries) { return new class_7157() { }; }
}
