package garbevan.prominentbase.mythicchallenge;

import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import dev.onyxstudios.cca.api.v3.component.ComponentRegistry;
import dev.onyxstudios.cca.api.v3.component.sync.AutoSyncedComponent;
import dev.onyxstudios.cca.api.v3.component.tick.ServerTickingComponent;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.mythicchallenge.affix.MythicAffix;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;

import org.jetbrains.annotations.Nullable;

/**
 * Per-player snapshot of the current challenge for the client. It is filled by update() on each
 * tick a challenge reports this player, and serverTick() clears most of it on any tick that had no
 * report.
 */
public class CurrentPlayerChallengeComponent implements AutoSyncedComponent, ServerTickingComponent {
    public static final ComponentKey<CurrentPlayerChallengeComponent> KEY = ComponentRegistry.getOrCreate(ProminentBase.id("current_challenge"), CurrentPlayerChallengeComponent.class);

    private final class_1657 player;

    public long remainingTicks = 0;
    public long totalTicks = MythicChallengeData.TIMEOUT;
    public boolean inChallenge = false;
    public boolean bossSpawned = false;
    public String bossId = "";
    public int challengeLevel = 0;
    /** Aggregate live HP of all tracked bosses (0 when none are up). */
    public float bossHp = 0f;
    public float bossMaxHp = 0f;
    /** UUID of the player a living boss is currently targeting, if any. */
    @Nullable
    public UUID bossTargetUuid = null;
    /** Whether lives are enabled this run: a party of two or more, or any life already used. */
    public boolean livesEnabled = false;
    /** Size of the life pool. */
    public int maxLives = MythicChallengeData.MAX_LIVES;
    /** Life uses of the current challenge, as seen by the client. */
    public final List<LifeUseView> lifeUses = new ArrayList<>();
    /** {@link MythicAffix} ids active in the current challenge. */
    public final List<String> activeAffixIds = new ArrayList<>();

    /**
     * Client-side view of a {@link MythicChallengeData.LifeUse}, carrying the remaining revive time
     * in whole seconds rather than the revive tick.
     */
    public record LifeUseView(UUID taker, String takerName, int reviveSecondsLeft, boolean revived) {
        class_2487 toNbt() {
            class_2487 nbt = new class_2487();
            nbt.method_25927("taker", taker);
            nbt.method_10582("takerName", takerName);
            nbt.method_10569("reviveSecondsLeft", reviveSecondsLeft);
            nbt.method_10556("revived", revived);
            return nbt;
        }

        static LifeUseView fromNbt(class_2487 nbt) {
            return new LifeUseView(nbt.method_25926("taker"), nbt.method_10558("takerName"), nbt.method_10550("reviveSecondsLeft"), nbt.method_10577("revived"));
        }
    }

    /**
     * Set by update() and consumed by the next serverTick(). If update() stops being called, that
     * next tick resets the component.
     */
    private boolean updatedThisTick = false;
    // Last synced values; a sync is only forced when one of them changes.
    private boolean prevInChallenge = false;
    private boolean prevBossSpawned = false;
    private long prevRemainingSeconds = 0;

    public CurrentPlayerChallengeComponent(class_1657 player) {
        this.player = player;
    }

    /** Copies the challenge's state into this player's component and syncs it. */
    public static void update(class_1657 player, MythicChallenge challenge) {
        CurrentPlayerChallengeComponent component = KEY.get(player);
        // All tick values come from the challenge world's clock, so revive times and remaining
        // time share one time base.
        long nowTicks = challenge.worldHandle.asWorld().method_8510();
        component.remainingTicks = challenge.data.getRemainingTicks(nowTicks);
        component.totalTicks = challenge.data.timeLimitTicks;
        component.updatedThisTick = true;
        // This follows the stored boss UUID, not whether any boss is alive right now.
        component.bossSpawned = challenge.data.bossUuid != null;
        component.bossId = challenge.bossId();
        component.challengeLevel = challenge.data.challengeLevel;

        // Aggregate HP across every tracked boss, and pick up one of their targets
        component.bossHp = 0f;
        component.bossMaxHp = 0f;
        component.bossTargetUuid = null;
        // HP is summed over living bosses. Example: bosses at 30/50 and 20/50 give 50/100. The
        // target is taken from the first boss whose target is a player.
        for (var boss : challenge.affixController.livingBosses(challenge.worldHandle.asWorld())) {
            component.bossHp += boss.method_6032();
            component.bossMaxHp += boss.method_6063();
            if (component.bossTargetUuid == null && boss instanceof class_1308 mob && mob.method_5968() instanceof class_1657 target) {
                component.bossTargetUuid = target.method_5667();
            }
        }

        // Clearing before refilling drops affixes that are no longer active.
        component.activeAffixIds.clear();
        for (MythicAffix affix : challenge.data.activeAffixes()) {
            component.activeAffixIds.add(affix.id);
        }

        // Lives are on for parties of two or more, or once any life has been used.
        component.livesEnabled = challenge.data.partySize() >= 2
                || !challenge.data.lifeUses.isEmpty();
        component.maxLives = MythicChallengeData.MAX_LIVES;
        component.lifeUses.clear();
        for (MythicChallengeData.LifeUse life : challenge.data.lifeUses) {
            // Round up to whole seconds
            long secondsLeft = Math.max(0, (life.reviveTime - nowTicks + 19) / 20);
            component.lifeUses.add(new LifeUseView(life.taker, life.takerName, (int) secondsLeft, life.revived));
        }

        // update() always syncs. The throttled sync in serverTick() only limits ticks without an
        // update.
        KEY.sync(player);
    }

    public static CurrentPlayerChallengeComponent get(class_1657 player) {
        return KEY.get(player);
    }

    @Override
    public void serverTick() {
        // inChallenge only becomes true here, so the immediate sync in update() can still carry
        // false on the first tick.
        if (updatedThisTick) {
            updatedThisTick = false;
            inChallenge = true;
        } else {
            // Ensure we get reset when a component doesn't update us
            this.inChallenge = false;
            // bossSpawned, bossId, challengeLevel and the tick counts keep their last values.
            // Readers should check inChallenge first.
            livesEnabled = false;
            lifeUses.clear();
            activeAffixIds.clear();
            bossHp = 0f;
            bossMaxHp = 0f;
            bossTargetUuid = null;
        }

        // Only sync when one of these fields changes; comparing whole seconds (not ticks) keeps it
        // to about once per second.
        long remainingSeconds = remainingTicks / 20;
        if (inChallenge != prevInChallenge
                || bossSpawned != prevBossSpawned
                || remainingSeconds != prevRemainingSeconds) {
            prevInChallenge = inChallenge;
            prevBossSpawned = bossSpawned;
            prevRemainingSeconds = remainingSeconds;
            KEY.sync(player);
        }
    }

    @Override
    public void readFromNbt(class_2487 tag) {
        this.remainingTicks = tag.method_10537("remainingTicks");
        // A missing key falls back to TIMEOUT rather than 0.
        this.totalTicks = tag.method_10545("totalTicks") ? tag.method_10537("totalTicks") : MythicChallengeData.TIMEOUT;
        this.inChallenge = tag.method_10577("inChallenge");
        this.bossSpawned = tag.method_10577("bossSpawned");
        this.bossId = tag.method_10558("bossId");
        this.challengeLevel = tag.method_10550("challengeLevel");
        this.bossHp = tag.method_10583("bossHp");
        this.bossMaxHp = tag.method_10583("bossMaxHp");
        // A missing key reads back as null, matching writeToNbt, which omits the key when there is
        // no target.
        this.bossTargetUuid = tag.method_25928("bossTargetUuid") ? tag.method_25926("bossTargetUuid") : null;
        this.livesEnabled = tag.method_10577("livesEnabled");
        this.maxLives = tag.method_10545("maxLives") ? tag.method_10550("maxLives") : MythicChallengeData.MAX_LIVES;
        this.lifeUses.clear();
        // 10 = compound tag type
        class_2499 lifeUseList = tag.method_10554("lifeUses", 10);
        for (int i = 0; i < lifeUseList.size(); i++) {
            this.lifeUses.add(LifeUseView.fromNbt(lifeUseList.method_10602(i)));
        }
        this.activeAffixIds.clear();
        // 8 = string tag type
        class_2499 affixList = tag.method_10554("activeAffixIds", 8);
        for (int i = 0; i < affixList.size(); i++) {
            this.activeAffixIds.add(affixList.method_10608(i));
        }
    }

    /** Whether an affix from this attempt's roll is currently active — false outside a challenge. */
    public boolean hasActiveAffix(String affixId) {
        return inChallenge && activeAffixIds.contains(affixId);
    }

    @Override
    public void writeToNbt(class_2487 tag) {
        tag.method_10544("remainingTicks", this.remainingTicks);
        tag.method_10544("totalTicks", this.totalTicks);
        tag.method_10556("inChallenge", this.inChallenge);
        tag.method_10556("bossSpawned", this.bossSpawned);
        tag.method_10582("bossId", this.bossId);
        tag.method_10569("challengeLevel", this.challengeLevel);
        tag.method_10548("bossHp", this.bossHp);
        tag.method_10548("bossMaxHp", this.bossMaxHp);
        if (this.bossTargetUuid != null) {
            tag.method_25927("bossTargetUuid", this.bossTargetUuid);
        }
        tag.method_10556("livesEnabled", this.livesEnabled);
        tag.method_10569("maxLives", this.maxLives);

        class_2499 lifeUseList = new class_2499();
        for (LifeUseView use : this.lifeUses) {
            lifeUseList.add(use.toNbt());
        }
        tag.method_10566("lifeUses", lifeUseList);

        class_2499 affixList = new class_2499();
        for (String id : this.activeAffixIds) {
            affixList.add(class_2519.method_23256(id));
        }
        tag.method_10566("activeAffixIds", affixList);
    }
}
