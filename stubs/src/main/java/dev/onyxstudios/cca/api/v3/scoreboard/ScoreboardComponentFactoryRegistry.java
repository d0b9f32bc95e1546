// Stand-in for Cardinal Components API's ScoreboardComponentFactoryRegistry: records the scoreboard's components.
package dev.onyxstudios.cca.api.v3.scoreboard;

import dev.onyxstudios.cca.api.v3.component.Component;
import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import dev.onyxstudios.cca.internal.CcaHost;

public final class ScoreboardComponentFactoryRegistry {
    public <C extends Component> void registerScoreboardComponent(ComponentKey<C> key, ScoreboardComponentFactoryV2<? extends C> factory) {
        CcaHost.registerScoreboard(key, factory);
    }
}
