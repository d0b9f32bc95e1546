// Stand-in for Cardinal Components API's AutoSyncedComponent: a component whose state ComponentKey.sync sends to clients.
// Components that do not override the packet methods are synced through their NBT (see CcaHost.applySync).
package dev.onyxstudios.cca.api.v3.component.sync;

import dev.onyxstudios.cca.api.v3.component.Component;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

public interface AutoSyncedComponent extends Component {
    default boolean shouldSyncWith(class_3222 player) {
        return true;
    }

    default void writeSyncPacket(class_2540 buf, class_3222 recipient) {
    }

    default void applySyncPacket(class_2540 buf) {
    }
}
