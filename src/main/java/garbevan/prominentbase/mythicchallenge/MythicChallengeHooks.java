/*
 * A single static callback for challenge wins, settable by anyone and receiving the winning
 * player; it is null until assigned.
 */
package garbevan.prominentbase.mythicchallenge;

import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public final class MythicChallengeHooks {
    private MythicChallengeHooks() {}

    /** Notified when a player wins a challenge. */
    @Nullable public static WinListener winListener = null;

    public interface WinListener {
        void onChallengeWin(class_3222 player);
    }
}
