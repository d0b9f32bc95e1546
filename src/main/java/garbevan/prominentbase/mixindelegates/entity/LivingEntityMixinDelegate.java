package garbevan.prominentbase.mixindelegates.entity;

import garbevan.prominentbase.mythicchallenge.MythicChallenge;
import garbevan.prominentbase.mythicchallenge.MythicChallengesComponent;

import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5743;
import net.minecraft.class_5819;

import org.joml.Vector3f;

/**
 * Death handling delegated from the living-entity mixin.
 *
 * Inside a Mythic Challenge world with a live challenge, a player's death is intercepted: the
 * player is kept alive and the challenge is told about the death. Server players also get a
 * particle burst at the death location.
 */
public class LivingEntityMixinDelegate {

    /**
     * @return {@code true} when the death was intercepted — i.e. when the player died inside a
     *         Mythic Challenge world that still has a challenge.
     */
    public static boolean interceptDeathInChallenge(class_1657 player) {
        // False means the death is not intercepted and goes ahead as usual. This happens outside
        // challenge worlds, or when the world's challenge is gone.
        if (!MythicChallenge.isChallengeWorld(player.method_37908())) return false;

        UUID challengeUuid = MythicChallenge.uuidFromWorld(player.method_37908());
        MythicChallengesComponent component = MythicChallengesComponent.KEY.get(player.method_7327());
        MythicChallenge challenge = component.getChallenge(challengeUuid);
        if (challenge == null) return false;

        // Particles are spawned at the death spot before health is restored.
        if (player instanceof class_3222 sp) {
            spawnDeathParticles(sp);
            // Setting health to 1 is what keeps the player alive through the intercepted death.
            player.method_6033(1.0f);
            player.method_6012();
            // When the challenge handles the death itself, the status effects below are skipped.
            // Otherwise the code falls through to apply them.
            if (challenge.onDeathIntercepted(sp)) return true;
        } else {
            // Not a server player: keep it alive and record the death on the challenge.
            player.method_6033(1.0f);
            player.method_6012();
            // Without a server player to pass on, the death is recorded through these challenge
            // fields instead.
            challenge.playerDiedThisTick = true;
            challenge.data.deadPlayer = player.method_5667();
        }
        // Short status effects after the intercepted death.
        player.method_6092(new class_1293(class_1294.field_5924, 100, 1));
        player.method_6092(new class_1293(class_1294.field_5898, 100, 1));
        player.method_6092(new class_1293(class_1294.field_5918, 100, 0));
        return true;
    }

    /**
     * There are two bursts, each particle spawned with a count of 1. The 15 dust particles are
     * sized 1.0 to 1.5 and spread within a 2-block wide box reaching up to 1.5 blocks. The 10
     * others sit in a 1.5-block box up to 1 block high.
     */
    private static void spawnDeathParticles(class_3222 player) {
        class_3218 world = player.method_51469();
        class_243 pos = player.method_19538();
        class_5819 random = world.field_9229;
        for (int i = 0; i < 15; i++) {
            double dx = (random.method_43058() - 0.5) * 2.0;
            double dy = random.method_43058() * 1.5;
            double dz = (random.method_43058() - 0.5) * 2.0;
            world.method_14199(
                    new class_5743(new Vector3f(0.5f, 0f, 0f), new Vector3f(0.2f, 0f, 0f), random.method_43057() * 0.5f + 1.0f),
                    pos.field_1352 + dx, pos.field_1351 + dy, pos.field_1350 + dz,
                    1, 0, 0, 0, 0.05
            );
        }
        for (int i = 0; i < 10; i++) {
            double dx = (random.method_43058() - 0.5) * 1.5;
            double dy = random.method_43058() * 1.0;
            double dz = (random.method_43058() - 0.5) * 1.5;
            world.method_14199(
                    class_2398.field_11251,
                    pos.field_1352 + dx, pos.field_1351 + dy, pos.field_1350 + dz,
                    1, 0, 0.05, 0, 0.05
            );
        }
    }
}
