// Stand-in for Cardinal Components API's EntityComponentFactoryRegistry: records which entities get which components.
package dev.onyxstudios.cca.api.v3.entity;

import dev.onyxstudios.cca.api.v3.component.Component;
import dev.onyxstudios.cca.api.v3.component.ComponentFactory;
import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import dev.onyxstudios.cca.internal.CcaHost;
import net.minecraft.class_1297;
import net.minecraft.class_1657;

public final class EntityComponentFactoryRegistry {
    public <C extends Component, E extends class_1297> void registerFor(Class<E> target, ComponentKey<C> key, ComponentFactory<E, ? extends C> factory) {
        CcaHost.registerEntity(target, key, factory, null);
    }

    public <C extends Component> void registerForPlayers(ComponentKey<C> key, ComponentFactory<class_1657, ? extends C> factory, RespawnCopyStrategy<? super C> respawnStrategy) {
        CcaHost.registerEntity(class_1657.class, key, factory, respawnStrategy);
    }
}
