// Stand-in for Cardinal Components API's ClientTickingComponent: ticked on the client with its provider.
package dev.onyxstudios.cca.api.v3.component.tick;

import dev.onyxstudios.cca.api.v3.component.Component;

public interface ClientTickingComponent extends Component {
    void clientTick();
}
