package garbevan.prominentbase.mythicchallenge.affix;

import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * Bridge between {@code MythicAffix} (Prominent Base) and optional modules
 * that need to cooperate without a hard compile-time dependency. While no
 * module sets the hook it stays {@code null}.
 */
public final class MythicAffixHooks {

    @Nullable
    public static CultistSpawner cultistSpawner = null;

    private MythicAffixHooks() {}

    /**
     * Something that can spawn a Cultist near {@code pos} for
     * {@code player}. Returns {@code null} if the spawn could not be
     * performed.
     */
    public interface CultistSpawner {
        @Nullable
        class_1309 spawn(
                class_3218 world,
                class_243 pos,
                class_3222 player);
    }
}
