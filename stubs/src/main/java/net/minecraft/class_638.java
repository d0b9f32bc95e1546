// Stand-in for Minecraft's client.world.ClientWorld (class_638): the world as the client sees it; its players are client players.
// The client makes a new one each time its player changes dimension (the host does it), keeping the scoreboard.
package net.minecraft;

import java.util.List;

public class class_638 extends class_1937 {
    private class_269 scoreboard = super.method_8428();

    public class_638(class_5321<class_1937> registryKey, DynamicRegistryManager registryManager) {
        super(registryKey, true, registryManager);
    }

    @Override public class_269 method_8428() { return scoreboard; } // getScoreboard
    public void setScoreboard(class_269 scoreboard) { this.scoreboard = scoreboard; } // a new world keeps the client's

    @Override
    @SuppressWarnings("unchecked")
    public List<class_742> method_18456() { return (List<class_742>) super.method_18456(); } // getPlayers
}
