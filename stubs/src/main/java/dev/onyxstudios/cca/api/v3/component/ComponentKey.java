// Stand-in for Cardinal Components API's ComponentKey: finds (creating on first use) a provider's component of this kind.
package dev.onyxstudios.cca.api.v3.component;

import dev.onyxstudios.cca.internal.CcaHost;
import java.util.NoSuchElementException;
import java.util.Optional;
import net.minecraft.class_2960;

public final class ComponentKey<C extends Component> {
    private final class_2960 id;
    private final Class<C> componentClass;

    ComponentKey(class_2960 id, Class<C> componentClass) {
        this.id = id;
        this.componentClass = componentClass;
    }

    public class_2960 getId() {
        return id;
    }

    public Class<C> getComponentClass() {
        return componentClass;
    }

    /** The provider's component; throws if no factory was registered for this key and that kind of provider. */
    public C get(Object provider) {
        C component = CcaHost.getOrCreate(this, provider);
        if (component == null) throw new NoSuchElementException(provider + " does not provide " + id);
        return component;
    }

    public Optional<C> maybeGet(Object provider) {
        return Optional.ofNullable(CcaHost.getOrCreate(this, provider));
    }

    /** Asks the host to send this component's state to the clients (see CcaHost.syncListener). */
    public void sync(Object provider) {
        C component = get(provider);
        if (component instanceof dev.onyxstudios.cca.api.v3.component.sync.AutoSyncedComponent) {
            CcaHost.syncListener.onSync(this, provider, component);
        }
    }

    @Override
    public String toString() {
        return "ComponentKey[" + id + "]";
    }
}
