// Stand-in for Cardinal Components API's ScoreboardComponentInitializer: the "cardinal-components" entrypoint for scoreboard components.
package dev.onyxstudios.cca.api.v3.scoreboard;

public interface ScoreboardComponentInitializer {
    void registerScoreboardComponentFactories(ScoreboardComponentFactoryRegistry registry);
}
