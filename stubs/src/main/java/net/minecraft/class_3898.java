// Stand-in for Minecraft's server.world.ThreadedAnvilChunkStorage (class_3898) and its EntityTracker (class_3208):
// which players are sent an entity. The stand-in keeps the set of players each tracked entity is shown to.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_3898 {
    public static class class_3208 { // EntityTracker
        public final class_1297 field_18247; // entity
        private final Set<class_3222> listeners = new LinkedHashSet<>();

        public class_3208(class_1297 entity) { this.field_18247 = entity; }

        public void method_18733(class_3222 player) { listeners.remove(player); } // stopTracking

        /** Shows the entity to the player when it is in the same world and within 128 blocks, else hides it. */
        public void method_18736(class_3222 player) { // updateTrackedStatus
            if (player == field_18247) return;
            boolean inRange = player.method_37908() == field_18247.method_37908() && player.method_5858(field_18247) < 128 * 128;
            if (inRange) listeners.add(player);
            else method_18733(player);
        }

        public Set<class_3222> listeners() { return listeners; }
    }
}
