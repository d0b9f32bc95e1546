// Stand-in for Minecraft's command.CommandSource (class_2172): what a command source offers suggestions from.
package net.minecraft;

import java.util.Collection;

public interface class_2172 {
    Collection<String> method_9262(); // getPlayerNames
    DynamicRegistryManager method_30497(); // getRegistryManager
    boolean method_9259(int level); // hasPermissionLevel
}
