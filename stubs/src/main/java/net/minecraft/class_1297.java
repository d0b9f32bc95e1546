// Stand-in for Minecraft's entity.Entity (class_1297): id, uuid, position, rotation, velocity, world, removal,
// data tracker, custom name, command tags, NBT save/load (Cardinal Components included) and ticking.
package net.minecraft;

import dev.onyxstudios.cca.api.v3.component.Component;
import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import dev.onyxstudios.cca.internal.CcaHost;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.server.MinecraftServer;

/**
 * Imitates Minecraft's base entity with plain fields. Position, rotation and velocity live in the
 * object. Flags, custom name, silence and gravity go through the data tracker. Removal records a
 * reason and notifies the world. NBT write and read pair up field by field, then run the subclass
 * hooks and Cardinal Components.
 */
public abstract class class_1297 implements class_5568, class_2165 {
    private static final AtomicInteger CURRENT_ID = new AtomicInteger();
    protected static final class_2940<Byte> field_5990 = class_2945.method_12791(class_1297.class, class_2943.field_13319); // FLAGS
    private static final class_2940<Optional<class_2561>> CUSTOM_NAME = class_2945.method_12791(class_1297.class, class_2943.field_13325);
    private static final class_2940<Boolean> NAME_VISIBLE = class_2945.method_12791(class_1297.class, class_2943.field_13323);
    private static final class_2940<Boolean> SILENT = class_2945.method_12791(class_1297.class, class_2943.field_13323);
    private static final class_2940<Boolean> NO_GRAVITY = class_2945.method_12791(class_1297.class, class_2943.field_13323);
    private static final int SNEAKING_FLAG = 1, INVISIBLE_FLAG = 5, GLOWING_FLAG = 6;

    private final class_1299<?> type;
    private class_1937 world;
    private int id = CURRENT_ID.incrementAndGet();
    protected UUID field_6021 = UUID.randomUUID(); // uuid
    private double x, y, z;
    private class_243 velocity = class_243.field_1353;
    private float yaw, pitch;
    public double field_6014, field_6036, field_5969; // prevX, prevY, prevZ
    public float field_5982; // prevYaw
    public float field_6004; // prevPitch
    public class_5819 field_5974; // random
    public final class_2945 field_6011; // dataTracker
    public int field_6012; // age
    public boolean field_5952; // onGround
    private int fireTicks;
    private boolean invulnerable;
    private class_5529 removalReason;
    private final Set<String> commandTags = new LinkedHashSet<>();
    protected class_4048 dimensions;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.dimensions = type.method_18386();
        this.field_5974 = class_5819.method_43047();
        this.field_6011 = new class_2945(this);
        field_6011.method_12784(field_5990, (byte) 0);
        field_6011.method_12784(CUSTOM_NAME, Optional.empty());
        field_6011.method_12784(NAME_VISIBLE, false);
        field_6011.method_12784(SILENT, false);
        field_6011.method_12784(NO_GRAVITY, false);
        this.method_5693();
        this.method_5814(0, 0, 0);
    }

    // region identity
    @Override public int method_5628() { return id; } // getId
    public void method_5838(int id) { this.id = id; } // setId
    @Override public UUID method_5667() { return field_6021; } // getUuid
    public void method_5826(UUID uuid) { this.field_6021 = uuid; } // setUuid
    public String method_5845() { return field_6021.toString(); } // getUuidAsString
    public class_1299<?> method_5864() { return type; } // getType
    public class_2945 method_5841() { return field_6011; } // getDataTracker
    @Override public boolean method_31747() { return false; } // isPlayer
    public class_1937 method_37908() { return world; } // getWorld
    public void method_51502(class_1937 world) { this.world = world; } // setWorld
    public MinecraftServer method_5682() { return world == null ? null : world.method_8503(); } // getServer

    /** Cardinal Components: this entity's component for {@code key}. */
    public <C extends Component> C getComponent(ComponentKey<C> key) { return key.get(this); }
    // endregion

    // region data tracker hooks
    protected void method_5693() { } // initDataTracker
    public void method_5674(class_2940<?> data) { } // onTrackedDataSet

    protected boolean method_5795(int index) { return (field_6011.method_12789(field_5990) & 1 << index) != 0; } // getFlag
    protected void method_5729(int index, boolean value) { // setFlag
        byte b = field_6011.method_12789(field_5990);
        field_6011.method_12778(field_5990, (byte) (value ? b | 1 << index : b & ~(1 << index)));
    }
    // endregion

    // region position and rotation
    public double method_23317() { return x; } // getX
    public double method_23318() { return y; } // getY
    public double method_23321() { return z; } // getZ
    public class_243 method_19538() { return new class_243(x, y, z); } // getPos
    public void method_23327(double x, double y, double z) { this.x = x; this.y = y; this.z = z; } // setPos
    public void method_5814(double x, double y, double z) { method_23327(x, y, z); } // setPosition
    public void method_33574(class_243 pos) { method_5814(pos.field_1352, pos.field_1351, pos.field_1350); } // setPosition
    public void method_5808(double x, double y, double z, float yaw, float pitch) { // refreshPositionAndAngles
        method_5814(x, y, z);
        field_6014 = x; field_6036 = y; field_5969 = z;
        method_36456(yaw);
        method_36457(pitch);
        field_5982 = this.yaw;
        field_6004 = this.pitch;
    }
    public void method_5641(double x, double y, double z, float yaw, float pitch) { method_5808(x, y, z, yaw, pitch); } // updatePositionAndAngles
    public void method_5859(double x, double y, double z) { method_5808(x, y, z, yaw, pitch); } // requestTeleport
    public void method_20620(double x, double y, double z) { method_5859(x, y, z); } // requestTeleportAndDismount
    public double method_23320() { return y + method_5751(); } // getEyeY
    public float method_5751() { return dimensions.field_18068 * 0.85F; } // getStandingEyeHeight
    public double method_23323(double heightScale) { return y + dimensions.field_18068 * heightScale; } // getBodyY
    public double method_23319(double widthScale) { return x + dimensions.field_18067 * widthScale; } // offsetX
    public class_243 method_33571() { return new class_243(x, method_23320(), z); } // getEyePos
    public class_243 method_5836(float tickDelta) { // getCameraPosVec
        return new class_243(class_3532.method_16436(tickDelta, field_6014, x), class_3532.method_16436(tickDelta, field_6036, y) + method_5751(), class_3532.method_16436(tickDelta, field_5969, z));
    }
    public class_243 method_31166(float tickDelta) { return method_5836(tickDelta); } // getClientCameraPosVec
    public class_243 method_30950(float tickDelta) { // getLerpedPos
        return new class_243(class_3532.method_16436(tickDelta, field_6014, x), class_3532.method_16436(tickDelta, field_6036, y), class_3532.method_16436(tickDelta, field_5969, z));
    }
    @Override public class_2338 method_24515() { return class_2338.method_49637(x, y, z); } // getBlockPos
    @Override public class_238 method_5829() { return dimensions.method_30231(x, y, z); } // getBoundingBox
    public float method_17681() { return dimensions.field_18067; } // getWidth
    public float method_17682() { return dimensions.field_18068; } // getHeight

    public float method_36454() { return yaw; } // getYaw
    public float method_36455() { return pitch; } // getPitch
    public void method_36456(float yaw) { if (Float.isFinite(yaw)) this.yaw = yaw; } // setYaw
    public void method_36457(float pitch) { if (Float.isFinite(pitch)) this.pitch = Math.max(-90.0F, Math.min(90.0F, pitch)); } // setPitch
    public float method_5705(float tickDelta) { return tickDelta == 1.0F ? yaw : class_3532.method_16439(tickDelta, field_5982, yaw); } // getYaw(tickDelta)
    public float method_5695(float tickDelta) { return tickDelta == 1.0F ? pitch : class_3532.method_16439(tickDelta, field_6004, pitch); } // getPitch(tickDelta)
    public float method_5791() { return 0.0F; } // getHeadYaw
    public void method_5847(float headYaw) { } // setHeadYaw
    public float method_43078() { return 0.0F; } // getBodyYaw
    public void method_5636(float bodyYaw) { } // setBodyYaw
    public class_243 method_5828(float tickDelta) { return class_243.method_1030(method_5695(tickDelta), method_5705(tickDelta)); } // getRotationVec
    public class_243 method_5720() { return method_5828(1.0F); } // getRotationVector
    public class_2350 method_5735() { return class_2350.method_10150(yaw); } // getHorizontalFacing

    public void method_5702(class_2183.class_2184 anchor, class_243 target) { // lookAt
        class_243 from = anchor.method_9302(this);
        double dx = target.field_1352 - from.field_1352, dy = target.field_1351 - from.field_1351, dz = target.field_1350 - from.field_1350;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        method_36457(class_3532.method_15393((float) -(class_3532.method_15349(dy, horizontal) * 57.2957763671875)));
        method_36456(class_3532.method_15393((float) (class_3532.method_15349(dz, dx) * 57.2957763671875) - 90.0F));
        method_5847(yaw);
        field_6004 = pitch;
        field_5982 = yaw;
    }

    public double method_5858(class_1297 other) { return method_5649(other.x, other.y, other.z); } // squaredDistanceTo
    public double method_5707(class_243 v) { return method_5649(v.field_1352, v.field_1351, v.field_1350); } // squaredDistanceTo
    public double method_5649(double x, double y, double z) { double dx = this.x - x, dy = this.y - y, dz = this.z - z; return dx * dx + dy * dy + dz * dz; } // squaredDistanceTo
    public float method_5739(class_1297 other) { return (float) Math.sqrt(method_5858(other)); } // distanceTo

    public class_243 method_18798() { return velocity; } // getVelocity
    public void method_18799(class_243 velocity) { this.velocity = velocity; } // setVelocity
    public void method_18800(double x, double y, double z) { method_18799(new class_243(x, y, z)); } // setVelocity
    public void method_5762(double x, double y, double z) { method_18799(velocity.method_1031(x, y, z)); } // addVelocity
    // endregion

    // region state
    public boolean method_5805() { return !method_31481(); } // isAlive
    public boolean method_31481() { return removalReason != null; } // isRemoved
    public class_5529 method_35049() { return removalReason; } // getRemovalReason
    public void method_5650(class_5529 reason) { method_31745(reason); } // remove
    public void method_31745(class_5529 reason) { // setRemoved
        if (removalReason == null) removalReason = reason;
        if (world != null) world.onEntityRemoved(this);
    }
    /** Clears the removal (the host moving an entity between worlds). */
    public void method_36209() { removalReason = null; } // unsetRemoved
    public void method_31472() { method_5650(class_5529.field_26999); } // discard
    public void method_5768() { method_5650(class_5529.field_26998); } // kill

    public boolean method_5715() { return method_5795(SNEAKING_FLAG); } // isSneaking
    public void method_5660(boolean sneaking) { method_5729(SNEAKING_FLAG, sneaking); } // setSneaking
    public boolean method_5767() { return method_5795(INVISIBLE_FLAG); } // isInvisible
    public void method_5648(boolean invisible) { method_5729(INVISIBLE_FLAG, invisible); } // setInvisible
    public boolean method_5756(class_1657 player) { // isInvisibleTo
        if (player.method_7325()) return false;
        class_268 team = method_5781();
        if (team != null && player.method_5781() == team && team.method_1199()) return false;
        return method_5767();
    }
    public boolean method_5851() { return method_5795(GLOWING_FLAG); } // isGlowing
    public void method_5834(boolean glowing) { method_5729(GLOWING_FLAG, glowing); } // setGlowing
    public boolean method_7325() { return false; } // isSpectator
    public boolean method_30948() { return false; } // isCollidable
    public boolean method_5810() { return false; } // isPushable
    public boolean method_5701() { return field_6011.method_12789(SILENT); } // isSilent
    public void method_5803(boolean silent) { field_6011.method_12778(SILENT, silent); } // setSilent
    public boolean method_5740() { return field_6011.method_12789(NO_GRAVITY); } // hasNoGravity
    public void method_5875(boolean noGravity) { field_6011.method_12778(NO_GRAVITY, noGravity); } // setNoGravity
    public boolean method_5655() { return invulnerable; } // isInvulnerable
    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; } // setInvulnerable
    public void method_5646() { fireTicks = 0; } // extinguish
    /**
     * Keeps the larger of the current ticks and seconds times 20, so 3 seconds gives 60 ticks;
     * unlike Minecraft, no fire protection reduction is applied for living entities.
     */
    public void method_5639(int seconds) { fireTicks = Math.max(fireTicks, seconds * 20); } // setOnFireFor
    /**
     * Only the tick count decides here; Minecraft also returns false for fire-immune entities and,
     * on the client, reads the on-fire flag.
     */
    public boolean method_5809() { return fireTicks > 0; } // isOnFire
    public int method_20802() { return fireTicks; } // getFireTicks
    public void method_20803(int ticks) { fireTicks = ticks; } // setFireTicks
    @Override public boolean method_31746() { return removalReason == null || removalReason.method_31486(); } // shouldSave
    // endregion

    // region names, teams, commands
    public class_2561 method_5797() { return field_6011.method_12789(CUSTOM_NAME).orElse(null); } // getCustomName
    public boolean method_16914() { return field_6011.method_12789(CUSTOM_NAME).isPresent(); } // hasCustomName
    public void method_5665(class_2561 name) { field_6011.method_12778(CUSTOM_NAME, Optional.ofNullable(name)); } // setCustomName
    public boolean method_5807() { return field_6011.method_12789(NAME_VISIBLE); } // isCustomNameVisible
    public void method_5880(boolean visible) { field_6011.method_12778(NAME_VISIBLE, visible); } // setCustomNameVisible
    protected class_2561 method_23315() { return type.method_5897(); } // getDefaultName
    public class_2561 method_5477() { class_2561 custom = method_5797(); return custom != null ? custom : method_23315(); } // getName
    public class_2561 method_5476() { return class_268.method_1142(method_5781(), method_5477()); } // getDisplayName
    public String method_5820() { return method_5845(); } // getEntityName
    public class_268 method_5781() { // getScoreboardTeam
        return world == null || world.method_8428() == null ? null : world.method_8428().method_1164(method_5820());
    }
    public boolean method_5722(class_1297 other) { class_268 t = method_5781(); return t != null && t == other.method_5781(); } // isTeammate

    public Set<String> method_5752() { return commandTags; } // getCommandTags
    public boolean method_5780(String tag) { return commandTags.size() < 1024 && commandTags.add(tag); } // addCommandTag
    public boolean method_5738(String tag) { return commandTags.remove(tag); } // removeScoreboardTag

    public int method_5691() { return 0; } // getPermissionLevel
    public boolean method_5687(int level) { return method_5691() >= level; } // hasPermissionLevel

    public class_2168 method_5671() { // getCommandSource
        return new class_2168(this, method_19538(), new class_241(pitch, yaw), world instanceof class_3218 sw ? sw : null,
                method_5691(), method_5477().getString(), method_5476(), method_5682(), this);
    }

    @Override public void method_43496(class_2561 message) { } // sendMessage
    @Override public boolean method_9200() { return false; } // shouldReceiveFeedback
    @Override public boolean method_9202() { return false; } // shouldTrackOutput
    @Override public boolean method_9201() { return false; } // shouldBroadcastConsoleToOps
    // endregion

    // region interaction and damage
    public class_1269 method_5688(class_1657 player, class_1268 hand) { return class_1269.field_5811; } // interact
    public class_1269 method_5664(class_1657 player, class_243 hitPos, class_1268 hand) { return class_1269.field_5811; } // interactAt
    public void method_5694(class_1657 player) { } // onPlayerCollision
    public boolean method_5643(class_1282 source, float amount) { return false; } // damage
    public boolean method_5679(class_1282 source) { // isInvulnerableTo
        return method_31481() || invulnerable && !source.bypassesInvulnerability() && !source.method_5530();
    }
    public void method_5697(class_1297 other) { // pushAwayFrom
        double dx = other.x - x, dz = other.z - z;
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d < 0.01) return;
        d = Math.sqrt(d);
        dx /= d;
        dz /= d;
        double e = Math.min(1.0, 1.0 / d);
        dx *= e * 0.05;
        dz *= e * 0.05;
        if (method_5810()) method_5762(-dx, 0.0, -dz);
        if (other.method_5810()) other.method_5762(dx, 0.0, dz);
    }
    public class_3419 method_5634() { return class_3419.field_15254; } // getSoundCategory
    public void method_5783(class_3414 sound, float volume, float pitch) { // playSound
        if (!method_5701()) world.method_43128(null, x, y, z, sound, method_5634(), volume, pitch);
    }
    // endregion

    // region ticking
    public void method_5773() { method_5670(); } // tick

    public void method_5670() { // baseTick
        field_6014 = x; field_6036 = y; field_5969 = z;
        field_5982 = yaw;
        field_6004 = pitch;
        field_6012++;
        // Burning only counts down in this stub; Minecraft also deals fire damage once a second
        // while the count runs.
        if (fireTicks > 0) fireTicks--;
        if (world != null && y < world.method_31607() - 64) method_5825();
        // Without terrain the stand-in moves only horizontally: velocity carries the entity and decays.
        if (velocity.method_1027() > 1.0E-7) {
            // Example: velocity (1, 0.5, 0) moves x by 1, leaves y alone, and the next velocity is
            // (0.6, 0, 0); in Minecraft the base tick does not move the entity.
            method_5814(x + velocity.field_1352, y, z + velocity.field_1350);
            velocity = new class_243(velocity.field_1352 * 0.6, 0.0, velocity.field_1350 * 0.6);
        } else if (velocity != class_243.field_1353) {
            velocity = class_243.field_1353;
        }
    }

    protected void method_5825() { method_31472(); } // tickInVoid
    // endregion

    // region NBT
    public class_2487 method_5647(class_2487 nbt) { // writeNbt
        // Only the tags below are written; Minecraft also stores Air, FallDistance and
        // PortalCooldown, among others.
        nbt.method_10566("Pos", doubles(x, y, z));
        nbt.method_10566("Motion", doubles(velocity.field_1352, velocity.field_1351, velocity.field_1350));
        class_2499 rotation = new class_2499();
        rotation.add(class_2494.method_23244(yaw));
        rotation.add(class_2494.method_23244(pitch));
        nbt.method_10566("Rotation", rotation);
        nbt.method_10575("Fire", (short) fireTicks);
        nbt.method_10556("OnGround", field_5952);
        nbt.method_10556("Invulnerable", invulnerable);
        nbt.method_25927("UUID", field_6021);
        class_2561 name = method_5797();
        // The name is saved as its plain string, so styling is lost; Minecraft stores it as a JSON
        // text component.
        if (name != null) nbt.method_10582("CustomName", name.getString());
        if (method_5807()) nbt.method_10556("CustomNameVisible", true);
        if (method_5701()) nbt.method_10556("Silent", true);
        if (method_5740()) nbt.method_10556("NoGravity", true);
        if (method_5851()) nbt.method_10556("Glowing", true);
        if (!commandTags.isEmpty()) {
            class_2499 tags = new class_2499();
            for (String tag : commandTags) tags.add(class_2519.method_23256(tag));
            nbt.method_10566("Tags", tags);
        }
        method_5652(nbt);
        CcaHost.writeToNbt(this, nbt);
        return nbt;
    }

    public void method_5651(class_2487 nbt) { // readNbt
        // Lists of the wrong length are skipped; unlike Minecraft, the position is not clamped to
        // the world limit and motion components above 10 are not zeroed.
        class_2499 pos = nbt.method_10554("Pos", 6);
        if (pos.size() == 3) method_5814(pos.method_10611(0), pos.method_10611(1), pos.method_10611(2));
        class_2499 motion = nbt.method_10554("Motion", 6);
        if (motion.size() == 3) method_18800(motion.method_10611(0), motion.method_10611(1), motion.method_10611(2));
        class_2499 rotation = nbt.method_10554("Rotation", 5);
        if (rotation.size() == 2) {
            method_36456(rotation.method_10604(0));
            method_36457(rotation.method_10604(1));
        }
        field_6014 = x; field_6036 = y; field_5969 = z;
        field_5982 = yaw;
        field_6004 = pitch;
        fireTicks = nbt.method_10568("Fire");
        field_5952 = nbt.method_10577("OnGround");
        invulnerable = nbt.method_10577("Invulnerable");
        if (nbt.method_25928("UUID")) field_6021 = nbt.method_25926("UUID");
        // Reads the name back as literal text, matching the plain string written above rather than
        // Minecraft's JSON.
        if (nbt.method_10573("CustomName", 8)) method_5665(class_2561.method_43470(nbt.method_10558("CustomName")));
        method_5880(nbt.method_10577("CustomNameVisible"));
        method_5803(nbt.method_10577("Silent"));
        method_5875(nbt.method_10577("NoGravity"));
        method_5834(nbt.method_10577("Glowing"));
        if (nbt.method_10573("Tags", 9)) {
            commandTags.clear();
            class_2499 tags = nbt.method_10554("Tags", 8);
            for (int i = 0; i < tags.size(); i++) commandTags.add(tags.method_10608(i));
        }
        method_5749(nbt);
        CcaHost.readFromNbt(this, nbt);
    }

    /** Writes the entity with its type id, if it should be saved at all. */
    public boolean method_5662(class_2487 nbt) { // saveNbt
        if (!method_31746()) return false;
        return method_5786(nbt);
    }

    public boolean method_5786(class_2487 nbt) { // saveSelfNbt
        class_2960 id = class_1299.method_5890(type);
        if (id == null || method_31747()) return false;
        nbt.method_10582("id", id.toString());
        method_5647(nbt);
        return true;
    }

    protected void method_5749(class_2487 nbt) { } // readCustomDataFromNbt
    protected void method_5652(class_2487 nbt) { } // writeCustomDataToNbt

    private static class_2499 doubles(double... values) {
        class_2499 list = new class_2499();
        for (double v : values) list.add(class_2489.method_23241(v));
        return list;
    }
    // endregion

    @Override public String toString() {
        return getClass().getSimpleName() + "['" + method_5477().getString() + "'/" + id + ", x=" + String.format(Locale.ROOT, "%.2f", x)
                + ", y=" + String.format(Locale.ROOT, "%.2f", y) + ", z=" + String.format(Locale.ROOT, "%.2f", z) + "]";
    }

    public enum class_5529 { // RemovalReason
        field_26998(true, false), // KILLED
        field_26999(true, false), // DISCARDED
        field_27000(false, true), // UNLOADED_TO_CHUNK
        field_27001(false, false), // UNLOADED_WITH_PLAYER
        field_27002(false, false); // CHANGED_DIMENSION

        private final boolean destroy, save;

        class_5529(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean method_31486() { return save; } // shouldSave
        public boolean method_31487() { return destroy; } // shouldDestroy
    }
}
