package garbevan.prominentbase.entity.nonliving;

import garbevan.prominentbase.mythicchallenge.MythicChallenge;
import garbevan.prominentbase.mythicchallenge.MythicChallengeData;
import garbevan.prominentbase.mythicchallenge.MythicChallengesComponent;
import garbevan.prominentbase.phasing.PhasedEntities;

import java.util.UUID;

import net.fabricmc.fabric.api.dimension.v1.FabricDimensions;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5454;
import net.minecraft.class_5743;

import org.joml.Vector3f;

import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.parties.party.api.IServerPartyAPI;

/**
 * Entity that provides ways to enter and exit Mythic Challenges.
 */
public class ChallengePortalEntity extends class_1297 {
    /**
     * Both values are synced to clients. TICKS_LEFT counts down only on entry portals, and IS_EXIT
     * chooses which collision handler runs.
     */
    public static final class_2940<Integer> TICKS_LEFT = class_2945.method_12791(ChallengePortalEntity.class, class_2943.field_13327);
    public static final class_2940<Boolean> IS_EXIT = class_2945.method_12791(ChallengePortalEntity.class, class_2943.field_13323);

    private UUID challengeUuid;
    private UUID initializingPlayer;
    private class_2338 overworldSpawnPos;

    /**
     * -1 means no spawn time has been recorded yet. The first server tick fills it in, so an entry
     * portal never given initAsEntry still times out.
     */
    private long spawnWorldTime = -1;
    private int ticksAlive = 0;

    public ChallengePortalEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /**
     * By default a portal is an entry portal with the full timeout.
     */
    protected void method_5693() {
        this.field_6011.method_12784(TICKS_LEFT, MythicChallengeData.PORTAL_TIMEOUT);
        this.field_6011.method_12784(IS_EXIT, false);
    }

    /**
     * Initialize this portal as an entry portal to a challenge.
     */
    public void initAsEntry(UUID challengeUuid, UUID initializingPlayer) {
        this.challengeUuid = challengeUuid;
        this.initializingPlayer = initializingPlayer;
        // The countdown is measured against world time from here, and this value is saved to NBT
        // so a reload does not restart it.
        this.spawnWorldTime = method_37908().method_8510();
        this.field_6011.method_12778(IS_EXIT, false);
        this.field_6011.method_12778(TICKS_LEFT, MythicChallengeData.PORTAL_TIMEOUT); // 20 seconds
    }

    /**
     * Initialize this portal as an exit portal from a challenge.
     * @param overworldSpawnPos The position in the overworld to spawn the player at.
     */
    public void initAsExit(class_2338 overworldSpawnPos) {
        // Exit portals never count down, so TICKS_LEFT keeps its default and the tick never
        // removes them. overworldSpawnPos must be set before any player touches the portal,
        // because the exit handler reads it without a null check.
        this.overworldSpawnPos = overworldSpawnPos;
        this.field_6011.method_12778(IS_EXIT, true);
    }

    public boolean isExitPortal() {
        return field_6011.method_12789(IS_EXIT);
    }

    /**
     * Only server players are handled, so teleports happen on the server side only.
     */
    public void method_5694(class_1657 player) {
        if (method_37908().method_8608()) {
            return;
        }

        if (!(player instanceof class_3222 serverPlayer)) {
            return;
        }

        if (field_6011.method_12789(IS_EXIT)) {
            handleExitCollision(serverPlayer);
        } else {
            handleEntryCollision(serverPlayer);
        }
    }

    private void handleEntryCollision(class_3222 player) {
        // Entry portals do nothing inside a challenge world
        if (MythicChallenge.isChallengeWorld(method_37908())) {
            return;
        }

        // Can only enter portals if they are a creative player or one destined for the hasturian era
        if (!player.method_7337() && !PhasedEntities.isInHasturianEra(player)) {
            return;
        }

        // Check if the challenge exists
        MythicChallengesComponent component = MythicChallengesComponent.KEY.get(method_37908().method_8428());
        var challenge = component.getChallenge(challengeUuid);
        if (challenge == null) {
            return;
        }

        // Check if the player is on the same team
        if (!isOnSameTeam(player)) {
            return;
        }
        
        // Get the challenge world
        class_3218 challengeWorld = challenge.worldHandle.asWorld();
        // If the challenge world is full, remove the portal
        if (challengeWorld.method_18456().size() >= MythicChallenge.MAX_PLAYERS) {
            // This check refuses entry before the teleport. The check after the teleport removes
            // the portal once the arriving player fills the world. For example, with MAX_PLAYERS 4
            // and 3 inside, a fourth player enters and the count becomes 4, so the portal is
            // removed.
            method_31472();
            return;
        }

        // Teleport the player
        FabricDimensions.teleport(player, challengeWorld, new class_5454(
                MythicChallenge.ARENA_ENTRY,
                class_243.field_1353,
                player.method_36454(),
                player.method_36455()
        ));

        // Destroy the portal if the challenge world is "full"
        if (challengeWorld.method_18456().size() >= MythicChallenge.MAX_PLAYERS) {
            method_31472();
        }
    }

    private void handleExitCollision(class_3222 player) {
        // Check if player is in a challenge world
        if (!MythicChallenge.isChallengeWorld(method_37908())) {
            return;
        }

        class_3218 overworld = this.method_5682().method_30002();
        // The player lands centred on the block, one block above the stored position: (10, 64, -3)
        // becomes (10.5, 65, -2.5). Velocity is zeroed and the player keeps their facing.
        FabricDimensions.teleport(player, overworld, new class_5454(
                new class_243(overworldSpawnPos.method_10263() + 0.5, overworldSpawnPos.method_10264() + 1, overworldSpawnPos.method_10260() + 0.5),
                class_243.field_1353,
                player.method_36454(),
                player.method_36455()
        ));
    }

    /**
     * Check if the player is on the same team as the challenge initializing player.
     */
    private boolean isOnSameTeam(class_3222 player) {
        // If the challenge was initialized by null, then anyone can enter
        if (initializingPlayer == null) {
            return true;
        }

        // If the player is the initializing player, then they can enter
        if (player.method_5667().equals(initializingPlayer)) {
            return true;
        }

        // Check if the player is in the same party. If the initializing player has no party, anyone can enter.
        OpenPACServerAPI api = OpenPACServerAPI.get(player.field_13995);
        // The party is looked up by the initializing player's UUID, not the colliding player's.
        IServerPartyAPI party = api.getPartyManager().getPartyByMember(initializingPlayer);
        if (party == null) {
            return true;
        }
        
        // If the player is in the same party, then they can enter
        return party.getMemberInfo(player.method_5667()) != null;
    }

    @Override
    public void method_5773() {
        super.method_5773();

        ticksAlive++;

        if (method_37908().method_8608()) {
            spawnParticles();
            return; // Client only needs to spawn particles
        }

        // Only entry portals expire.
        if (!field_6011.method_12789(IS_EXIT)) {
            // Count down using the world time elapsed since the portal spawned
            if (spawnWorldTime == -1) {
                spawnWorldTime = method_37908().method_8510();
            }
            // World time keeps advancing while the portal is unloaded, so the wait continues
            // across reloads. For example, if PORTAL_TIMEOUT were 400, spawned at 1000 and now at
            // 1150, remaining is 250.
            long elapsed = method_37908().method_8510() - spawnWorldTime;
            int remaining = MythicChallengeData.PORTAL_TIMEOUT - (int) elapsed; // 20s

            // The synced value is clamped so clients never see a negative count.
            field_6011.method_12778(TICKS_LEFT, Math.max(0, remaining));

            if (remaining <= 0) {
                method_31472();
            }
        }

        if (field_6011.method_12789(TICKS_LEFT) <= 0) {
            method_31472();
        }
        
        // Every tick, item entities within 1.5 blocks of the bounding box move 0.05 up and 0.5
        // along positive z. The direction is the same whichever way the portal faces.
        method_37908().method_8390(class_1542.class, method_5829().method_1014(1.5), it -> true)
                .forEach(it -> it.method_33574(it.method_19538().method_1031(0.0, 0.05, 0.5)));
    }

    private void spawnParticles() {
        // Particles are aimed at the first player matching method_7340. If there is none, nothing
        // is drawn.
        var mainPlayer = method_37908().method_18456().stream().filter(class_1657::method_7340).findAny().orElse(null);

        if (mainPlayer == null) {
            return;
        }

        var eyePos = mainPlayer.method_31166(0.0F);
        // This is the horizontal angle from the portal to that player's eyes. The rings are
        // rotated by it so they face the viewer.
        var angle = class_3532.method_15349(eyePos.field_1352 - method_23317(), eyePos.field_1350 - method_23321());
        // The rings grow over the first 10 ticks of age: at age 5 the scale is 0.5.
        var fadeIn = Math.min(field_6012 / 10f, 1);
        var rings = 2;
        var perRing = 60;
        for (int i = 0; i < rings; i++) {
            // One revolution takes 60 ticks, and the two rings are offset by half a turn. At age
            // 0, ring 1 has t = 30/60 * 2π = π.
            var t = ((field_6012 % perRing) + i * (perRing / (float) rings)) / perRing * (float) Math.PI * 2;
            // The rings trace an ellipse 0.85 wide and 1.25 tall before rotation.
            var particlePos = new class_243(class_3532.method_15374(t) * 0.85 * fadeIn, class_3532.method_15362(t) * 1.25 * fadeIn, 0).method_1024((float) angle);

            particlePos = method_19538().method_1031(0, 1.6, 0.1).method_1019(particlePos);
            method_37908().method_8406(new class_5743(
                            new Vector3f(0.537f, 0.886f, 0.376f), // Light Green #89E260
                            new Vector3f(0.6314f, 0.7607f, 0.2275f), // Dark Green #A1C23A
                            field_5974.method_43057() * 0.7f + 1.2f),
                    particlePos.field_1352, particlePos.field_1351, particlePos.field_1350,
                    0, -12, 0);
        }
    }

    /**
     * Absent UUID or position keys leave those fields unchanged. Only the X key is checked,
     * because method_5652 always writes X, Y and Z together.
     */
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_25928("challengeUuid")) {
            this.challengeUuid = nbt.method_25926("challengeUuid");
        }
        if (nbt.method_25928("initializingPlayer")) {
            this.initializingPlayer = nbt.method_25926("initializingPlayer");
        }
        if (nbt.method_10545("overworldSpawnX")) {
            this.overworldSpawnPos = new class_2338(nbt.method_10550("overworldSpawnX"), nbt.method_10550("overworldSpawnY"), nbt.method_10550("overworldSpawnZ"));
        }
        this.ticksAlive = nbt.method_10550("ticksAlive");
        this.spawnWorldTime = nbt.method_10537("spawnWorldTime");
        this.field_6011.method_12778(IS_EXIT, nbt.method_10577("isExit"));
    }

    /**
     * Null fields are omitted, and the read side checks for their keys before using them.
     */
    protected void method_5652(class_2487 nbt) {
        if (challengeUuid != null) {
            nbt.method_25927("challengeUuid", challengeUuid);
        }
        if (initializingPlayer != null) {
            nbt.method_25927("initializingPlayer", initializingPlayer);
        }
        if (overworldSpawnPos != null) {
            nbt.method_10569("overworldSpawnX", overworldSpawnPos.method_10263());
            nbt.method_10569("overworldSpawnY", overworldSpawnPos.method_10264());
            nbt.method_10569("overworldSpawnZ", overworldSpawnPos.method_10260());
        }
        nbt.method_10569("ticksAlive", ticksAlive);
        nbt.method_10544("spawnWorldTime", spawnWorldTime);
        nbt.method_10556("isExit", this.field_6011.method_12789(IS_EXIT));
    }

    /**
     * The result depends only on whether the portal is inside a challenge world.
     */
    public boolean method_31746() {
        return MythicChallenge.isChallengeWorld(method_37908());
    }
}
