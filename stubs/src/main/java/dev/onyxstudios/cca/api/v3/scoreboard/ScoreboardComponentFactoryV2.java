// Stand-in for Cardinal Components API's ScoreboardComponentFactoryV2: makes a scoreboard component (server is null on a client).
package dev.onyxstudios.cca.api.v3.scoreboard;

import dev.onyxstudios.cca.api.v3.component.Component;
import net.minecraft.class_269;
import net.minecraft.server.MinecraftServer;

@FunctionalInterface
public interface ScoreboardComponentFactoryV2<C extends Component> {
    C createForScoreboard(class_269 scoreboard, MinecraftServer server);
}
