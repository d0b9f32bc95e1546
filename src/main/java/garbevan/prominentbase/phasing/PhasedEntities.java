/*
 * Hides registered mob types and non-exit challenge portals from players who are neither creative
 * nor in the Hasturian era, blocks such mobs from spawning when no qualifying player is near, and
 * sends their sounds only to players who may perceive them. Registered ids sit in GATED_IDS and
 * are turned into a set of entity types on first use by gatedTypes(), which isPhaseGated and
 * shouldBlockSpawn both consult. Per-player era results are cached by UUID and server tick, so
 * canPerceive, shouldBlockSpawn and playSoundToPerceivers share one answer per player per window.
 */
package garbevan.prominentbase.phasing;

import garbevan.prominentbase.entity.nonliving.ChallengePortalEntity;
import garbevan.prominentbase.mythicchallenge.MythicChallenge;
import garbevan.prominentbase.util.DelegatedUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2767;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Phasing system for selected Derelict/RPG-Minibosses mobs and non-exit challenge portals.
 *
 * A phased entity is only perceivable by creative players and by players currently inside
 * the Hasturian era ({@link DelegatedUtils#isInHasturianEra}). Challenge worlds and the
 * "vaaz_" dimensions are exempt from phasing.
 */
public final class PhasedEntities {
    private PhasedEntities() {}

    /**
     * A player's entry into or exit from the era can take up to this many ticks to be noticed.
     */
    private static final int ERA_CACHE_TICKS = 20;
    /**
     * Kept squared so it can be compared with squared distances without a square root: a 128-block
     * radius gives 16384.
     */
    private static final double SPAWN_RADIUS_SQ = 128.0 * 128.0;

    /**
     * Ids are stored unresolved and may name types missing from the entity registry; gatedTypes
     * skips those.
     */
    private static final Set<class_2960> GATED_IDS = ConcurrentHashMap.newKeySet();
    /**
     * Null means the set must be rebuilt from GATED_IDS on the next lookup.
     */
    private static volatile Set<class_1299<?>> resolvedTypes;

    private static final Map<UUID, CachedEra> ERA_CACHE = new ConcurrentHashMap<>();

    public static void registerDefaults() {
        registerHasturianOnly(
                new class_2960("derelict", "spiderling"),
                new class_2960("derelict", "web_caster"),
                new class_2960("derelict", "charming_spider"),
                new class_2960("derelict", "daddy_long_legs"),
                new class_2960("derelict", "jumping_spider"),
                new class_2960("derelict", "spiny_spider"));

        registerHasturianOnly(
                new class_2960("rpg-minibosses", "juggernaut"),
                new class_2960("rpg-minibosses", "mercenary"),
                new class_2960("rpg-minibosses", "trickster"),
                new class_2960("rpg-minibosses", "archmage_fire"),
                new class_2960("rpg-minibosses", "templar"),
                new class_2960("rpg-minibosses", "minor_juggernaut"),
                new class_2960("rpg-minibosses", "minor_mercenary"),
                new class_2960("rpg-minibosses", "minor_trickster"),
                new class_2960("rpg-minibosses", "minor_archmage_fire"),
                new class_2960("rpg-minibosses", "minor_templar"),
                new class_2960("rpg-minibosses", "dark_matter"));
    }

    public static void registerHasturianOnly(class_2960... ids) {
        for (class_2960 id : ids) {
            GATED_IDS.add(id);
        }
        // Clearing the resolved set makes ids added after a first lookup count on the next
        // gatedTypes call.
        resolvedTypes = null;
    }

    public static boolean isPhaseGated(class_1297 entity) {
        // Portals are gated by their exit flag rather than by registered type, so they need no id
        // in GATED_IDS.
        if (entity instanceof ChallengePortalEntity portal) {
            return !portal.isExitPortal() && !isExemptWorld(portal.method_37908());
        }
        return gatedTypes().contains(entity.method_5864()) && !isExemptWorld(entity.method_37908());
    }

    /**
     * Is this player allowed to perceive this entity *right now*?
     * False means the entity is phased away from this player.
     */
    public static boolean canPerceive(class_3222 player, class_1297 entity) {
        // Short-circuit order means ungated entities skip both player checks, and creative players
        // never touch the era cache.
        return !isPhaseGated(entity)
                || player.method_7337()
                || isInHasturianEra(player);
    }

    public static boolean isInHasturianEra(class_3222 player) {
        MinecraftServer server = player.method_5682();
        // With no server there is no tick to time the cache by, so the era is checked directly on
        // every call.
        if (server == null) {
            return DelegatedUtils.isInHasturianEra(player);
        }
        long now = server.method_3780();
        CachedEra cached = ERA_CACHE.get(player.method_5667());
        // Example: a result computed at tick 100 expires at 120, so calls at ticks 100 to 119
        // reuse it and a call at 120 recomputes it.
        if (cached != null && now < cached.expiryTick) {
            return cached.inEra;
        }
        boolean inEra = DelegatedUtils.isInHasturianEra(player);
        ERA_CACHE.put(player.method_5667(), new CachedEra(inEra, now + ERA_CACHE_TICKS));
        return inEra;
    }

    /**
     * Should this entity be prevented from spawning right now?
     * Only nearby players are checked: a creative player or a player in the
     * Hasturian era within range of the entity lets it spawn.
     */
    public static boolean shouldBlockSpawn(class_3218 world, class_1297 entity) {
        // Only registered types are checked here, so challenge portals are never blocked from
        // spawning by this method.
        if (!gatedTypes().contains(entity.method_5864())) return false;
        if (isExemptWorld(world)) return false;

        // One creative or in-era player within range lets the spawn proceed; if no player in the
        // world qualifies, the spawn is blocked.
        for (class_3222 player : world.method_18456()) {
            if (player.method_5858(entity) <= SPAWN_RADIUS_SQ) {
                if (player.method_7337() || isInHasturianEra(player)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Sends a sound only to players that can perceive the source and are within hearing range. */
    public static void playSoundToPerceivers(class_3218 world, class_1297 source, double x, double y, double z,
            class_3414 sound, class_3419 category, float volume, float pitch) {
        // Hearing range is taken from the sound at the given volume, then compared squared below.
        double range = sound.method_43044(volume);
        // The packet is built once and shared by all recipients, and its seed is drawn once, so
        // every listener gets the same sound variation.
        class_2767 packet = new class_2767(
                class_7923.field_41172.method_47983(sound),
                category, x, y, z, volume, pitch, world.method_8409().method_43055());

        for (class_3222 player : world.method_18456()) {
            if (!canPerceive(player, source)) continue;
            double dx = x - player.method_23317();
            double dy = y - player.method_23318();
            double dz = z - player.method_23321();
            // Strict comparison: a player exactly at the range edge is not sent the sound.
            if (dx * dx + dy * dy + dz * dz < range * range) {
                player.field_13987.method_14364(packet);
            }
        }
    }

    private static boolean isExemptWorld(class_1937 world) {
        if (MythicChallenge.isChallengeWorld(world)) return true;
        class_2960 id = world.method_27983().method_29177();
        // Only dimensions in the "prominent" namespace whose path starts with "vaaz_" are exempt
        // this way.
        return "prominent".equals(id.method_12836())
                && id.method_12832().startsWith("vaaz_");
    }

    private static Set<class_1299<?>> gatedTypes() {
        Set<class_1299<?>> types = resolvedTypes;
        if (types == null) {
            types = new HashSet<>();
            for (class_2960 id : GATED_IDS) {
                // Checking containment first keeps unknown ids out of the type set.
                if (class_7923.field_41177.method_10250(id)) {
                    types.add(class_7923.field_41177.method_10223(id));
                }
            }
            resolvedTypes = types;
        }
        return types;
    }

    private record CachedEra(boolean inEra, long expiryTick) {}
}
