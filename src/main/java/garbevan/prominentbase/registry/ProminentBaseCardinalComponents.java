/*
 * Implements both Cardinal Components initializer interfaces, attaching data components either to
 * entities or to the world scoreboard. Player components use ALWAYS_COPY so their data moves to
 * the new player object on respawn. The trader component is attached by entity class. Scoreboard
 * components hold one instance per scoreboard, which every player shares. Each registration pairs
 * a component key with a constructor reference, so the library creates one component per holder.
 */
package garbevan.prominentbase.registry;

import dev.onyxstudios.cca.api.v3.entity.EntityComponentFactoryRegistry;
import dev.onyxstudios.cca.api.v3.entity.EntityComponentInitializer;
import dev.onyxstudios.cca.api.v3.entity.RespawnCopyStrategy;
import dev.onyxstudios.cca.api.v3.scoreboard.ScoreboardComponentFactoryRegistry;
import dev.onyxstudios.cca.api.v3.scoreboard.ScoreboardComponentInitializer;

import garbevan.prominentbase.data.cinders.CindersComponent;
import garbevan.prominentbase.data.lottery.OpenedLootboxesComponent;
import garbevan.prominentbase.data.primordialforge.PrimordialForgeProgressComponent;
import garbevan.prominentbase.data.savednbt.SavedNbtComponent;
import garbevan.prominentbase.data.trade.PlayerTradeVisibilityComponent;
import garbevan.prominentbase.entity.serkonid.EntityStylesComponent;
import garbevan.prominentbase.entity.serkonid.TraderEntity;
import garbevan.prominentbase.mythicchallenge.CurrentPlayerChallengeComponent;
import garbevan.prominentbase.mythicchallenge.MythicChallengeRecordsComponent;
import garbevan.prominentbase.mythicchallenge.MythicChallengesComponent;
import garbevan.prominentbase.weeklyquests.WeeklyQuestsComponent;
import garbevan.prominentbase.weeklyquests.WeeklyQuestsProgressComponent;

public class ProminentBaseCardinalComponents implements EntityComponentInitializer, ScoreboardComponentInitializer {
    @Override
    public void registerEntityComponentFactories(EntityComponentFactoryRegistry registry) {
        // ALWAYS_COPY copies the stored data to the replacement player object on every respawn.
        // Without it, a player's active challenge would be reset by death.
        registry.registerForPlayers(CurrentPlayerChallengeComponent.KEY, CurrentPlayerChallengeComponent::new, RespawnCopyStrategy.ALWAYS_COPY);
        // Cinder balances use the same copy rule, so a balance is not lost when a new player
        // object replaces the old one.
        registry.registerForPlayers(CindersComponent.KEY, CindersComponent::new, RespawnCopyStrategy.ALWAYS_COPY);
        registry.registerForPlayers(PrimordialForgeProgressComponent.KEY, PrimordialForgeProgressComponent::new, RespawnCopyStrategy.ALWAYS_COPY);

        // Per-player weekly quest progress. ALWAYS_COPY so
        // quest counters survive death and dimension travel.
        registry.registerForPlayers(WeeklyQuestsProgressComponent.KEY, WeeklyQuestsProgressComponent::new, RespawnCopyStrategy.ALWAYS_COPY);

        // Trade visibility + purchase history. ALWAYS_COPY so per-player
        // discovery state survives death and dimension travel.
        registry.registerForPlayers(PlayerTradeVisibilityComponent.KEY, PlayerTradeVisibilityComponent::new, RespawnCopyStrategy.ALWAYS_COPY);

        // This is registered by entity class rather than for players, so there is no respawn copy
        // strategy; the data stays with each trader entity.
        registry.registerFor(TraderEntity.class, EntityStylesComponent.KEY, EntityStylesComponent::new);
    }

    @Override
    public void registerScoreboardComponentFactories(ScoreboardComponentFactoryRegistry registry) {
        // Scoreboard components exist once per scoreboard rather than per player, so any state in
        // them is shared by everyone on that world.
        registry.registerScoreboardComponent(SavedNbtComponent.KEY, SavedNbtComponent::new);
        registry.registerScoreboardComponent(OpenedLootboxesComponent.KEY, OpenedLootboxesComponent::new);

        // Challenge state kept here is shared across all players, unlike the per-player
        // CurrentPlayerChallengeComponent registered above.
        registry.registerScoreboardComponent(MythicChallengesComponent.KEY, MythicChallengesComponent::new);

        // Server-global weekly quest state, stored on the scoreboard.
        registry.registerScoreboardComponent(WeeklyQuestsComponent.KEY, WeeklyQuestsComponent::new);

        // Personal bests for the challenge end screen.
        registry.registerScoreboardComponent(MythicChallengeRecordsComponent.KEY, MythicChallengeRecordsComponent::new);
    }
}
