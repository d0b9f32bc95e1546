// Stand-in for Minecraft's world.World (class_1937): entities by id and UUID, block states and block entities by
// position, time, world border, game rules, difficulty, random, and a tick that ticks entities and block entities.
// Sounds and particles do nothing. The world is 384 blocks high from y=-64; there is no terrain generation.
package net.minecraft;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1922 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, new class_2960("overworld")); // OVERWORLD
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, new class_2960("the_nether")); // NETHER
    public static final class_5321<class_1937> field_25181 = class_5321.method_29179(class_7924.field_41223, new class_2960("the_end")); // END

    public final class_5819 field_9229 = class_5819.method_43047(); // random
    public final boolean field_9236; // isClient
    private final class_5321<class_1937> registryKey;
    protected final DynamicRegistryManager registryManager;
    private final Map<Integer, class_1297> entitiesById = new LinkedHashMap<>();
    private final Map<UUID, class_1297> entitiesByUuid = new HashMap<>();
    private final Map<class_2338, class_2680> blockStates = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private final DamageSources damageSources;
    protected class_1928 gameRules = new class_1928();
    protected Difficulty difficulty = Difficulty.field_5802;
    protected class_5321<class_2874> dimensionType = class_7134.field_37666;
    private class_2338 spawnPos = new class_2338(0, 64, 0);
    private float spawnAngle;
    private long time;
    private long timeOfDay;

    protected class_1937(class_5321<class_1937> registryKey, boolean isClient, DynamicRegistryManager registryManager) {
        this.registryKey = registryKey;
        this.field_9236 = isClient;
        this.registryManager = registryManager;
        this.damageSources = new DamageSources(registryManager);
    }

    // region basics
    public class_5321<class_1937> method_27983() { return registryKey; } // getRegistryKey
    public boolean method_8608() { return field_9236; } // isClient
    public class_5819 method_8409() { return field_9229; } // getRandom
    public MinecraftServer method_8503() { return null; } // getServer
    public DynamicRegistryManager method_30349() { return registryManager; } // getRegistryManager
    public DamageSources method_48963() { return damageSources; } // getDamageSources
    private final class_269 scoreboard = new class_269();
    public class_269 method_8428() { return scoreboard; } // getScoreboard
    public class_1928 method_8450() { return gameRules; } // getGameRules
    public void setGameRules(class_1928 gameRules) { this.gameRules = gameRules; }
    public Difficulty method_8407() { return difficulty; } // getDifficulty
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
    public class_5321<class_2874> method_44013() { return dimensionType; } // getDimensionKey
    public void setDimensionType(class_5321<class_2874> dimensionType) { this.dimensionType = dimensionType; }
    public WorldBorder method_8621() { return worldBorder; } // getWorldBorder
    public long method_8510() { return time; } // getTime
    public long method_8532() { return timeOfDay; } // getTimeOfDay
    public void setTime(long time) { this.time = time; }
    public void method_29199(long timeOfDay) { this.timeOfDay = timeOfDay; } // setTimeOfDay
    public class_2338 method_43126() { return spawnPos; } // getSpawnPos
    public float method_43127() { return spawnAngle; } // getSpawnAngle
    public void method_8554(class_2338 pos, float angle) { spawnPos = pos.method_10062(); spawnAngle = angle; } // setSpawnPos
    /**
     * The inhabited time is fixed at 0 and the moon size at 1.0, whereas Minecraft takes the
     * chunk's inhabited time and the current moon size.
     */
    public class_1266 method_8404(class_2338 pos) { return new class_1266(difficulty, timeOfDay, 0L, 1.0F); } // getLocalDifficulty
    // endregion

    // region height
    public int method_31607() { return -64; } // getBottomY
    /**
     * The bottom of -64 and height of 384 hold whatever dimensionType is set, whereas Minecraft
     * reads both from the dimension type, so the nether and the end span y 0 to 255 there.
     */
    public int method_31605() { return 384; } // getHeight
    public int method_31600() { return method_31607() + method_31605(); } // getTopY
    public int method_32891() { return method_31607() >> 4; } // getBottomSectionCoord
    public int method_31597() { return ((method_31600() - 1) >> 4) + 1; } // getTopSectionCoord
    public int method_32890() { return method_31597() - method_32891(); } // countVerticalSections
    public int method_31603(int sectionCoord) { return sectionCoord - method_32891(); } // sectionCoordToIndex
    public int method_31602(int y) { return method_31603(y >> 4); } // getSectionIndex
    public boolean method_31606(class_2338 pos) { return pos.method_10264() < method_31607() || pos.method_10264() >= method_31600(); } // isOutOfHeightLimit
    // endregion

    // region blocks
    @Override
    public class_2680 method_8320(class_2338 pos) { return blockStates.getOrDefault(pos, class_2246.field_10124.method_9564()); } // getBlockState
    public boolean method_22347(class_2338 pos) { return method_8320(pos).method_26215(); } // isAir
    public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); } // setBlockState

    /** Sets the state; replacing a block calls its onStateReplaced, a block entity provider gets its block entity. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) { // setBlockState
        if (method_31606(pos)) return false;
        pos = pos.method_10062();
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        if (state.method_26215()) blockStates.remove(pos);
        else blockStates.put(pos, state);
        if (!field_9236) old.method_26204().method_9536(old, this, pos, state, false);
        if (state.method_26204() instanceof class_2343 provider && old.method_26204() != state.method_26204()) {
            class_2586 be = provider.method_10123(pos, state);
            if (be != null) method_8438(be);
        }
        class_2586 be = blockEntities.get(pos);
        if (be != null) be.method_31664(state);
        if (!field_9236) state.method_26204().method_9615(state, this, pos, old, false);
        return true;
    }

    /**
     * This always writes air, whereas Minecraft writes the block state of the fluid at the
     * position, so a waterlogged block leaves water behind there.
     */
    public boolean method_8650(class_2338 pos, boolean move) { return method_8652(pos, class_2246.field_10124.method_9564(), 3 | (move ? 64 : 0)); } // removeBlock
    /**
     * The drop argument is ignored, so no items drop and no break effect is played, unlike
     * Minecraft's breakBlock.
     */
    public boolean method_22352(class_2338 pos, boolean drop) { return method_8650(pos, false); } // breakBlock

    @Override
    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); } // getBlockEntity

    /**
     * Nothing checks that the block at the entity's position has a block entity, whereas
     * Minecraft's chunk logs a warning and drops such a block entity.
     */
    public void method_8438(class_2586 blockEntity) { // addBlockEntity
        blockEntity.method_31662(this);
        blockEntity.method_10996();
        class_2586 old = blockEntities.put(blockEntity.method_11016(), blockEntity);
        if (old != null && old != blockEntity) old.method_11012();
    }

    public void method_8544(class_2338 pos) { // removeBlockEntity
        class_2586 be = blockEntities.remove(pos);
        if (be != null) be.method_11012();
    }

    /** Every block that is not air, by position (the stand-in's chunk storage reads these). */
    public Map<class_2338, class_2680> blockStates() { return Collections.unmodifiableMap(blockStates); }
    public Collection<class_2586> blockEntities() { return Collections.unmodifiableCollection(blockEntities.values()); }
    // endregion

    // region entities
    /** Adds the entity to this world; false if it was removed or is already here. */
    public boolean method_8649(class_1297 entity) { // spawnEntity
        if (entity.method_31481() || entitiesByUuid.containsKey(entity.method_5667())) return false;
        if (entity.method_37908() != this) entity.method_51502(this);
        entitiesById.put(entity.method_5628(), entity);
        entitiesByUuid.put(entity.method_5667(), entity);
        return true;
    }

    /** Called by an entity when it is removed: it leaves this world's lookups. */
    public void onEntityRemoved(class_1297 entity) {
        if (entitiesById.get(entity.method_5628()) == entity) entitiesById.remove(entity.method_5628());
        if (entitiesByUuid.get(entity.method_5667()) == entity) entitiesByUuid.remove(entity.method_5667());
    }

    public class_1297 method_8469(int id) { return entitiesById.get(id); } // getEntityById
    public class_1297 entityByUuid(UUID uuid) { return entitiesByUuid.get(uuid); }
    public Collection<class_1297> entities() { return new ArrayList<>(entitiesById.values()); }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) { // getEntitiesByClass
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities()) {
            if (type.isInstance(e) && e.method_5829().method_994(box)) {
                T t = type.cast(e);
                if (predicate.test(t)) out.add(t);
            }
        }
        return out;
    }

    public List<class_1297> method_8335(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) { // getOtherEntities
        List<class_1297> out = new ArrayList<>();
        for (class_1297 e : entities()) if (e != except && e.method_5829().method_994(box) && predicate.test(e)) out.add(e);
        return out;
    }

    public List<? extends class_1657> method_18456() { // getPlayers
        List<class_1657> out = new ArrayList<>();
        for (class_1297 e : entitiesById.values()) if (e instanceof class_1657 p) out.add(p);
        return out;
    }

    public class_1657 method_18470(UUID uuid) { // getPlayerByUuid
        for (class_1657 p : method_18456()) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    public class_1657 method_18460(class_1297 entity, double maxDistance) { // getClosestPlayer
        return method_18459(entity.method_23317(), entity.method_23318(), entity.method_23321(), maxDistance, p -> !p.method_7325());
    }

    public class_1657 method_18459(double x, double y, double z, double maxDistance, Predicate<class_1297> predicate) { // getClosestPlayer
        class_1657 best = null;
        double bestDistance = -1.0;
        for (class_1657 p : method_18456()) {
            if (predicate != null && !predicate.test(p)) continue;
            double d = p.method_5649(x, y, z);
            if ((maxDistance < 0.0 || d < maxDistance * maxDistance) && (bestDistance == -1.0 || d < bestDistance)) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }
    // endregion

    // region effects (no-ops)
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) { // playSound
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
    }
    /**
     * No sound reaches anyone, whereas Minecraft's server world sends the sound to nearby players
     * and its client world plays it.
     */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) { } // playSound
    public void method_8465(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) { } // playSound
    public void method_8406(ParticleEffect parameters, double x, double y, double z, double vx, double vy, double vz) { } // addParticle
    public void method_8421(class_1297 entity, byte status) { } // sendEntityStatus
    // endregion

    // region ticking
    /** One game tick: time, entities (then their Cardinal Components on the server), block entity tickers. */
    public void tickWorld() {
        time++;
        if (gameRules.method_8355(class_1928.field_19396)) timeOfDay++;
        for (class_1297 entity : entities()) {
            if (entity.method_31481() || entity.method_37908() != this) continue;
            entity.method_5773();
            if (!field_9236) dev.onyxstudios.cca.internal.CcaHost.serverTick(entity);
            else dev.onyxstudios.cca.internal.CcaHost.clientTick(entity);
        }
        for (class_2586 be : new ArrayList<>(blockEntities.values())) tickBlockEntity(be);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntity(class_2586 be) {
        if (be.method_11015()) return;
        class_2680 state = method_8320(be.method_11016());
        if (state.method_26204() instanceof class_2343 provider) {
            class_5558 ticker = provider.method_31645(this, state, (class_2591) be.method_11017());
            if (ticker != null) ticker.method_31662(this, be.method_11016(), state, be);
        }
    }
    // endregion

    @Override public String toString() { return getClass().getSimpleName() + "[" + registryKey.method_29177() + "]"; }
}
