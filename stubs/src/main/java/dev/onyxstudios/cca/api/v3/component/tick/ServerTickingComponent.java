// Stand-in for Cardinal Components API's ServerTickingComponent: ticked on the server with its provider.
package dev.onyxstudios.cca.api.v3.component.tick;

import dev.onyxstudios.cca.api.v3.component.Component;

public interface ServerTickingComponent extends Component {
    void serverTick();
}
