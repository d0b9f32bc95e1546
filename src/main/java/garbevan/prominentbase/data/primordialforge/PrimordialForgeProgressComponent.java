package garbevan.prominentbase.data.primordialforge;

import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import dev.onyxstudios.cca.api.v3.component.ComponentRegistry;
import dev.onyxstudios.cca.api.v3.component.sync.AutoSyncedComponent;
import dev.onyxstudios.cca.api.v3.component.tick.CommonTickingComponent;

import garbevan.prominentbase.ProminentBase;

import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

import org.jetbrains.annotations.Nullable;

/**
 * Per-player Forge state, saved to NBT and synced only to its own player. Timers use wall-clock
 * milliseconds.
 */
public class PrimordialForgeProgressComponent implements AutoSyncedComponent, CommonTickingComponent {
    public static final class_2960 ID = ProminentBase.id("primordial_forge_progress");
    public static final ComponentKey<PrimordialForgeProgressComponent> KEY = ComponentRegistry.getOrCreate(ID, PrimordialForgeProgressComponent.class);

    private final class_1657 player;
    /** End timestamp for the current stage; updated via sync packets. */
    public long endTime = 0;
    /** This updates AFTER a stage is set to 'finished'. */
    public int stage = -1;
    /** Whether the Primordial Forge has been unlocked for this player. */
    public boolean unlocked = false;
    /**
     * Whether the player has interacted with the (now-available) Primordial Forge.
     */
    public boolean interacted = false;
    /** Total duration of the current stage; progress is only reported while this is positive. */
    private long totalTime = 0;

    public PrimordialForgeProgressComponent(class_1657 player) {
        this.player = player;
    }

    /**
     * For example, start 1000 and end 61000 give totalTime 60000. The owning player is synced
     * right away.
     */
    public void setProgressTime(long startTime, long endTime) {
        this.endTime = endTime;
        this.totalTime = endTime - startTime;
        KEY.sync(this.player);
    }

    public float getProgress() {
        if (this.totalTime <= 0) {
            return 0f;
        }

        // For example, totalTime 60000 with 15000 remaining gives 1 - 0.25 = 0.75. The clamp keeps
        // the result in 0..1 even when remaining exceeds totalTime.
        return class_3532.method_15363(1.0f - ((float) getRemainingTime() / totalTime), 0f, 1f);
    }

    public long getRemainingTime() {
        // An endTime of 0 or below means no timer is running.
        if (this.endTime <= 0) {
            return 0;
        }

        return Math.max(0, this.endTime - System.currentTimeMillis());
    }

    public boolean isBuilding() {
        return getRemainingTime() > 0;
    }

    @Override
    public void readFromNbt(class_2487 tag) {
        this.endTime = tag.method_10537("endTime");
        this.totalTime = tag.method_10537("totalTime");
        this.stage = tag.method_10550("stage");
        this.unlocked = tag.method_10577("unlocked");
        this.interacted = tag.method_10577("interacted");
    }

    @Override
    public void writeToNbt(class_2487 tag) {
        tag.method_10544("endTime", this.endTime);
        tag.method_10544("totalTime", this.totalTime);
        tag.method_10569("stage", this.stage);
        tag.method_10556("unlocked", this.unlocked);
        tag.method_10556("interacted", this.interacted);
    }

    @Override
    public boolean shouldSyncWith(class_3222 player) {
        return player == this.player;
    }

    @Override
    public void applySyncPacket(class_2540 buf) {
        // Fields must be read in exactly the order writeSyncPacket writes them.
        this.endTime = buf.readLong();
        this.totalTime = buf.readLong();
        this.stage = buf.readInt();
        this.unlocked = buf.readBoolean();
        this.interacted = buf.readBoolean();
    }

    @Override
    public void writeSyncPacket(class_2540 buf, class_3222 recipient) {
        // Keep this order identical to applySyncPacket.
        buf.writeLong(this.endTime);
        buf.writeLong(this.totalTime);
        buf.writeInt(this.stage);
        buf.writeBoolean(this.unlocked);
        buf.writeBoolean(this.interacted);
    }

    /** Returns the index of the current stage, or -1 if no stage has been started. */
    public int getStageIndex() {
        return this.stage;
    }

    /** Returns the current stage, or null if no stage has been started (stage == -1). */
    @Nullable
    public PrimordialForgeStage getStage() {
        // Both -1 and any index at or past the end give null.
        if (this.stage < 0 || this.stage >= PrimordialForgeStage.STAGES.size()) {
            return null;
        }
        return PrimordialForgeStage.STAGES.get(this.stage);
    }

    /** Returns the next stage to be completed, or null if all stages are done. */
    @Nullable
    public PrimordialForgeStage getNextStage() {
        // A stage of -1 yields the first stage. The last index or beyond yields null.
        if (this.stage < -1 || this.stage >= PrimordialForgeStage.STAGES.size() - 1) {
            return null;
        }
        return PrimordialForgeStage.STAGES.get(this.stage + 1);
    }

    /**
     * There is no upper bound check, so repeated calls can move stage past the last index.
     */
    public void upgradeStage() {
        this.stage += 1;
        KEY.sync(this.player);
    }

    public void setStage(int stage) {
        this.stage = stage;
        KEY.sync(this.player);
    }

    /** Whether the Primordial Forge has been unlocked for this player. */
    public boolean isUnlocked() {
        return this.unlocked;
    }

    /** Sets the permanent unlock state. */
    public void setUnlocked(boolean unlocked) {
        if (this.unlocked == unlocked) return;
        this.unlocked = unlocked;
        KEY.sync(this.player);
    }

    /** Permanently unlocks the Primordial Forge for this player. Idempotent. */
    public void unlock() {
        setUnlocked(true);
    }

    /**
     * True once the Forge has been unlocked, a stage has been reached, or a
     * build timer is running.
     */
    public boolean isAvailable() {
        return this.unlocked || this.stage >= 0 || isBuilding();
    }

    /** Whether the player has interacted with the Primordial Forge. */
    public boolean isInteracted() {
        return this.interacted;
    }

    /** Sets whether the player has interacted with the Primordial Forge. */
    public void setInteracted(boolean interacted) {
        // Unlike setUnlocked and setStage, this does not sync. The client sees the value on the
        // next sync.
        this.interacted = interacted;
    }

    /** Marks the Primordial Forge as interacted with. */
    public void markInteracted() {
        // Does not sync either.
        this.interacted = true;
    }

    /** Returns whether the Primordial Forge has been completed (all stages done). */
    public boolean isDone() {
        // True from the last index upward, including values beyond it.
        return this.stage >= PrimordialForgeStage.STAGES.size() - 1;
    }

    @Override
    public void tick() {
        // When field_9236 is set, the timer is left alone entirely.
        if (this.player.method_37908().field_9236) {
            return;
        }

        if (this.endTime <= 0) {
            return;
        }

        if (System.currentTimeMillis() >= this.endTime) {
            boolean finishedNow = false;
            // This guard stops the tick from moving stage past the last index. The timer is still
            // cleared below.
            if (this.stage < PrimordialForgeStage.STAGES.size() - 1) {
                this.stage += 1;
                // This is true only on the tick that enters the last stage, so the listener fires
                // once per completion. It does not fire if stage was already final.
                finishedNow = isDone();
            }

            // Clearing endTime stops the next tick from advancing the stage again.
            this.endTime = 0;
            this.totalTime = 0;
            KEY.sync(this.player);

            // Notify other mods (server-side) once the Forge is fully built.
            if (finishedNow && PrimordialForgeHooks.doneListener != null
                    && this.player instanceof class_3222 serverPlayer) {
                PrimordialForgeHooks.doneListener.onForgeCompleted(serverPlayer);
            }
        }
    }
}
