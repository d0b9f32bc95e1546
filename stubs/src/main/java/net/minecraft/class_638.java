// Stand-in for Minecraft's client.world.ClientWorld (class_638): the world as the client sees it; its players are client players.
package net.minecraft;

import java.util.List;

public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> registryKey, DynamicRegistryManager registryManager) {
        super(registryKey, true, registryManager);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<class_742> method_18456() { return (List<class_742>) super.method_18456(); } // getPlayers
}
